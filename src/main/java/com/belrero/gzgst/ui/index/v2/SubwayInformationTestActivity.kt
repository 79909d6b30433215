/*
 * Shows a subway information screen whose test image opens the station detail screen, with a
 * titled header whose back button finishes it.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import cn.evmerix.base.base.BaseHeadActivity
import com.belrero.gzgst.R

class SubwayInformationTestActivity : BaseHeadActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subway_information_test)
        initHead()
        // The lookup must follow setContentView; a view looked up before the layout is set is not
        // found.
        findViewById<ImageView>(R.id.iv_test).setOnClickListener {
            val intent = Intent(this, SubwayStationDetailActivity::class.java)
            startActivity(intent)
        }
    }

    private fun initHead() {
        baseHeadView.showBackButton {
            finish()
        }
        baseHeadView.showTitle("地铁信息")
    }

}
