/*
 * Carries a point on the map as a latitude and longitude, together with its city and address. The
 * coordinates stay 0 until they are set, and that cannot be told apart from a real point at 0, 0.
 */
package cn.evmerix.data.data.bean.test;

/**
 * A place on the map: the device's location, or one the user picked.
 */
public class LocationBean {
    private double latitude;
    private double longitude;
    /**
     * City and address are null until they are set, and no field is checked or normalised.
     */
    private String city;
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
