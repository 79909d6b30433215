package cn.evmerix.data.gzgst.custom.bean.feedback;

/**
 * One evaluation type of a group.
 */
public class FeedbackTypeListBean {
    private String id;
    private String typeName;

    public String getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }
}
