/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): route search through the backend stand-in
 * (ServiceClient). calculateBusRouteAsyn asks for the bus plans between two points: the stored bus
 * lines with a stop near the start and a later stop near the end, each with its walks, stops, fare,
 * distance and time. Only the bus search is asked for by the app; the other listener methods are
 * the provider's interface.
 */
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo implements Serializable {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /** mode: the provider's bus strategy (kept; plans come fastest first); nightFlag 1 includes night lines (kept). */
    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public String getCity() {
            return city;
        }

        public int getNightFlag() {
            return nightFlag;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public BusRouteResult calculateBusRoute(BusRouteQuery query) throws AMapException {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mode", "bus");
        params.put("from", ServiceClient.point(query.getFromAndTo().getFrom()));
        params.put("to", ServiceClient.point(query.getFromAndTo().getTo()));
        params.put("city", query.getCity());
        ArrayList<BusPath> paths = new ArrayList<>();
        for (JsonElement e : ServiceClient.array(ServiceClient.get("route", params), "paths")) {
            JsonObject p = e.getAsJsonObject();
            BusPath path = new BusPath();
            path.distance = ServiceClient.number(p, "distance");
            path.duration = ServiceClient.number(p, "duration");
            path.cost = p.has("cost") ? p.get("cost").getAsFloat() : 0f;
            path.walkDistance = ServiceClient.number(p, "walkDistance");
            path.busDistance = ServiceClient.number(p, "busDistance");
            for (JsonElement l : ServiceClient.array(p, "lines")) {
                JsonObject line = l.getAsJsonObject();
                RouteBusLineItem item = new RouteBusLineItem();
                item.busLineName = ServiceClient.text(line, "name");
                item.departureBusStation = new BusStationItem(ServiceClient.text(line, "departure"));
                item.arrivalBusStation = new BusStationItem(ServiceClient.text(line, "arrival"));
                item.passStationNum = ServiceClient.number(line, "stations");
                item.distance = ServiceClient.number(line, "distance");
                item.duration = ServiceClient.number(line, "duration");
                BusStep step = new BusStep();
                step.busLines.add(item);
                path.steps.add(step);
            }
            // the walk from the last stop: a step without a line, as the provider's plans end
            path.steps.add(new BusStep());
            paths.add(path);
        }
        return new BusRouteResult(query, paths);
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        ServiceClient.async(new ServiceClient.Answer<BusRouteResult>() {
            @Override
            public BusRouteResult ask() throws AMapException {
                return calculateBusRoute(query);
            }

            @Override
            public void deliver(BusRouteResult result, int code) {
                if (listener != null) listener.onBusRouteSearched(result, code);
            }
        });
    }
}
