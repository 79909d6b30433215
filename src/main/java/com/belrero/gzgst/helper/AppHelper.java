/*
 * Holds one eagerly created process-wide instance that stores two position sets and a user name.
 * The located set is latitude, longitude, city name and city code. The chosen set is latitude,
 * longitude and city code. Each value is written and read through its own setter and getter. No
 * method derives one field from another, so callers must keep related values in step themselves.
 */
package com.belrero.gzgst.helper;

public class AppHelper {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same fields.
     */
    private static final AppHelper ourInstance = new AppHelper();
    /**
     * The boxed Double fields read null until set, and unboxing a null into a primitive double
     * throws NullPointerException, so callers must check for null first.
     */
    private Double latitude = null;
    private Double longitude = null;
    private String locateCityName = null;
    private String locateCityCode = null;

    /**
     * The chosen values are separate from the located ones above, so setting one set never changes
     * the other.
     */
    private Double latitudeChose = null;
    private Double longitudeChose = null;
    private String choseCityCode = null;

    /**
     * This is null until setUsername is called, and nothing here clears it again except a later
     * setter call.
     */
    private String username = null;

    public static AppHelper getInstance() {
        return ourInstance;
    }


    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLocateCityCode() {
        return locateCityCode;
    }

    public void setLocateCityCode(String locateCityCode) {
        this.locateCityCode = locateCityCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getLocateCityName() {
        return locateCityName;
    }

    public void setLocateCityName(String locateCityName) {
        this.locateCityName = locateCityName;
    }

    public String getChoseCityCode() {
        return choseCityCode;
    }

    public void setChoseCityCode(String choseCityCode) {
        this.choseCityCode = choseCityCode;
    }

    public Double getLatitudeChose() {
        return latitudeChose;
    }

    public void setLatitudeChose(Double latitudeChose) {
        this.latitudeChose = latitudeChose;
    }

    public Double getLongitudeChose() {
        return longitudeChose;
    }

    public void setLongitudeChose(Double longitudeChose) {
        this.longitudeChose = longitudeChose;
    }
}
