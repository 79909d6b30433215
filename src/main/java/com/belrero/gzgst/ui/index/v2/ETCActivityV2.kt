/*
 * Shows the ETC menu screen: after the header is set up, four banner images are sized from the
 * screen width and each tap is forwarded to its own WebActivityHelper entry.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.DensityUtil

import com.belrero.gzgst.R
import com.belrero.gzgst.web.WebActivityHelper

/**
 * ETC管理
 */
class ETCActivityV2 : BaseHeadActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ETCActivityV2::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_etc_v2)
        initHeader()
        initView()
        initListener()
    }

    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener { v: View? -> finish() })
        baseHeadView.showTitle("ETC")
    }

    private fun initView() {
        // Heights keep each image's proportion from a 375-wide design: on a 1080-pixel screen the
        // apply banner gets 1080*166/375 = 478 pixels after integer division, and the other three
        // get 1080*117/375 = 336.
        findViewById<ImageView>(R.id.ivApply).layoutParams.height =
            DensityUtil.getScreenW(this) * 166 / 375
        findViewById<ImageView>(R.id.ivActivation).layoutParams.height =
            DensityUtil.getScreenW(this) * 117 / 375
        findViewById<ImageView>(R.id.ivQuestion).layoutParams.height =
            DensityUtil.getScreenW(this) * 117 / 375
        findViewById<ImageView>(R.id.ivSite).layoutParams.height =
            DensityUtil.getScreenW(this) * 117 / 375
    }

    private fun initListener() {
        // Each tap passes this activity as the context to the helper.
        findViewById<ImageView>(R.id.ivApply).setOnClickListener {
            WebActivityHelper.jumpToETCHandler(this)
        }
        findViewById<ImageView>(R.id.ivActivation).setOnClickListener {
            WebActivityHelper.jumpToETCActivation(this)
        }
        findViewById<ImageView>(R.id.ivQuestion).setOnClickListener {
            WebActivityHelper.jumpToETCQuestion(this)
        }
        findViewById<ImageView>(R.id.ivSite).setOnClickListener {
            WebActivityHelper.jumpToETCSite(this)
        }
    }

    /**
     * Only the base class teardown runs, since this screen holds no state of its own.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

}
