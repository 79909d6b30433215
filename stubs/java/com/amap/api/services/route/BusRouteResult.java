/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): the bus plans between two points.
 */
package com.amap.api.services.route;

import java.util.List;

public class BusRouteResult {

    private final RouteSearch.BusRouteQuery query;
    private final List<BusPath> paths;

    public BusRouteResult(RouteSearch.BusRouteQuery query, List<BusPath> paths) {
        this.query = query;
        this.paths = paths;
    }

    public RouteSearch.BusRouteQuery getBusQuery() {
        return query;
    }

    public List<BusPath> getPaths() {
        return paths;
    }
}
