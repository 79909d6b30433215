/*
 * Shows a subway station detail screen with its own status bar spacer, a back icon that finishes
 * it, and an action label that opens a fixed web page in the in-app browser. onCreate sets the
 * layout before any view lookup, then sizes the header and attaches the listeners.
 */
package com.belrero.gzgst.ui.index.v2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.evmerix.base.base.BaseActivity
import com.belrero.gzgst.R
import com.belrero.gzgst.web.WebActivity

class SubwayStationDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subway_station_detail)
        initHeader()
        initView()
        initListener()
    }

    private fun initHeader() {
        // Sizes the status bar placeholder to full width and to the status bar's height, so the
        // content starts below it.
        val layoutParams = findViewById<View>(R.id.statusBar).layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = statusBarHeight
        findViewById<View>(R.id.statusBar).layoutParams = layoutParams
    }

    private fun initView() {

    }

    private fun initListener() {

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.toAction).setOnClickListener {
            // The address is fixed in code, so every tap opens the same page.
            val url = "https://720yun.com/t/o6545pln9nt7j9mzf7?pano_id=X3dZ306KDx94pfCQ"
            WebActivity.start(this, url)
        }
    }

}
