package cn.evmerix.data.gzgst.custom.apiBean;

import java.util.List;

/**
 * Envelope of an answer whose result is a list of texts.
 */
public class CustomStringArrayDataBean {

    private String resultCode;
    private String resultMsg;
    private List<String> returnResult;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public List<String> getReturnResult() {
        return returnResult;
    }
}
