/*
 * Holds one order record as plain fields with getters, setters and no checks. orderStatus and
 * rideType are ints that read 0 until set, while every other field is a String that reads null
 * until set.
 */
package cn.evmerix.data.gzgst.rural_travell.bean;

public class OrderBean {
    private String endAdd;
    private String orderNo;
    private String returnTime;
    private String startAdd;
    private String useTime;
    private int orderStatus;
    /**
     * orderPrice is a String here but a double in OrderDetailBean, so moving a price between them
     * needs parsing; Double.parseDouble("12.50") gives 12.5, and text that is not a number throws
     * NumberFormatException.
     */
    private String orderPrice;
    private int rideType;
    private String id;

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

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

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }
}
