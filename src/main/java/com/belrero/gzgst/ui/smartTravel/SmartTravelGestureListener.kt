package com.belrero.gzgst.ui.smartTravel

import com.amap.api.maps.model.AMapGestureListener

/**
 * The map's gestures on the smart-travel tab: the tab refetches when the camera settles
 * (onCameraChangeFinish), so no gesture needs handling of its own.
 */
class SmartTravelGestureListener : AMapGestureListener {
    override fun onDoubleTap(x: Float, y: Float) {}
    override fun onSingleTap(x: Float, y: Float) {}
    override fun onFling(velocityX: Float, velocityY: Float) {}
    override fun onScroll(distanceX: Float, distanceY: Float) {}
    override fun onLongPress(x: Float, y: Float) {}
    override fun onDown(x: Float, y: Float) {}
    override fun onUp(x: Float, y: Float) {}
    override fun onMapStable() {}
}
