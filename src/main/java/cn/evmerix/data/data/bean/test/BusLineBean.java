package cn.evmerix.data.data.bean.test;

/**
 * A bus plan found by the bus query (InquiryBusActivity): its lines, distance in km, time in
 * minutes, number of stations and where to board and alight.
 */
public class BusLineBean {
    private String name;
    private String dis;
    private String time;
    private int stationCount;
    private String detail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDis() {
        return dis;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStationCount() {
        return stationCount;
    }

    public void setStationCount(int stationCount) {
        this.stationCount = stationCount;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
