/*
 * Holds one knowledge or rule item with two separate text fields, content and centext, each with
 * its own getter and setter.
 */
package cn.evmerix.data.gzgst.custom.bean.content;

/**
 * 出行知识或交通法规的一条: 列表读 content, 知识详情读 centext (HTML)。
 */
public class KnowledgeDetailBean {
    private String id;
    private String title;
    private String content;
    /**
     * centext is a field of its own, not an alias of content; filling one leaves the other null,
     * so readers must pick the one the reply carries.
     */
    private String centext;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCentext() {
        return centext;
    }

    public void setCentext(String centext) {
        this.centext = centext;
    }
}
