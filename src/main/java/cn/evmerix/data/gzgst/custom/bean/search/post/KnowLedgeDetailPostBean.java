/*
 * Mutable request body holding the id of one knowledge item, null until set.
 */
package cn.evmerix.data.gzgst.custom.bean.search.post;

/**
 * 知识点详情请求体。
 */
public class KnowLedgeDetailPostBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
