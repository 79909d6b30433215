/*
 * Holds one camera-service reply as a status code, a message and a raw Gson JsonArray list; no
 * field uses the type parameter T, so callers convert the list items themselves.
 */
package cn.evmerix.data.gzgst.camera.apiBean;

import com.google.gson.JsonArray;

/**
 * The camera service's reply: code 0 is success, list holds the items.
 */
public class CameraArrayDataBean<T> {
    private int code;
    private String msg;
    private JsonArray list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JsonArray getList() {
        return list;
    }

    public void setList(JsonArray list) {
        this.list = list;
    }
}
