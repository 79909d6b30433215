/*
 * Request body for a page of trips; it has setters only, so it is filled and sent, never read back
 * here.
 */
package cn.evmerix.data.gzgst.custom.bean.travel.post;

/**
 * A page of the user's trips.
 */
public class TravellListPostBean {
    private int page;
    private int pageSize;
    private String token;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
