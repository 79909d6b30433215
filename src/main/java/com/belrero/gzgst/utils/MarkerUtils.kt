/*
 * Places a marker icon at the centre of an AMap view and makes a marker jump. Both add functions
 * read the camera target and turn it into screen pixels. They then pin the new marker at those
 * pixels with a centred anchor and zIndex 1, and differ only in how the icon is chosen.
 * startJumpAnimation takes such a marker, finds a point 125dp above it on screen and plays a 600
 * ms up-and-down translation toward that point. The companion holds no state, so the functions can
 * be called in any order.
 */
package com.belrero.gzgst.utils

import android.content.Context
import android.util.Log
import android.view.animation.Interpolator

import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.TranslateAnimation
import com.belrero.gzgst.R

class MarkerUtils {

    companion object {


        /**
         * 在屏幕中心添加一个Marker图标
         */
        fun addMarkerInScreenCenter(mAmap: AMap?): Marker? {
            val latlng = mAmap?.cameraPosition?.target
            val screenPosition = mAmap?.projection?.toScreenLocation(latlng)
            // Anchor 0.5, 0.5 centres the icon on its position, so the icon's middle sits on the
            // camera target.
            val screenMarker = mAmap?.addMarker(MarkerOptions().anchor(
                    0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.ic_the_path_cost_rate_adress_green_big)))
            // The marker is placed by screen pixels rather than by map coordinate. If the
            // projection is null, the fallback is pixel (0, 0), the top-left corner; if the map
            // itself is null, no marker exists and null is returned.
            screenMarker?.setPositionByPixels(screenPosition?.x
                    ?: 0,
                    screenPosition?.y ?: 0)
            // zIndex 1 draws this marker above markers left at a lower zIndex.
            screenMarker?.zIndex = 1f
            return screenMarker
        }
        /**
         * 在屏幕中心添加一个Marker图标，type为10000时使用绿色图标，否则使用红色图标
         */
        fun addMarkerInScreenCenter(mAmap: AMap?,type:Int ): Marker? {
            val latlng = mAmap?.cameraPosition?.target
            val screenPosition = mAmap?.projection?.toScreenLocation(latlng)
            var drawableInt = R.drawable.ic_the_path_cost_rate_adress_red_big
            // Only the exact value 10000 picks the green icon; every other type, including 0 or
            // negative values, keeps the red one.
            if (type==10000){
                drawableInt = R.drawable.ic_the_path_cost_rate_adress_green_big
            }
            val screenMarker = mAmap?.addMarker(MarkerOptions().anchor(
                    0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory
                            .fromResource(drawableInt)))
            screenMarker?.setPositionByPixels(screenPosition?.x
                    ?: 0,
                    screenPosition?.y ?: 0)
            screenMarker?.zIndex = 1f
            return screenMarker
        }

        /**
         * 开始跳动
         */
        fun startJumpAnimation(mContext: Context, mAmap: AMap?,
                                       locationMarker: Marker?) {
            // A null marker only logs an error, and nothing is animated.
            if (locationMarker != null) {
                //根据屏幕距离计算需要移动的目标点
                val latLng = locationMarker.position
                val point = mAmap?.projection?.toScreenLocation(latLng)
                if (point != null) {
                    // Screen y grows downward, so subtracting 125dp gives a point straight above
                    // the marker; the projection then turns that point back into a map coordinate
                    // to use as the translation target.
                    point.y -= DensityUtils.dip2px(mContext, 125f)
                }
                val target = mAmap?.projection?.fromScreenLocation(point)
                //使用TranslateAnimation,填写一个需要移动的目标点
                val animation = TranslateAnimation(target)
                // The fraction rises from 0 to 0.5 at input 0.5, then falls back to 0 at input 1;
                // for example, input 0.75 gives 0.5 - sqrt(0.25 * 0.75), about 0.067. The marker
                // therefore tops out about halfway toward the target and lands back where it
                // started.
                animation.setInterpolator(Interpolator { input ->
                    val b = input
                    // 模拟重加速度的interpolator
                    if (b <= 0.5) {
                        (0.5f - 2 * (0.5 - b) * (0.5 - b)).toFloat()
                    } else {
                        (0.5f - Math.sqrt(((b - 0.5f) * (1.5f - b)).toDouble())).toFloat()
                    }

                })
                //整个移动所需要的时间
                animation.setDuration(600)
                //设置动画
                locationMarker.setAnimation(animation)
                //开始动画
                locationMarker.startAnimation()

            } else {
                Log.e("ama", "screenMarker is null")
            }
        }

    }



}
