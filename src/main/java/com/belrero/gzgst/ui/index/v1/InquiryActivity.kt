/*
 * Displays the activity_inquiry layout under a header whose back button finishes the activity and
 * whose title is fixed; the page's content comes from that layout.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity

import com.belrero.gzgst.R

class InquiryActivity : BaseHeadActivity(), View.OnClickListener {

    companion object {
        /**
         * 启动当前页面
         */
        fun start(context: Context) {
            // Launched with no extras, so the page needs nothing from its caller.
            val intent = Intent(context, InquiryActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inquiry)
        initHeader()
        initView()
        initListener()
    }

    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("查询须知")
    }

    private fun initView() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    private fun initListener() {

    }

}
