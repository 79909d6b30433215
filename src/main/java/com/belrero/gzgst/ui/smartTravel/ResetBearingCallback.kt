/*
 * Once a camera animation finishes, this callback turns the fragment's map back to bearing 0. A
 * cancelled animation leaves the bearing unchanged.
 */
package com.belrero.gzgst.ui.smartTravel

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory

/**
 *
 * 重置视角（以方向角为中心的地图转动）
 **/
class ResetBearingCallback(private val fragment: SmartTravelFragment) : AMap.CancelableCallback {
    override fun onFinish() {
        val cameraUpdate = CameraUpdateFactory.changeBearing(0f)
        fragment.mAmap?.animateCamera(
            cameraUpdate
        )
    }

    override fun onCancel() {
    }

}
