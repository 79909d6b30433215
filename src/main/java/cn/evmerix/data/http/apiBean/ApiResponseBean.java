package cn.evmerix.data.http.apiBean;

import com.google.gson.annotations.SerializedName;

/**
 * The general API's envelope of one object: its data and the meta block.
 */
public class ApiResponseBean<T> {

    @SerializedName("data")
    private T data;
    @SerializedName("meta")
    private MetaBean meta;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }
}
