/*
 * Starts AMapNavi on its current path and finishes the screen on arrival, at the end of emulated
 * navigation or when the exit button is tapped. The naviView is handed each lifecycle call from
 * onCreate through onDestroy. The listener added in onCreate is removed, and navigation is
 * stopped, in onDestroy.
 */
package com.belrero.gzgst.ui

import android.os.Bundle
import android.widget.TextView

import cn.evmerix.base.base.BaseActivity

import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviView
import com.belrero.gzgst.R
import com.belrero.gzgst.location.NavListener
import com.belrero.gzgst.utils.DistanceUtils
import com.belrero.gzgst.utils.TimerUtils

/**
 * Navigation on the route chosen before this screen (AMapNavi's selected path), shown in an
 * AMapNaviView. The extra "gps" true navigates by the device's position, false runs the emulator.
 */
class RouteNaviActivity : BaseActivity() {

    companion object {
        /**
         * Navigation type values passed to startNavi, chosen by the "gps" extra.
         */
        const val NAVI_GPS = 1
        const val NAVI_EMULATOR = 2
    }

    private var mAMapNavi: AMapNavi? = null

    private val mNaviListener = object : NavListener() {
        override fun onArriveDestination() {
            finish()
        }

        override fun onEndEmulatorNavi() {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_navi)
        findViewById<AMapNaviView>(R.id.naviView).onCreate(savedInstanceState)
        findViewById<TextView>(R.id.naviExit).setOnClickListener { finish() }
        // getInstance returns the shared navigator that holds the path chosen before this screen,
        // which is why the listener is taken off again in onDestroy.
        mAMapNavi = AMapNavi.getInstance(applicationContext)
        mAMapNavi?.addAMapNaviListener(mNaviListener)
        val path = mAMapNavi?.naviPath
        // With no path, the screen stays open with a message and navigation never starts;
        // onDestroy still calls stopNavi.
        if (path == null) {
            findViewById<TextView>(R.id.naviInfo).text = "没有可导航的路线"
            return
        }
        findViewById<TextView>(R.id.naviInfo).text =
            "全程" + DistanceUtils.handlerDistance(path.allLength) + "  约" + TimerUtils.formatTimeS(path.allTime.toLong())
        mAMapNavi?.startNavi(if (intent.getBooleanExtra("gps", false)) NAVI_GPS else NAVI_EMULATOR)
    }

    override fun onResume() {
        super.onResume()
        findViewById<AMapNaviView>(R.id.naviView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<AMapNaviView>(R.id.naviView).onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<AMapNaviView>(R.id.naviView).onDestroy()
        mAMapNavi?.removeAMapNaviListener(mNaviListener)
        mAMapNavi?.stopNavi()
    }
}
