/*
 * Shows the activity_vpad_my layout under a header with a title and a back button that finishes
 * the screen. No click listeners are registered in this class.
 */
package com.belrero.gzgst.ui.vpad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity

import com.belrero.gzgst.R

import kotlin.jvm.JvmStatic

class MyActivity : BaseHeadActivity() ,View.OnClickListener{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpad_my)
        initHead()
    }

    private fun initHead() {
        baseHeadView.showBackButton { finish() }
        baseHeadView.showTitle("查看我的资格证")
    }

    override fun onClick(v: View?) {

    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MyActivity::class.java))
        }
    }
}
