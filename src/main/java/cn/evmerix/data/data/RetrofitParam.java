package cn.evmerix.data.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Query or form parameters of a request; each value is sent as its String.valueOf text.
 */
public class RetrofitParam {

    public Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, String> params = new HashMap<>();

        public Builder addParam(String key, Object value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Map<String, String> build() {
            return params;
        }
    }
}
