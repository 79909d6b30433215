/*
 * Plain stand-in for the navigation SDK com.amap.api.navi (a device, renderer and server; the only
 * served navi has another API), written to the API the app calls: a calculated route: length (metres), time
 * (seconds), its label (e.g. 推荐, 距离最短, 备选方案), the points it runs through and its steps.
 * The centre is the middle of the points' bounding box.
 */
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviPath {

    private final int allLength;
    private final int allTime;
    private final String labels;
    private final List<NaviLatLng> coordList;
    private final List<AMapNaviStep> steps;

    public AMapNaviPath(int allLength, int allTime, String labels, List<NaviLatLng> coordList, List<AMapNaviStep> steps) {
        this.allLength = allLength;
        this.allTime = allTime;
        this.labels = labels;
        this.coordList = coordList;
        this.steps = steps;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public String getLabels() {
        return labels;
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public NaviLatLng getStartPoint() {
        return coordList.isEmpty() ? null : coordList.get(0);
    }

    public NaviLatLng getEndPoint() {
        return coordList.isEmpty() ? null : coordList.get(coordList.size() - 1);
    }

    public NaviLatLng getCenterForPath() {
        if (coordList.isEmpty()) return null;
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (NaviLatLng p : coordList) {
            minLat = Math.min(minLat, p.getLatitude());
            maxLat = Math.max(maxLat, p.getLatitude());
            minLng = Math.min(minLng, p.getLongitude());
            maxLng = Math.max(maxLng, p.getLongitude());
        }
        return new NaviLatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public int getStepsCount() {
        return steps.size();
    }
}
