/*
 * Holds one article's metadata and body as a mutable bean; TrafficRuleDetailBean extends it, so
 * renaming a field here also changes that subclass.
 */
package cn.evmerix.data.gzgst.custom.bean.content;

/**
 * 资讯详情: 正文 content 是 HTML。
 */
public class ArticleDetailBean {
    private String id;
    private String title;
    private String publishDate;
    /**
     * The body is kept as the raw string; nothing here escapes or parses it.
     */
    private String content;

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

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
