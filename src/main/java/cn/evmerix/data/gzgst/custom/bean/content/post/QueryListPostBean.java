/*
 * Mutable paging request that RescueListPostBean extends unchanged; both fields are ints that
 * default to 0, so callers must set them.
 */
package cn.evmerix.data.gzgst.custom.bean.content.post;

/**
 * 分页列表请求体 (页码从 1 开始)。
 */
public class QueryListPostBean {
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
