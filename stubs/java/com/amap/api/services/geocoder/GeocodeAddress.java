/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): geocoding through the backend stand-in (ServiceClient). a place found for a name.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

    LatLonPoint latLonPoint;
    String formatAddress = "";
    String city = "";
    String district = "";
    String adcode = "";

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }
}
