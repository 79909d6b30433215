/*
 * Holds one query result as plain fields with getters and setters. Coordinates are doubles;
 * distances, times and flags are ints; road fields are Strings; and two fields are untyped
 * Objects. No value is checked or converted, so each field returns what was last set, and 0 or
 * null before that.
 */
package cn.evmerix.data.gzgst.rural_travell.bean;

public class QueryShuttleBean {
    private int onOrderNo;
    /**
     * The on and off coordinates are doubles, unlike the int coordinates in
     * CallShuttleOrderRecordBean, so copying them there requires a conversion that drops the
     * fraction.
     */
    private double onAddLon;
    /**
     * hasBus, isStop, hasSeat and strideAcross are ints rather than booleans; any int is accepted,
     * and an unset one reads 0.
     */
    private int hasBus;
    private double offAddLon;
    private int isStop;
    private int direction;
    private double onAddLat;
    private String roadName;
    private int hasSeat;
    private String roadId;
    private double offAddLat;
    /**
     * onTime and gpsTime are ints, so they hold at most 2147483647 and carry no fractional part.
     */
    private int onTime;
    private int onDistance;
    /**
     * busNo and busOrderNo are Objects, so callers must check the runtime type with instanceof
     * before casting, and either may be null when unset.
     */
    private Object busNo;
    private Object busOrderNo;
    private int gpsTime;
    private int offToEndDistance;
    /**
     * endToOffDistance is a double while the other three distance fields are ints, so arithmetic
     * that combines them promotes the int to double; for example, 300 + 12.5 gives 312.5.
     */
    private double endToOffDistance;
    private int onToStartDistance;
    private int strideAcross;

    public int getOnOrderNo() {
        return onOrderNo;
    }

    public void setOnOrderNo(int onOrderNo) {
        this.onOrderNo = onOrderNo;
    }

    public int getHasBus() {
        return hasBus;
    }

    public void setHasBus(int hasBus) {
        this.hasBus = hasBus;
    }

    public double getOnAddLon() {
        return onAddLon;
    }

    public void setOnAddLon(double onAddLon) {
        this.onAddLon = onAddLon;
    }

    public double getOffAddLon() {
        return offAddLon;
    }

    public void setOffAddLon(double offAddLon) {
        this.offAddLon = offAddLon;
    }

    public int getIsStop() {
        return isStop;
    }

    public void setIsStop(int isStop) {
        this.isStop = isStop;
    }

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public int getStrideAcross() {
        return strideAcross;
    }

    public void setStrideAcross(int strideAcross) {
        this.strideAcross = strideAcross;
    }

    public int getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(int gpsTime) {
        this.gpsTime = gpsTime;
    }

    public double getEndToOffDistance() {
        return endToOffDistance;
    }

    public void setEndToOffDistance(double endToOffDistance) {
        this.endToOffDistance = endToOffDistance;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public int getOffToEndDistance() {
        return offToEndDistance;
    }

    public void setOffToEndDistance(int offToEndDistance) {
        this.offToEndDistance = offToEndDistance;
    }

    public int getOnTime() {
        return onTime;
    }

    public void setOnTime(int onTime) {
        this.onTime = onTime;
    }

    public int getHasSeat() {
        return hasSeat;
    }

    public void setHasSeat(int hasSeat) {
        this.hasSeat = hasSeat;
    }

    public double getOnAddLat() {
        return onAddLat;
    }

    public void setOnAddLat(double onAddLat) {
        this.onAddLat = onAddLat;
    }

    public double getOffAddLat() {
        return offAddLat;
    }

    public void setOffAddLat(double offAddLat) {
        this.offAddLat = offAddLat;
    }

    public Object getBusNo() {
        return busNo;
    }

    public void setBusNo(Object busNo) {
        this.busNo = busNo;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getOnDistance() {
        return onDistance;
    }

    public void setOnDistance(int onDistance) {
        this.onDistance = onDistance;
    }

    public Object getBusOrderNo() {
        return busOrderNo;
    }

    public void setBusOrderNo(Object busOrderNo) {
        this.busOrderNo = busOrderNo;
    }

    public int getOnToStartDistance() {
        return onToStartDistance;
    }

    public void setOnToStartDistance(int onToStartDistance) {
        this.onToStartDistance = onToStartDistance;
    }
}
