/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): geocoding through the backend stand-in (ServiceClient). getFromLocationAsyn regeocodes a point to
 * the nearest stored place within the query's radius (0 = any distance): its city, district and
 * address; getFromLocationNameAsyn finds the stored places whose name or address holds the given
 * name, in the given city if any.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds each query's parameters, asks the backend through ServiceClient.get and copies the JSON
 * fields into the SDK's result types; the async methods run that work through ServiceClient.async
 * and pass result and code to the listener, if one is set.
 */
public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The regeocode on the calling thread. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("location", ServiceClient.point(query.getPoint()));
        // The query's coordinate type is never sent, so every point is read as given, unlike the
        // AMap SDK, which also accepts GPS coordinates and converts them.
        params.put("radius", String.valueOf(query.getRadius()));
        JsonObject o = ServiceClient.get("regeo", params);
        RegeocodeAddress address = new RegeocodeAddress();
        address.formatAddress = ServiceClient.text(o, "address");
        address.city = ServiceClient.text(o, "city");
        address.cityCode = ServiceClient.text(o, "citycode");
        address.district = ServiceClient.text(o, "district");
        address.adCode = ServiceClient.text(o, "adcode");
        return address;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        ServiceClient.async(new ServiceClient.Answer<RegeocodeResult>() {
            @Override
            public RegeocodeResult ask() throws AMapException {
                return new RegeocodeResult(query, getFromLocation(query));
            }

            @Override
            public void deliver(RegeocodeResult result, int code) {
                if (listener != null) listener.onRegeocodeSearched(result, code);
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        ServiceClient.async(new ServiceClient.Answer<GeocodeResult>() {
            @Override
            public GeocodeResult ask() throws AMapException {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("name", query.getLocationName());
                params.put("city", query.getCity());
                List<GeocodeAddress> list = new ArrayList<>();
                for (JsonElement e : ServiceClient.array(ServiceClient.get("geo", params), "places")) {
                    JsonObject p = e.getAsJsonObject();
                    GeocodeAddress a = new GeocodeAddress();
                    a.latLonPoint = ServiceClient.point(p);
                    a.formatAddress = ServiceClient.text(p, "address");
                    a.city = ServiceClient.text(p, "city");
                    a.district = ServiceClient.text(p, "district");
                    a.adcode = ServiceClient.text(p, "adcode");
                    list.add(a);
                }
                return new GeocodeResult(query, list);
            }

            @Override
            public void deliver(GeocodeResult result, int code) {
                if (listener != null) listener.onGeocodeSearched(result, code);
            }
        });
    }
}
