package cn.evmerix.data.gzgst.gd.apiBean;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

/**
 * The map provider's place-search answer: status "1" on success, count of all matches, and this
 * page's places under "pois".
 */
public class GDListBean<T> {
    private String status;
    private String info;
    private String count;
    @SerializedName("pois")
    private JsonArray data;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getCount() {
        return count;
    }

    public JsonArray getData() {
        return data;
    }
}
