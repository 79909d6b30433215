/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): distance measuring through the backend
 * stand-in (ServiceClient): for each origin the distance (metres) and time (seconds) to the
 * destination, by road (type 1, the default) or in a straight line (type 0).
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins the origins into one ";"-separated value, sends it with the destination and type, and
 * makes one DistanceItem per returned result, in the order returned; the async method hands result
 * and code to the listener, if set.
 */
public class DistanceSearch {

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int rCode);
    }

    public static class DistanceQuery {
        private List<LatLonPoint> origins = new ArrayList<>();
        private LatLonPoint destination;
        private int type = 1;

        public List<LatLonPoint> getOrigins() {
            return origins;
        }

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public LatLonPoint getDestination() {
            return destination;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    public DistanceResult calculateRouteDistance(DistanceQuery query) throws AMapException {
        StringBuilder origins = new StringBuilder();
        for (LatLonPoint p : query.getOrigins()) origins.append(origins.length() == 0 ? "" : ";").append(ServiceClient.point(p));
        Map<String, String> params = new LinkedHashMap<>();
        params.put("origins", origins.toString());
        params.put("destination", ServiceClient.point(query.getDestination()));
        params.put("type", String.valueOf(query.getType()));
        List<DistanceItem> items = new ArrayList<>();
        for (JsonElement e : ServiceClient.array(ServiceClient.get("distance", params), "results")) {
            JsonObject o = e.getAsJsonObject();
            items.add(new DistanceItem(ServiceClient.number(o, "distance"), ServiceClient.number(o, "duration")));
        }
        return new DistanceResult(query, items);
    }

    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        ServiceClient.async(new ServiceClient.Answer<DistanceResult>() {
            @Override
            public DistanceResult ask() throws AMapException {
                return calculateRouteDistance(query);
            }

            @Override
            public void deliver(DistanceResult result, int code) {
                if (listener != null) listener.onDistanceSearched(result, code);
            }
        });
    }
}
