/*
 * Write-only request body with setters but no getters, so its values are read only when the object
 * is serialised.
 */
package cn.evmerix.data.gzgst.custom.bean.feedback.post;

/**
 * The page of evaluations asked for; token "0" asks for everyone's.
 */
public class FeedBackListPostBean {
    /**
     * page and pageSize default to 0, and reportId and token to null, when their setters are not
     * called.
     */
    private int page;
    private int pageSize;
    private String reportId;
    private String token;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
