/*
 * Plain stand-in for the navigation SDK com.amap.api.navi (a device, renderer and server; the only
 * served navi has another API), written to the API the app calls: a step of a route: length (metres), time
 * (seconds) and its links (roads).
 */
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviStep {

    private final int length;
    private final int time;
    private final List<AMapNaviLink> links;

    public AMapNaviStep(int length, int time, List<AMapNaviLink> links) {
        this.length = length;
        this.time = time;
        this.links = links;
    }

    public int getLength() {
        return length;
    }

    public int getTime() {
        return time;
    }

    public List<AMapNaviLink> getLinks() {
        return links;
    }
}
