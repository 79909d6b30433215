/*
 * Exposes one evaluation through getters only, with no setters, so the class offers no way to
 * change its fields, and any field the reply leaves out stays null.
 */
package cn.evmerix.data.gzgst.custom.bean.feedback;

import java.util.ArrayList;

/**
 * A travel evaluation as feedBack/fblist answers it; feedbackContext comes URL-encoded.
 */
public class FeedBackBean {
    private String typeName;
    private String feedbackContext;
    private String createDate;
    private ArrayList<String> imgList;

    public String getTypeName() {
        return typeName;
    }

    public String getFeedbackContext() {
        return feedbackContext;
    }

    public String getCreateDate() {
        return createDate;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }
}
