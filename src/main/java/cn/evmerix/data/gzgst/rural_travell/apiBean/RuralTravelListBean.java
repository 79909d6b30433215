package cn.evmerix.data.gzgst.rural_travell.apiBean;

import com.google.gson.JsonArray;

/**
 * Paged envelope of the rural-travel service: rc (0 = success, -1 = login expired), rmsg, and a
 * page holding the items and the server's paging (read by RuralTravelListCallBack).
 */
public class RuralTravelListBean<T> {
    private int rc;
    private String rmsg;
    private PageBean data;

    public int getRc() {
        return rc;
    }

    public String getRmsg() {
        return rmsg;
    }

    public PageBean getData() {
        return data;
    }

    public static class PageBean {
        private JsonArray data;
        private int pageNumber;
        private int pageSize;
        private int totalRow;
        private int totalPage;

        public JsonArray getData() {
            return data;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalRow() {
            return totalRow;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}
