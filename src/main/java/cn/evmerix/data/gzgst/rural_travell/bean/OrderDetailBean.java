/*
 * Holds the full record of one order, each field with a plain getter and setter. Strings carry
 * text and identifiers, ints carry status and count values, doubles carry price and distance, and
 * two fields are untyped Objects. Nothing is validated or converted. Unset ints and doubles read
 * 0, and unset references read null.
 */
package cn.evmerix.data.gzgst.rural_travell.bean;

public class OrderDetailBean {
    private String endAdd;
    private String orderNo;
    /**
     * returnTime is an Object, unlike the String in OrderBean, so callers must check its runtime
     * type with instanceof before casting; a cast to the wrong type throws ClassCastException.
     */
    private Object returnTime;
    private String orgName;
    private String startAdd;
    /**
     * orderPrice and kilometreNum are doubles, so String.valueOf gives 12.5 for 12.5 and 10.0 for
     * 10. Showing a fixed number of decimals needs explicit formatting; for example,
     * String.format("%.2f", 10.0) gives 10.00.
     */
    private double orderPrice;
    private String carTypeName;
    private int orderStatus;
    /**
     * payOffTime and serverTime are kept as text and never parsed here.
     */
    private String payOffTime;
    private String useTime;
    /**
     * refundStatus, cancellationReasons and payType are plain ints with no allowed values defined
     * here, and 0 is also what an unset one reads.
     */
    private int refundStatus;
    private double kilometreNum;
    private int cancellationReasons;
    /**
     * dayNum is an Object like returnTime, so the same instanceof check applies before reading it
     * as a number or as text.
     */
    private Object dayNum;
    /**
     * seat accepts any int, including 0 or negative values, because the setter does no check.
     */
    private int seat;
    private String contactTel;
    private int payType;
    private String driverPhone;
    private String serverTime;
    private int rideType;
    private String carNo;
    private String id;

    public int getRideType() {
        return rideType;
    }

    public void setRideType(int rideType) {
        this.rideType = rideType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayOffTime() {
        return payOffTime;
    }

    public void setPayOffTime(String payOffTime) {
        this.payOffTime = payOffTime;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public double getKilometreNum() {
        return kilometreNum;
    }

    public void setKilometreNum(double kilometreNum) {
        this.kilometreNum = kilometreNum;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public Object getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(Object returnTime) {
        this.returnTime = returnTime;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public int getCancellationReasons() {
        return cancellationReasons;
    }

    public void setCancellationReasons(int cancellationReasons) {
        this.cancellationReasons = cancellationReasons;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public Object getDayNum() {
        return dayNum;
    }

    public void setDayNum(Object dayNum) {
        this.dayNum = dayNum;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }
}
