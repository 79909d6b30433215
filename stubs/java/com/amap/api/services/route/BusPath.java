/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): one bus plan: fare (yuan), total distance
 * and walk/bus distances (metres), duration (seconds) and its steps, one bus line each.
 */
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusPath implements Serializable {

    float cost;
    float distance;
    long duration;
    float walkDistance;
    float busDistance;
    final List<BusStep> steps = new ArrayList<>();

    public float getCost() {
        return cost;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public float getBusDistance() {
        return busDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
