/*
 * Deprecated holder for one entry of a TravellBean list. It has the same seven string fields as
 * ComplexTravelBean.TraveListBean.ComTraveVOListBean, each reached through a plain getter and
 * setter.
 */
package cn.evmerix.data.gzgst.custom.bean.travel;

/**
 * Code that still uses this class gets deprecation warnings at build time.
 */
@Deprecated
public class TravellDetailBean {
    /**
     * lat and lng are strings and are not parsed or range-checked here.
     */
    private String lat;
    private String lineName;
    private String lng;
    private String schemeKey;
    private String schemeValue;
    private String stationName;
    private String ticketUrl;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSchemeKey() {
        return schemeKey;
    }

    public void setSchemeKey(String schemeKey) {
        this.schemeKey = schemeKey;
    }

    public String getSchemeValue() {
        return schemeValue;
    }

    public void setSchemeValue(String schemeValue) {
        this.schemeValue = schemeValue;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public void setTicketUrl(String ticketUrl) {
        this.ticketUrl = ticketUrl;
    }
}
