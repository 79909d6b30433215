package cn.evmerix.data.data.bean.test;

/**
 * A bus coming to the nearby station (RealTimeBusActivity's popup): its line, where it heads, how far
 * it is, and whether it is the one picked in the list.
 */
public class BusNearByBean {
    private String busNo;
    private String direction;
    private String detail;
    private boolean isChoose;

    public String getBusNo() {
        return busNo;
    }

    public void setBusNo(String busNo) {
        this.busNo = busNo;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
