package cn.evmerix.data.gzgst.custom.bean.report.post;

/**
 * A like of one report by the token's user.
 */
public class LikeNumberPostBean {
    private String reportId;
    private String token;

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
