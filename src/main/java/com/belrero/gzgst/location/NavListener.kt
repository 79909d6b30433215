/*
 * Implements the AMapNaviListener callbacks with empty bodies. A subclass such as the object in
 * RouteNaviActivity can then override just the events it needs (there, arrival and the end of
 * emulated navigation close the screen) and inherit no-ops for the rest. The class is open but not
 * abstract, so it could also be registered as is, where it ignores every event. Callbacks that the
 * interface declares in more than one form are each implemented here.
 */
package com.belrero.gzgst.location

import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviInfo
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.autonavi.tbt.TrafficFacilityInfo

/**
 * A navigation listener that does nothing on any event; the route screens extend it and override
 * the route-calculation callbacks they need.
 */
open class NavListener : AMapNaviListener {
    override fun onInitNaviFailure() {}

    override fun onInitNaviSuccess() {}

    override fun onStartNavi(type: Int) {}

    override fun onTrafficStatusUpdate() {}

    override fun onLocationChange(location: AMapNaviLocation?) {}

    /**
     * There are two navigation-text overloads, one of them with a type code. Both stay empty, so a
     * subclass overrides the one it wants to hear.
     */
    override fun onGetNavigationText(type: Int, text: String?) {}

    override fun onGetNavigationText(text: String?) {}

    override fun onEndEmulatorNavi() {}

    override fun onArriveDestination() {}

    /**
     * The route-result callbacks come in two forms: route ids here, or an AMapCalcRouteResult
     * below. Overriding one form does not route calls for the other form to it.
     */
    override fun onCalculateRouteSuccess(routeIds: IntArray) {}

    override fun onCalculateRouteFailure(errorCode: Int) {}

    override fun onReCalculateRouteForYaw() {}

    override fun onReCalculateRouteForTrafficJam() {}

    override fun onArrivedWayPoint(wayId: Int) {}

    override fun onGpsOpenStatus(enabled: Boolean) {}

    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {}

    override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {}

    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {}

    override fun onNaviInfoUpdated(naviInfo: AMapNaviInfo?) {}

    override fun updateCameraInfo(infos: Array<AMapNaviCameraInfo>?) {}

    override fun updateIntervalCameraInfo(start: AMapNaviCameraInfo?, end: AMapNaviCameraInfo?, status: Int) {}

    override fun onServiceAreaUpdate(infos: Array<AMapServiceAreaInfo>?) {}

    override fun showCross(cross: AMapNaviCross?) {}

    override fun hideCross() {}

    override fun showModeCross(cross: AMapModelCross?) {}

    override fun hideModeCross() {}

    /**
     * Lane info has an array form with two byte arrays and a single-lane form, and both are
     * ignored here.
     */
    override fun showLaneInfo(laneInfos: Array<AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {}

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {}

    override fun hideLaneInfo() {}

    override fun notifyParallelRoad(parallelRoadType: Int) {}

    /**
     * There are three OnUpdateTrafficFacility overloads, taking the single, array and
     * TrafficFacilityInfo forms, and all are ignored.
     */
    override fun OnUpdateTrafficFacility(info: AMapNaviTrafficFacilityInfo?) {}

    override fun OnUpdateTrafficFacility(infos: Array<AMapNaviTrafficFacilityInfo>?) {}

    override fun OnUpdateTrafficFacility(info: TrafficFacilityInfo?) {}

    override fun updateAimlessModeStatistics(stat: AimLessModeStat?) {}

    override fun updateAimlessModeCongestionInfo(info: AimLessModeCongestionInfo?) {}

    override fun onPlayRing(type: Int) {}

    override fun onNaviRouteNotify(data: AMapNaviRouteNotifyData?) {}
}
