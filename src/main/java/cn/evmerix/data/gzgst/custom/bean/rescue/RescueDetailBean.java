/*
 * Holds the details of one rescue point as text, with one getter and one setter per field and no
 * other logic. Each field starts as null and keeps whatever the last setter stored, without any
 * check or conversion.
 */
package cn.evmerix.data.gzgst.custom.bean.rescue;

public class RescueDetailBean {
    /**
     * businesshours and doBusiness are separate fields, and setting one does not change the other.
     */
    private String businesshours;
    private String city;
    private String doBusiness;
    private String highway;
    private String highwayNo;
    private String id;
    /**
     * Latitude and longitude are kept as strings, and nothing here parses them or checks their
     * range. Code that plots or compares positions must convert them and deal with null or
     * malformed text.
     */
    private String lat;
    private String lng;
    private String name;
    /**
     * Like the coordinates, this value is passed on as written and is not turned into a number
     * here.
     */
    private String parkings;
    private String phone;
    private String serveType;
    private String serviceContext;
    /**
     * type and serveType are likewise independent of each other, and neither one is checked
     * against the other.
     */
    private String type;

    public String getBusinesshours() {
        return businesshours;
    }

    public void setBusinesshours(String businesshours) {
        this.businesshours = businesshours;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDoBusiness() {
        return doBusiness;
    }

    public void setDoBusiness(String doBusiness) {
        this.doBusiness = doBusiness;
    }

    public String getHighway() {
        return highway;
    }

    public void setHighway(String highway) {
        this.highway = highway;
    }

    public String getHighwayNo() {
        return highwayNo;
    }

    public void setHighwayNo(String highwayNo) {
        this.highwayNo = highwayNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParkings() {
        return parkings;
    }

    public void setParkings(String parkings) {
        this.parkings = parkings;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getServeType() {
        return serveType;
    }

    public void setServeType(String serveType) {
        this.serveType = serveType;
    }

    public String getServiceContext() {
        return serviceContext;
    }

    public void setServiceContext(String serviceContext) {
        this.serviceContext = serviceContext;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
