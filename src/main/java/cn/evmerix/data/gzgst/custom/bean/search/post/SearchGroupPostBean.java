/*
 * Mutable request body of a key and a position; lat and lng are strings, so callers convert
 * numbers first, for example String.valueOf(23.1) gives "23.1".
 */
package cn.evmerix.data.gzgst.custom.bean.search.post;

/**
 * 综合搜索请求体: 关键字和所在位置。
 */
public class SearchGroupPostBean {
    private String key;
    private String lat;
    private String lng;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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
}
