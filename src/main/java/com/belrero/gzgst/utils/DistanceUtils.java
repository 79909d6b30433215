/*
 * Turns coordinates into distances and short readable distance labels, and wraps AMap helpers for
 * reverse geocoding and for building map bounds. String coordinates are parsed, measured with
 * AMapUtils and then formatted by the Double overload, which the Integer and Float overloads also
 * delegate to. Bad input yields 0 or an empty label instead of an exception.
 */
package com.belrero.gzgst.utils;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

public class DistanceUtils {
    public static String handlerDistance(Double distance) {
        String result = "";
        try {
            // Below 1000 metres the value is truncated to whole metres, so 999.9 gives 999米.
            // Otherwise it is shown in kilometres with two decimals, so 1234.5 gives 1.23公里. A
            // null argument is caught and returns an empty string.
            if (distance < 1000) {
                result = String.format("%s米", (int) distance.doubleValue());
            } else {
                double i = distance / 1000;
                result = String.format("%.2f公里", i);
            }
        } catch (Exception e) {
            return result;
        }
        return result;
    }

    public static String handlerDistance(Integer distance) {
        String result = "";
        try {
            result = handlerDistance(distance.doubleValue());
        } catch (Exception e) {
        }
        return result;
    }

    public static String handlerDistance(Float distance) {
        String result = "";
        try {
            result = handlerDistance(distance.doubleValue());
        } catch (Exception e) {
        }
        return result;
    }

    public static double computerDistance(String startLat,String startLng,String endLat,String endLng) {
        double distance = 0;
        try {
            distance = AMapUtils.calculateLineDistance(
                    new LatLng(Double.parseDouble(startLat), Double.parseDouble(startLng)),
                    new LatLng(Double.parseDouble(endLat), Double.parseDouble(endLng)));
        } catch (Exception e) {
            return distance;
        }
        return distance;
    }

    public static String computerHandlerDistance(String startLat,String startLng,String endLat,String endLng) {
        return handlerDistance(computerDistance(startLat, startLng, endLat, endLng));
    }

    public static void geocodeSearch(Context context, LatLonPoint point, GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        // The search is asynchronous: the result arrives on the listener, and the query uses
        // radius 0 with AMap coordinates.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(point, 0.0F, GeocodeSearch.AMAP));
    }

    public static LatLngBounds createBounds(Double minLat,Double minLng,Double maxLat,Double maxLng) {
        Double tempLat1 = minLat;
        Double tempLng1 = minLng;
        Double tempLat2 = maxLat;
        Double tempLng2 = maxLng;
        // The larger latitude and longitude always end up in the northeast corner, so callers may
        // pass min and max in either order. For example, minLat 31 with maxLat 30 still puts 31 on
        // the north edge.
        if (!(minLat >= maxLat)) {
            tempLat2 = minLat ;
            tempLat1 = maxLat;
        }
        if (!(minLng >= maxLng)) {
            tempLng2 = minLng;
            tempLng1 = maxLng;
        }
        LatLng northeast = new LatLng(tempLat1, tempLng1);
        LatLng southwest = new LatLng(tempLat2, tempLng2);
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        return bounds;
    }
}
