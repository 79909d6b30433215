/*
 * Plain stand-in for the navigation SDK com.amap.api.navi (a device, renderer and server; the only
 * served navi has another API), written to the API the app calls: which page AmapNaviPage opens (ROUTE: the
 * plan, NAVI: straight into navigation).
 */
package com.amap.api.navi;

public enum AmapPageType {
    ROUTE, NAVI
}
