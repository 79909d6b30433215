package cn.evmerix.data.gzgst.custom.apiBean;

/**
 * Envelope of an answer whose result is a text; the whole bean goes to the caller.
 */
public class CustomStringDataBean {

    private String resultCode;
    private String resultMsg;
    private String returnResult;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getReturnResult() {
        return returnResult;
    }

    public void setReturnResult(String returnResult) {
        this.returnResult = returnResult;
    }
}
