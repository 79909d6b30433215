package cn.evmerix.data.gzgst.rural_travell.apiBean;

/**
 * Envelope of the rural-travel service: rc (0 = success), rmsg, and the result in data, or in rm
 * for the county timetable (read by RuralTravelDataCallBack).
 */
public class RuralTravelApiResponseBean<T> {
    private int rc;
    private String rmsg;
    private T data;
    private T rm;

    public int getRc() {
        return rc;
    }

    public String getRmsg() {
        return rmsg;
    }

    public T getData() {
        return data;
    }

    public T getRm() {
        return rm;
    }
}
