/*
 * Shows the hotline page with a single call button; tapping it passes the number 12328 to
 * CommonUtil.dial, the same number shown in the header title.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.CommonUtil

import com.belrero.gzgst.R

class HotLineActivity : BaseHeadActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context){
            val intent=Intent(context,HotLineActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_hot_line)

        initHead()
        initView()
        initListener()
    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("12328热线")
    }

    private fun initListener() {
        findViewById<Button>(R.id.btnCallHotLine).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id){
            R.id.btnCallHotLine->{
                // The number is written here and again in the title in initHead; a change to one
                // needs the same change to the other.
                CommonUtil.dial(this,"12328")
            }
        }
    }

    private fun initView(){

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
