/*
 * Opens a fixed screen: the law-detail layout under a head bar titled 法规详情, with a back button
 * that finishes it.
 */
package com.belrero.gzgst.ui.laws

import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.evmerix.base.base.BaseHeadActivity

import com.belrero.gzgst.R

/**
 * The statute detail opened from a row of the Laws tab.
 */
class LawDetailActivity : BaseHeadActivity() {

    companion object {
        /**
         * Takes no extras, so the screen shows only what its layout holds.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LawDetailActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_law_detail)
        baseHeadView.showTitle("法规详情")
        baseHeadView.showBackButton { finish() }
    }
}
