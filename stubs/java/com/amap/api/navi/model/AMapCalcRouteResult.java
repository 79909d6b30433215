/*
 * Plain stand-in for the navigation SDK com.amap.api.navi (a device, renderer and server; the only
 * served navi has another API), written to the API the app calls: the outcome of a route calculation: error
 * code (SUCCESS or the failure code) and the new route ids.
 */
package com.amap.api.navi.model;

public class AMapCalcRouteResult {

    public static final int SUCCESS = 0;

    private final int errorCode;
    private final int[] routeid;

    public AMapCalcRouteResult(int errorCode, int[] routeid) {
        this.errorCode = errorCode;
        this.routeid = routeid;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int[] getRouteid() {
        return routeid;
    }
}
