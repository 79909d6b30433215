/*
 * Acts as a menu for worker integrity assessment, holding no state. Tapping layoutDeal opens
 * DealActivity and tapping layoutProgress opens CertificationQueryActivity, each through its
 * static start helper.
 */
package com.belrero.gzgst.ui.vpad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import cn.evmerix.base.base.BaseHeadActivity

import com.belrero.gzgst.R

import kotlin.jvm.JvmStatic

class ExaminedActivity : BaseHeadActivity(),View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_examined)
        // The listeners are registered before the header is set up. Both calls use the layout set
        // just above, so setContentView must come first.
        initListener()
        initHead()
    }

    private fun initHead() {
        baseHeadView.showBackButton { finish() }
        baseHeadView.showTitle("从业人员诚信考核")
    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.layoutDeal).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layoutProgress).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the two registered row ids are handled. A null view or any other id falls through
        // without starting anything.
        when(v?.id){
            R.id.layoutDeal ->{
                DealActivity.start(this)
            }
            R.id.layoutProgress ->{
                CertificationQueryActivity.start(this)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ExaminedActivity::class.java))
        }
    }
}
