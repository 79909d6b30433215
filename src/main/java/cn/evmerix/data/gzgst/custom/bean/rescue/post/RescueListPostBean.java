package cn.evmerix.data.gzgst.custom.bean.rescue.post;

/**
 * 救援服务列表请求体: 页码和每页条数。
 */
public class RescueListPostBean {
    private int page;
    private int pageSize;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
