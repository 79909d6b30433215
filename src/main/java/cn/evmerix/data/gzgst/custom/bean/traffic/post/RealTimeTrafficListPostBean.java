/*
 * Request body for the event list, built through setters; it only carries values and does not
 * check them.
 */
package cn.evmerix.data.gzgst.custom.bean.traffic.post;

/**
 * The body of tmc/list: a radius in kilometres around lat/lng, a page and the last min minutes.
 */
public class RealTimeTrafficListPostBean {
    /**
     * Whole kilometres only, being an int; left unset it stays 0.
     */
    private int distances;
    /**
     * Coordinates are held as text, so callers format the numbers before setting them.
     */
    private String lat;
    private String lng;
    private int page;
    /**
     * Unset page and pageSize stay 0.
     */
    private int pageSize;
    private int min;

    public int getDistances() {
        return distances;
    }

    public void setDistances(int distances) {
        this.distances = distances;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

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

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
