/*
 * Mutable holder for one saved trip: an id, two flags, a status string, names and string
 * coordinates for the start and end points, and a tripName. Every value is stored and returned as
 * given, with no checks or conversion.
 */
package cn.evmerix.data.gzgst.custom.bean.travel;

public class MyTravellBean {
    private String id;
    /**
     * The getter is isIsNewRecord and the setter is setIsNewRecord, so as a bean property this
     * flag is named isNewRecord; both booleans default to false.
     */
    private boolean isNewRecord;
    private boolean showMoreSearch;
    private String dataStatus;
    private String nameTo;
    private String nameFrom;
    /**
     * Coordinates stay strings; a caller that needs numbers must parse them and handle blank or
     * malformed text.
     */
    private String lngFrom;
    private String latFrom;
    private String lngTo;
    private String latTo;
    private String tripName;//接口未返回 自定义

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public boolean isShowMoreSearch() {
        return showMoreSearch;
    }

    public void setShowMoreSearch(boolean showMoreSearch) {
        this.showMoreSearch = showMoreSearch;
    }

    public String getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(String dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getNameTo() {
        return nameTo;
    }

    public void setNameTo(String nameTo) {
        this.nameTo = nameTo;
    }

    public String getNameFrom() {
        return nameFrom;
    }

    public void setNameFrom(String nameFrom) {
        this.nameFrom = nameFrom;
    }

    public String getLngFrom() {
        return lngFrom;
    }

    public void setLngFrom(String lngFrom) {
        this.lngFrom = lngFrom;
    }

    public String getLatFrom() {
        return latFrom;
    }

    public void setLatFrom(String latFrom) {
        this.latFrom = latFrom;
    }

    public String getLngTo() {
        return lngTo;
    }

    public void setLngTo(String lngTo) {
        this.lngTo = lngTo;
    }

    public String getLatTo() {
        return latTo;
    }

    public void setLatTo(String latTo) {
        this.latTo = latTo;
    }

    /**
     * Returns null unless setTripName has been called on this instance.
     */
    public String getTripName() {
        return tripName;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }
}
