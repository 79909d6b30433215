/*
 * Holds one news list item as a mutable bean with pass-through accessors; the publish date stays a
 * string and is never parsed here.
 */
package cn.evmerix.data.gzgst.custom.bean.content;

import java.util.ArrayList;

/**
 * 资讯列表的一条: 标题、发布日期和图片地址。
 */
public class ArticleBean {
    private String id;
    private String title;
    private String publishDate;
    /**
     * The image addresses are an ArrayList that is null until set, so readers must check for null
     * before taking the first picture.
     */
    private ArrayList<String> filesUrlList;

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

    public ArrayList<String> getFilesUrlList() {
        return filesUrlList;
    }

    public void setFilesUrlList(ArrayList<String> filesUrlList) {
        this.filesUrlList = filesUrlList;
    }
}
