/*
 * Holds a response envelope whose status and array payload can each arrive under either of two
 * fields, and the getters fall back from one field to the other. The payload stays a Gson
 * JsonArray, and no member uses the type parameter T.
 */
package cn.evmerix.data.gzgst.custom.apiBean;

import com.google.gson.JsonArray;

/**
 * 接口返回的数据实体类
 */
public class CustomArrayDataBean<T> {

    private String code;
    private JsonArray data;
    private String resultCode;
    private String resultMsg;
    private JsonArray returnResult;

    /**
     * When resultCode is null, the value comes from code, with "200" rewritten to "00101". For
     * example, code "500" yields "500", and null in both fields yields null.
     */
    public String getResultCode() {
        if (resultCode == null) {
            return "200".equals(code) ? "00101" : code;
        }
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

    /**
     * Prefers returnResult and falls back to data, so a response that carries only data still
     * yields its array.
     */
    public JsonArray getReturnResult() {
        if (returnResult == null) {
            return data;
        }
        return returnResult;
    }

    public void setReturnResult(JsonArray returnResult) {
        this.returnResult = returnResult;
    }
}
