package cn.evmerix.data.data.bean.test;

/**
 * A place offered while a bus query is typed (InquiryBusActivity): its name, its kind and address,
 * its distance in km and its position.
 */
public class StationBean {
    public enum Type {
        NORMAL
    }

    private String name;
    private String detail;
    private double dis;
    private double lat;
    private double lng;
    private Type type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
