/*
 * Mutable request body with a single id field, null until setId is called.
 */
package cn.evmerix.data.gzgst.custom.bean.content.post;

/**
 * 详情请求体: 只有 id。
 */
public class DetailPostBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
