/*
 * Holds a list response's raw data JSON array and its meta block, mapped by Gson from the keys
 * data and meta.
 */
package cn.evmerix.data.http.apiBean;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class ApiResponseListBean<T> {

    @SerializedName("data")
    private JsonArray data;
    @SerializedName("meta")
    private MetaBean meta;

    public JsonArray getData() {
        return data;
    }

    public void setData(JsonArray data) {
        this.data = data;
    }

    public MetaBean getMeta() {
        // Meta is created empty on demand, so getMeta never returns null.
        if (meta == null) {
            meta = new MetaBean();
        }
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }
}
