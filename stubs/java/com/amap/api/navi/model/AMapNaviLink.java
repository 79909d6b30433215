/*
 * Plain stand-in for the navigation SDK com.amap.api.navi (a device, renderer and server; the only
 * served navi has another API), written to the API the app calls: a stretch of one road in a step.
 */
package com.amap.api.navi.model;

public class AMapNaviLink {

    private final String roadName;
    private final int length;

    public AMapNaviLink(String roadName, int length) {
        this.roadName = roadName;
        this.length = length;
    }

    public String getRoadName() {
        return roadName;
    }

    public int getLength() {
        return length;
    }
}
