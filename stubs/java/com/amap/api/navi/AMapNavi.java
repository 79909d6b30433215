/*
 * Plain stand-in for the navigation SDK com.amap.api.navi (a device, renderer and server; the only
 * served navi has another API), written to the API the app calls: the navigator. calculate*Route asks the
 * search replacement's route service (ServiceClient, answered by the backend stand-in) for paths
 * between the points and then calls every listener back on the main thread:
 * onCalculateRouteSuccess with the new route ids (getNaviPaths holds exactly those paths; drive
 * strategies from 10 up ask for up to three alternatives) or onCalculateRouteFailure with the error
 * code. selectRouteId picks the path that getNaviPath and navigation follow; startNavi and stopNavi
 * only tell the listeners, as nothing drives here.
 */
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AMapNavi {

    /** The provider's error code for a route that can't be planned from the given points. */
    private static final int CALCULATE_ERROR_PARAMS = 3;

    private static AMapNavi instance;

    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private final HashMap<Integer, AMapNaviPath> naviPaths = new HashMap<>();
    private int nextRouteId = 12;
    private int selectedRouteId = -1;
    private int connectionTimeout;
    private int soTimeout;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    /** Ends this navigator; the next getInstance makes a new one. */
    public void destroy() {
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
        listeners.clear();
        naviPaths.clear();
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) return false;
        return calculate("drive", from.get(0), to.get(0), wayPoints, strategy >= 10 ? 3 : 1);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate("walk", from, to, null, 1);
    }

    public boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        return calculate("ride", from, to, null, 1);
    }

    public HashMap<Integer, AMapNaviPath> getNaviPaths() {
        return naviPaths;
    }

    public boolean selectRouteId(int routeId) {
        if (!naviPaths.containsKey(routeId)) return false;
        selectedRouteId = routeId;
        return true;
    }

    /** The selected path, else the first of the last calculation. */
    public AMapNaviPath getNaviPath() {
        AMapNaviPath path = naviPaths.get(selectedRouteId);
        return path != null || naviPaths.isEmpty() ? path : naviPaths.get(naviPaths.keySet().iterator().next());
    }

    public boolean startNavi(int naviType) {
        if (getNaviPath() == null) return false;
        for (AMapNaviListener l : new ArrayList<>(listeners)) l.onStartNavi(naviType);
        return true;
    }

    public void stopNavi() {
        // nothing is driven, so there is nothing to stop
    }

    private static String point(NaviLatLng p) {
        return String.format(Locale.ROOT, "%.6f,%.6f", p.getLatitude(), p.getLongitude());
    }

    private boolean calculate(String mode, NaviLatLng from, NaviLatLng to, List<NaviLatLng> wayPoints, int alternatives) {
        if (from == null || to == null) return false;
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("mode", mode);
        params.put("from", point(from));
        params.put("to", point(to));
        StringBuilder via = new StringBuilder();
        if (wayPoints != null) for (NaviLatLng p : wayPoints) via.append(via.length() == 0 ? "" : ";").append(point(p));
        params.put("via", via.toString());
        params.put("alternatives", String.valueOf(alternatives));
        ServiceClient.async(new ServiceClient.Answer<List<AMapNaviPath>>() {
            @Override
            public List<AMapNaviPath> ask() throws AMapException {
                List<AMapNaviPath> paths = new ArrayList<>();
                for (JsonElement e : ServiceClient.array(ServiceClient.get("route", params), "paths")) {
                    paths.add(path(e.getAsJsonObject()));
                }
                return paths;
            }

            @Override
            public void deliver(List<AMapNaviPath> paths, int code) {
                naviPaths.clear();
                selectedRouteId = -1;
                List<AMapNaviListener> now = new ArrayList<>(listeners);
                if (paths == null || paths.isEmpty()) {
                    int error = paths == null ? code : CALCULATE_ERROR_PARAMS;
                    for (AMapNaviListener l : now) {
                        l.onCalculateRouteFailure(error);
                        l.onCalculateRouteFailure(new AMapCalcRouteResult(error, new int[0]));
                    }
                    return;
                }
                int[] ids = new int[paths.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = nextRouteId++;
                    naviPaths.put(ids[i], paths.get(i));
                }
                for (AMapNaviListener l : now) {
                    l.onCalculateRouteSuccess(ids);
                    l.onCalculateRouteSuccess(new AMapCalcRouteResult(AMapCalcRouteResult.SUCCESS, ids));
                }
            }
        });
        return true;
    }

    private static AMapNaviPath path(JsonObject o) {
        List<NaviLatLng> coords = new ArrayList<>();
        for (JsonElement e : ServiceClient.array(o, "points")) {
            JsonObject p = e.getAsJsonObject();
            coords.add(new NaviLatLng(p.get("lat").getAsDouble(), p.get("lng").getAsDouble()));
        }
        List<AMapNaviStep> steps = new ArrayList<>();
        for (JsonElement e : ServiceClient.array(o, "steps")) {
            JsonObject s = e.getAsJsonObject();
            List<AMapNaviLink> links = new ArrayList<>();
            links.add(new AMapNaviLink(ServiceClient.text(s, "road"), ServiceClient.number(s, "distance")));
            steps.add(new AMapNaviStep(ServiceClient.number(s, "distance"), ServiceClient.number(s, "duration"), links));
        }
        return new AMapNaviPath(ServiceClient.number(o, "distance"), ServiceClient.number(o, "duration"),
                ServiceClient.text(o, "label"), coords, steps);
    }
}
