package cn.evmerix.data.gzgst.custom.bean.report.post;

/**
 * The page of reports asked for: type "1" the caller's own, "2" everyone's.
 */
public class ReportListPostBean {
    private int page;
    private int pageSize;
    private String type;
    private String token;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
