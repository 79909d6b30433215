/*
 * Holds one place from a map place search, with its area codes, city and address; getLat and
 * getLon fall back to parsing the location string while the numeric fields are still 0, and setLat
 * or setLon overrides that.
 */
package cn.evmerix.data.gzgst.gd.bean;

/**
 * A place from the map provider's place search; its position comes as location "lng,lat" unless
 * lat and lon are set.
 */
public class PoiBean {
    private String id;
    private String type;
    private String name;
    private String address;
    private String adname;
    private String adcode;
    private String citycode;
    private String cityname;
    /**
     * Longitude first, then latitude, separated by a comma; getLon reads part 0 and getLat reads
     * part 1.
     */
    private String location;
    private double lat;
    private double lon;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdname() {
        return adname;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getLocation() {
        return location;
    }

    public double getLat() {
        // With lat 0 and location "113.26,23.13" this returns 23.13. A lat set to exactly 0 also
        // falls back to location, and a non-numeric part makes parseDouble throw
        // NumberFormatException.
        return lat == 0 && location != null && location.contains(",") ? Double.parseDouble(location.split(",")[1]) : lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon == 0 && location != null && location.contains(",") ? Double.parseDouble(location.split(",")[0]) : lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
