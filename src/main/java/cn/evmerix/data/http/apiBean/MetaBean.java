/*
 * Holds the paging block of a list answer. List callbacks either set a Pagination or call
 * newPagination and fill it, and isHasNext then tells a list whether another page follows.
 */
package cn.evmerix.data.http.apiBean;

/**
 * Paging facts of a list answer, filled in by the list callbacks.
 */
public class MetaBean {

    private Pagination pagination;

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    /**
     * Replaces any earlier pagination with a new all-zero one and returns it for filling, so old
     * values never carry over.
     */
    public Pagination newPagination() {
        pagination = new Pagination();
        return pagination;
    }

    /**
     * True while the current page is before the last one.
     */
    public boolean isHasNext() {
        // With current_page 2 of total_pages 3 this is true, and with 3 of 3 it is false; a
        // missing pagination, or one not yet filled (0 of 0), gives false.
        return pagination != null && pagination.current_page < pagination.total_pages;
    }

    public static class Pagination {
        private int count;
        private int total;
        private int total_pages;
        private int current_page;
        private int per_page;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getTotal_pages() {
            return total_pages;
        }

        public void setTotal_pages(int total_pages) {
            this.total_pages = total_pages;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public int getPer_page() {
            return per_page;
        }

        public void setPer_page(int per_page) {
            this.per_page = per_page;
        }
    }
}
