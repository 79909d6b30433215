/*
 * Holds one highway facility as a mutable bean made of strings; each getter and setter passes its
 * value through unchanged.
 */
package cn.evmerix.data.gzgst.custom.bean.highway;

/**
 * A highway facility: type "1" service area, "2" gas station, "3" rescue, "4" toll gate, "5" repair (web page hUrl + maintenancePoint).
 */
public class HighWayServiceChildBean {
    private String id;
    private String name;
    /**
     * Latitude and longitude are strings, so callers parse them, for example
     * Double.parseDouble("23.1") gives 23.1, and a null or non-numeric value throws there, not
     * here.
     */
    private String lat;
    private String lng;
    private String highway;
    private String address;
    private String phone;
    /**
     * type is a string code, so comparisons must use string equality such as "1".equals(type), not
     * ==.
     */
    private String type;
    /**
     * The accessors for this field keep the lower-case h after get and set (gethUrl, sethUrl), so
     * callers must use those exact names.
     */
    private String hUrl;
    private String maintenancePoint;
    private String city;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getHighway() {
        return highway;
    }

    public void setHighway(String highway) {
        this.highway = highway;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String gethUrl() {
        return hUrl;
    }

    public void sethUrl(String hUrl) {
        this.hUrl = hUrl;
    }

    public String getMaintenancePoint() {
        return maintenancePoint;
    }

    public void setMaintenancePoint(String maintenancePoint) {
        this.maintenancePoint = maintenancePoint;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
