/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): a step of a bus plan: the line(s) taken, none for the closing walk.
 */
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusStep implements Serializable {

    final List<RouteBusLineItem> busLines = new ArrayList<>();

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }
}
