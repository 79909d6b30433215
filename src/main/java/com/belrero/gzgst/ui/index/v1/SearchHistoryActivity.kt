/*
 * A search-history screen that hides the base header and its divider so that only the layout's own
 * views show, and closes when tvCancel is tapped.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity

import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.activity_search_history.*

class SearchHistoryActivity:BaseHeadActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_history)
        initHeader()
        initView()
    }

    private fun initHeader() {
        // Both the header and its divider line are hidden.
        getBaseHeadView().hideBaseHead()
        getBaseHeadView().hideDivideLine()
    }

    private fun initView() {
        // Cancel just finishes the activity and returns to the previous screen.
        tvCancel.setOnClickListener(View.OnClickListener { finish() })
    }

    companion object{
        fun start(context: Context) {
            val intent = Intent(context, SearchHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
