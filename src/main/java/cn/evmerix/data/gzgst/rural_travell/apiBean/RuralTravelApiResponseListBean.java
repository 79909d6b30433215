package cn.evmerix.data.gzgst.rural_travell.apiBean;

import com.google.gson.JsonArray;

/**
 * Envelope of the rural-travel service whose data is an array (read by RuralTravelDataArrayCallBack).
 */
public class RuralTravelApiResponseListBean<T> {
    private int rc;
    private String rmsg;
    private JsonArray data;

    public int getRc() {
        return rc;
    }

    public String getRmsg() {
        return rmsg;
    }

    public JsonArray getData() {
        return data;
    }
}
