/*
 * Plain stand-in for the location SDK com.amap.api.location (a device service; the real SDK needs
 * its network locator): a fix from Android's LocationManager with the place fields the app reads,
 * which AMapLocationClient fills through the search replacement's regeocode. Until then, or when
 * that fails, city, address, city code and POI name are empty and the area code is null
 * (SearchLocationActivity tests `adCode == null` to fall back to reverse geocoding; the other
 * callers test isEmpty).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    String city = "";
    String address = "";
    String adCode;
    String cityCode = "";
    String poiName = "";

    public AMapLocation(Location fix) {
        super(fix);
    }

    /** A fix from the device is always a success. */
    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getPoiName() {
        return poiName;
    }
}
