/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): a ride route answer; the app only receives it as
 * a listener parameter and reads nothing from it.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
