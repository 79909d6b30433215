/*
 * Holds one order record as String fields and int fields, each with a plain getter and setter.
 * Nothing is checked or converted. The int fields read 0 until set, so an unset value cannot be
 * told apart from a real 0.
 */
package cn.evmerix.data.gzgst.rural_travell.bean;

public class CallShuttleOrderRecordBean {
    /**
     * useTime and createTime are kept as Strings and never parsed here, so comparing them as times
     * is left to the caller.
     */
    private String useTime;
    private String startAdd;
    private String roadId;
    private String carId;
    private String endAdd;
    private String roadOriginal;
    private String carColor;
    /**
     * orderId, driverId, carId and roadId are Strings, so ids with leading zeros or letters keep
     * their exact text.
     */
    private String orderId;
    /**
     * The four coordinate fields are ints, unlike the double coordinates in QueryShuttleBean, so a
     * double must be converted before it is stored here; a plain cast drops the fraction, turning
     * 26.58 into 26 and -106.71 into -106.
     */
    private int startAddLat;
    private String driverId;
    private String createTime;
    /**
     * rideCount has no range check, so zero or negative counts are stored as given.
     */
    private int rideCount;
    private String busNo;
    private String driverPhone;
    private String driverName;
    private String roadTerminal;
    /**
     * direction and orderType are plain ints with no allowed values defined in this class, so any
     * int is accepted and returned unchanged.
     */
    private int direction;
    private int orderType;
    private int startAddLon;
    private int endAddLat;
    private int endAddLon;
    private String useUserPhone;

    public String getUseUserPhone() {
        return useUserPhone;
    }

    public void setUseUserPhone(String useUserPhone) {
        this.useUserPhone = useUserPhone;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStartAddLat() {
        return startAddLat;
    }

    public void setStartAddLat(int startAddLat) {
        this.startAddLat = startAddLat;
    }

    public int getStartAddLon() {
        return startAddLon;
    }

    public void setStartAddLon(int startAddLon) {
        this.startAddLon = startAddLon;
    }

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }

    public int getEndAddLon() {
        return endAddLon;
    }

    public void setEndAddLon(int endAddLon) {
        this.endAddLon = endAddLon;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public String getRoadOriginal() {
        return roadOriginal;
    }

    public void setRoadOriginal(String roadOriginal) {
        this.roadOriginal = roadOriginal;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public int getEndAddLat() {
        return endAddLat;
    }

    public void setEndAddLat(int endAddLat) {
        this.endAddLat = endAddLat;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getRideCount() {
        return rideCount;
    }

    public void setRideCount(int rideCount) {
        this.rideCount = rideCount;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getRoadTerminal() {
        return roadTerminal;
    }

    public void setRoadTerminal(String roadTerminal) {
        this.roadTerminal = roadTerminal;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
