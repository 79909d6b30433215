/*
 * Plain stand-in for the navigation SDK com.amap.api.navi (a device, renderer and server; the only
 * served navi has another API), written to the API the app calls: guidance data that only a driving navigator
 * sends; the app receives it as a listener parameter and reads nothing from it.
 */
package com.amap.api.navi.model;

public class AMapModelCross {
}
