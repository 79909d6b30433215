/*
 * Mirrors the fields of an article detail record, with its author held as a UserBean. It declares
 * no accessors, so its private fields can only be reached through reflection.
 */
package cn.evmerix.data.gzgst.custom.bean.content;

import cn.evmerix.data.gzgst.custom.bean.user.UserBean;

/**
 * @描述 新闻详情bean
 */

public class PolicyArticleDetailBean {

    private String id;
    private boolean isNewRecord;
    private String title;
    private String content;
    private UserBean createBy;
    private String updateDate;
    private String remarks;
    private String doPublish;
    private String publishDate;
    private String type;
    private String windowId;
    private boolean showMoreSearch;
    private String filesUrl;
    private String createDate;
    private String dataStatus;
}
