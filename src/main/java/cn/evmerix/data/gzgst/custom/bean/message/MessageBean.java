/*
 * Read-only message whose text and creation date are strings, both null if the reply omits them.
 */
package cn.evmerix.data.gzgst.custom.bean.message;

/**
 * A system message.
 */
public class MessageBean {
    private String msg;
    private String createDate;

    public String getMsg() {
        return msg;
    }

    public String getCreateDate() {
        return createDate;
    }
}
