/*
 * A menu screen for the vehicle certificate annual review. onCreate sets the layout, header and
 * row listeners. onClick opens CarDealActivity for the deal row or CarQueryActivity for the
 * progress row, while a tap on the layoutMy row does nothing.
 */
package com.belrero.gzgst.ui.vpad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import cn.evmerix.base.base.BaseHeadActivity
import com.belrero.gzgst.R

class CarIndexActivity : BaseHeadActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_car_index)
        initHead()
        initListener()
    }

    /**
     * All three rows share this activity as their listener, so onClick tells them apart by view
     * id.
     */
    private fun initListener() {
        findViewById<RelativeLayout>(R.id.layoutDeal).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layoutProgress).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layoutMy).setOnClickListener(this)
    }

    private fun initHead() {
        getBaseHeadView().showBackButton({ view -> finish() })
        getBaseHeadView().showTitle("普通货物运输车辆道路运输证年审")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layoutDeal -> {
                CarDealActivity.start(this)
            }
            R.id.layoutProgress -> {
                CarQueryActivity.start(this)
            }
            R.id.layoutMy -> {
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, CarIndexActivity::class.java)
            context.startActivity(starter)
        }
    }
}
