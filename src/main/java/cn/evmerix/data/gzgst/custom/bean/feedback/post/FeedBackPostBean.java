/*
 * Collects the values of a feedback submission, namely content, type and tag ids, contact, images
 * and token, through plain getters and setters. There are no defaults or validation, so any field
 * that is never set stays null.
 */
package cn.evmerix.data.gzgst.custom.bean.feedback.post;

/**
 * 添加反馈记录
 */
public class FeedBackPostBean {

    /**
     * 反馈内容
     */
    private String feedbackContext;
    /**
     * 反馈类型（id）
     */
    private String feedbackTypeId;
    /**
     * 事由（id）
     */
    private String feedbackTag;
    private String contact;
    private String imgs;
    private String token;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getFeedbackContext() {
        return feedbackContext;
    }

    /**
     * Stored exactly as given, without trimming or length checks.
     */
    public void setFeedbackContext(String feedbackContext) {
        this.feedbackContext = feedbackContext;
    }

    public String getFeedbackTag() {
        return feedbackTag;
    }

    public void setFeedbackTag(String feedbackTag) {
        this.feedbackTag = feedbackTag;
    }

    public String getFeedbackTypeId() {
        return feedbackTypeId;
    }

    public void setFeedbackTypeId(String feedbackTypeId) {
        this.feedbackTypeId = feedbackTypeId;
    }

    public String getImgs() {
        return imgs;
    }

    /**
     * All images are held in one String, and the class imposes no separator or format on it.
     */
    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getToken() {
        return token;
    }

    /**
     * Like every other setter here, this accepts null or empty values without complaint.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
