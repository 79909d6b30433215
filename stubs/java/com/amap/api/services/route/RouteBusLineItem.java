/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): a bus line ridden in a step: its name, the
 * stops where one gets on and off, the number of stops passed, distance (metres) and time (seconds).
 */
package com.amap.api.services.route;

import java.io.Serializable;

public class RouteBusLineItem implements Serializable {

    String busLineName = "";
    BusStationItem departureBusStation;
    BusStationItem arrivalBusStation;
    int passStationNum;
    float distance;
    float duration;

    public String getBusLineName() {
        return busLineName;
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    public int getPassStationNum() {
        return passStationNum;
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }
}
