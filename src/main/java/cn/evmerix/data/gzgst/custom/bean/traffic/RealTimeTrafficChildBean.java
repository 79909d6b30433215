/*
 * Holds one event entry of the kind RealTimeTrafficBean keeps in its list, with a getter and
 * setter for every field and no other logic. All fields are text apart from two booleans that
 * start false. The text fields start null and keep whatever the last setter stored. Route code,
 * route name, drive direction and event cause also exist on RealTimeTrafficBean, but nothing here
 * copies them to or from the parent, so the two can differ.
 */
package cn.evmerix.data.gzgst.custom.bean.traffic;

public class RealTimeTrafficChildBean {

    private boolean showMoreSearch;
    private boolean isNewRecord;
    private String dataStatus;
    private String shareId;
    private String eventTitle;
    private String eventLocation;
    /**
     * happenedTime is text, not a parsed date, so sorting or comparing events by it works on the
     * string as written.
     */
    private String happenedTime;
    private String routeCode;
    private String routeName;
    /**
     * pileNumber is kept as text, and no format is enforced on it.
     */
    private String pileNumber;
    private String driveDirection;
    private String eventType;
    /**
     * eventTypeCode and eventType are stored separately. Setting one neither fills in nor checks
     * the other, so the two can disagree.
     */
    private String eventTypeCode;
    private String eventSourceCode;
    /**
     * eventLvl is a string, so the caller must decide any ordering of levels.
     */
    private String eventLvl;
    private String eventCause;
    private String eventStatus;
    /**
     * The position is kept as two strings, longtude and latitude, with no parsing or range check.
     * A caller that maps the event must convert both and handle null.
     */
    private String longtude;
    private String latitude;

    public String getEventTypeCode() {
        return eventTypeCode;
    }

    public void setEventTypeCode(String eventTypeCode) {
        this.eventTypeCode = eventTypeCode;
    }

    public String getEventSourceCode() {
        return eventSourceCode;
    }

    public void setEventSourceCode(String eventSourceCode) {
        this.eventSourceCode = eventSourceCode;
    }

    /**
     * Under JavaBeans naming, this pair exposes a property named isNewRecord, not newRecord.
     */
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

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public String getHappenedTime() {
        return happenedTime;
    }

    public void setHappenedTime(String happenedTime) {
        this.happenedTime = happenedTime;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getPileNumber() {
        return pileNumber;
    }

    public void setPileNumber(String pileNumber) {
        this.pileNumber = pileNumber;
    }

    public String getDriveDirection() {
        return driveDirection;
    }

    public void setDriveDirection(String driveDirection) {
        this.driveDirection = driveDirection;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventLvl() {
        return eventLvl;
    }

    public void setEventLvl(String eventLvl) {
        this.eventLvl = eventLvl;
    }

    public String getEventCause() {
        return eventCause;
    }

    public void setEventCause(String eventCause) {
        this.eventCause = eventCause;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getLongtude() {
        return longtude;
    }

    public void setLongtude(String longtude) {
        this.longtude = longtude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

}
