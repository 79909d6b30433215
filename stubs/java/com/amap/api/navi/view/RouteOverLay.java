/*
 * Plain stand-in for the navigation SDK com.amap.api.navi (a device, renderer and server; the only
 * served navi has another API), written to the API the app calls: a calculated path drawn on the real map
 * (com.amap.api.maps) as one polyline: addToMap adds it, removeFromMap and destroy take it away;
 * transparency and z-index go to the polyline. setTrafficLine is kept (no traffic data here).
 */
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {

    private final AMap map;
    private final AMapNaviPath path;
    private Polyline polyline;
    private float transparency = 1f;
    private int zIndex;
    private boolean trafficLine = true;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }

    public void addToMap() {
        if (map == null || path == null || polyline != null) return;
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng p : path.getCoordList()) points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        polyline = map.addPolyline(new PolylineOptions().addAll(points).width(18f).color(Color.rgb(0x1E, 0x88, 0xE5)).zIndex(zIndex));
        polyline.setTransparency(transparency);
    }

    public void removeFromMap() {
        if (polyline != null) polyline.remove();
        polyline = null;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
        if (polyline != null) polyline.setTransparency(transparency);
    }

    public void setZindex(int zIndex) {
        this.zIndex = zIndex;
        if (polyline != null) polyline.setZIndex(zIndex);
    }

    public void destroy() {
        removeFromMap();
    }
}
