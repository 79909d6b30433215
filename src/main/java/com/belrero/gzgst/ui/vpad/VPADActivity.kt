/*
 * Entry screen with three image buttons. btn1 and btn2 both open AssessmentIndexActivity, passing
 * 1 or 2 so that screen can tell which one was chosen. btn3 opens GovernmentQueryActivity.
 * onCreate sets the layout before initHead and initListener, because both look up views in it.
 */
package com.belrero.gzgst.ui.vpad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.evmerix.base.base.BaseHeadActivity

import com.belrero.gzgst.R
import com.belrero.gzgst.ui.index.v3.GovernmentQueryActivity

class VPADActivity : BaseHeadActivity(),View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpad_index)
        initHead()
        initListener()
    }

    /**
     * All three buttons share this activity as their listener, and onClick tells them apart by
     * view id.
     */
    private fun initListener() {
        findViewById<ImageView>(R.id.btn1).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn2).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn3).setOnClickListener(this)
    }

    private fun initHead() {
        baseHeadView.showBackButton { finish() }
        baseHeadView.showTitle("一网通办")
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn1 ->{
                // The same target screen is reused for both buttons. Only the integer argument
                // differs: 1 here, 2 for btn2.
                AssessmentIndexActivity.start(this, 1)
            }
            R.id.btn2 ->{
                AssessmentIndexActivity.start(this, 2)
            }
            R.id.btn3 ->{
                GovernmentQueryActivity.start(this)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VPADActivity::class.java))
        }
    }
}
