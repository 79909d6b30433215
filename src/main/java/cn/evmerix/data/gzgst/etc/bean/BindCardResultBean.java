package cn.evmerix.data.gzgst.etc.bean;

/**
 * The ETC service's answer: respCode "0000" is success, otherwise respMessage says why.
 */
public class BindCardResultBean {
    private String respCode;
    private String respMessage;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMessage() {
        return respMessage;
    }

    public void setRespMessage(String respMessage) {
        this.respMessage = respMessage;
    }
}
