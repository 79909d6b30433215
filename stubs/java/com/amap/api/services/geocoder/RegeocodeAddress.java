/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): geocoding through the backend stand-in (ServiceClient). the place a point lies at (formatAddress is
 * the full address, e.g. 贵州省贵阳市南明区遵义路1号).
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    String formatAddress = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String adCode = "";

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
