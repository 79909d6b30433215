/*
 * Merges two reply shapes, code with data and resultCode with returnResult, into one status and
 * one payload.
 */
package cn.evmerix.data.gzgst.custom.apiBean;

import com.google.gson.JsonElement;

/**
 * Envelope of an answer whose result is one object; read like CustomArrayDataBean.
 */
public class CustomDataBean<T> {

    private String code;
    private JsonElement data;
    private String resultCode;
    private String resultMsg;
    private JsonElement returnResult;

    public String getResultCode() {
        // Without resultCode, code "200" becomes "00101" and any other code, even null, passes
        // through; a present resultCode always wins.
        if (resultCode == null) {
            return "200".equals(code) ? "00101" : code;
        }
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public JsonElement getReturnResult() {
        // Both a missing and a JSON-null returnResult fall back to data.
        if (returnResult == null || returnResult.isJsonNull()) {
            return data;
        }
        return returnResult;
    }
}
