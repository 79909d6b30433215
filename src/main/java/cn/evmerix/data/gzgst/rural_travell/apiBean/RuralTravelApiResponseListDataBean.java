package cn.evmerix.data.gzgst.rural_travell.apiBean;

import com.google.gson.JsonElement;

/**
 * Envelope of the rural-travel service whose data may be any JSON element; only an array is a list
 * (read by RuralTravelDataArrayDataCallBack).
 */
public class RuralTravelApiResponseListDataBean<T> {
    private int rc;
    private String rmsg;
    private JsonElement data;

    public int getRc() {
        return rc;
    }

    public String getRmsg() {
        return rmsg;
    }

    public JsonElement getData() {
        return data;
    }
}
