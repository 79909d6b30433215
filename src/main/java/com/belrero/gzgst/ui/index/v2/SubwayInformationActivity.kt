/*
 * Shows a titled subway information screen with a back button that finishes it; onCreate sets the
 * layout, then the header, then view and data steps that are empty.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.evmerix.base.base.BaseHeadActivity
import com.belrero.gzgst.R

class SubwayInformationActivity : BaseHeadActivity() {
    companion object {
        /**
         * Plain launcher that passes no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, SubwayInformationActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subway_information)
        initHead()
        initView()
        initData()
    }


    private fun initHead() {
        // Runs after setContentView in onCreate, so the header view is already in place.
        baseHeadView.showTitle("地铁信息")
        baseHeadView.showBackButton {
            finish()
        }
    }

    private fun initView() {

    }

    private fun initData() {

    }
}
