/*
 * Plain stand-in for the navigation SDK com.amap.api.navi (a device, renderer and server; the only
 * served navi has another API), written to the API the app calls: (com.autonavi.tbt) the old traffic facility
 * notice; the app receives it as a listener parameter and reads nothing from it.
 */
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
