/*
 * Mutable request body holding one search key, stored as given without trimming or checks.
 */
package cn.evmerix.data.gzgst.custom.bean.search.post;

/**
 * 知识点搜索请求体。
 */
public class QueryKnowLedgeListPostBean {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
