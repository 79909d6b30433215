package cn.evmerix.data.gzgst.custom.bean.feedback;

import java.util.List;

/**
 * A group of evaluation types, as feedBack/typelist answers it.
 */
public class FeedBackTypeBean {
    private String label;
    private List<FeedbackTypeListBean> feedbackTypeList;

    public String getLabel() {
        return label;
    }

    public List<FeedbackTypeListBean> getFeedbackTypeList() {
        return feedbackTypeList;
    }
}
