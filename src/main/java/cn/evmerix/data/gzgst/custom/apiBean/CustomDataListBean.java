/*
 * Exposes a paged reply through getters only, with a nested Page; nothing here converts the rows,
 * so callers map the raw JsonArray themselves, and no field uses T.
 */
package cn.evmerix.data.gzgst.custom.apiBean;

import com.google.gson.JsonArray;

/**
 * Envelope of a paged answer: returnResult holds the total and this page's rows.
 */
public class CustomDataListBean<T> {

    private String resultCode;
    private String resultMsg;
    private Page returnResult;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public Page getReturnResult() {
        return returnResult;
    }

    public static class Page {
        /**
         * A primitive int, so a reply without a total reads 0.
         */
        private int total;
        private JsonArray rows;

        public int getTotal() {
            return total;
        }

        public JsonArray getRows() {
            return rows;
        }
    }
}
