/*
 * Lets the user pick an origin and a destination, swap them, or fill both from a list of past
 * routes. The history starts with two hard-coded entries handed to PathHistoryAdapter, and tapping
 * an entry splits it on its hyphen into the two text fields. Tapping either field opens
 * ChooseStationPointActivity for a result, with request code 1 for the origin and 0 for the
 * destination. onActivityResult then writes the returned text into the matching field.
 */
package com.belrero.gzgst.ui.index.v1

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseHeadActivity

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.PathHistoryAdapter

class PathRateActivity : BaseHeadActivity(), View.OnClickListener {
    /**
     * Created in initView, which must run before initData, because initData hands its list to this
     * adapter through a safe call.
     */
    private var mPathHistoryAdapter: PathHistoryAdapter? = null
    private var historylist: ArrayList<String>? = null

    /**
     * Scratch copies of both fields, filled only while swapping.
     */
    private var mFromLoc: String = ""
    private var mToLoc: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setThemeWhite(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_path_rate)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        initHeader()
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.rl_route_plan_to_edit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_route_plan_from_edit).setOnClickListener(this)
        findViewById<ImageView>(R.id.route_plan_exchange_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tvClearHistory).setOnClickListener(this)
    }

    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener {
            this@PathRateActivity.finish()
        })
        baseHeadView.showTitle("路径费率")

        baseHeadView.changeWhiteThemeStyle()
    }

    private fun initView() {
        mPathHistoryAdapter = PathHistoryAdapter(this)
        findViewById<RecyclerView>(R.id.rc_history).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_history).adapter = mPathHistoryAdapter
        mPathHistoryAdapter?.setOnItemClickListener(object: PathHistoryAdapter.OnItemClickListener{
            override fun onItemClick(bean: String, position: Int) {
                // Each entry is expected to hold a '-': the text before the first one becomes the
                // origin and everything after it the destination, so "A-B-C" gives "A" and "B-C".
                val index = bean.indexOf("-")
                val from_legend = bean.substring(0,index)
                val to_legend = bean.substring(index+1,bean.length)
                findViewById<TextView>(R.id.route_plan_from_edit).text = from_legend
                findViewById<TextView>(R.id.route_plan_to_edit).text = to_legend
            }
        })
    }

    private fun initData() {
        historylist = ArrayList<String>()
        historylist!!.add("东王庙-大坝山站")
        historylist!!.add("机场北-贵阳南站")
        // The adapter receives the list and is then told to redraw all rows.
        mPathHistoryAdapter?.setDataList(historylist!!)
        mPathHistoryAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_route_plan_from_edit -> {
                // Request code 1 marks the origin pick and 0 the destination pick;
                // onActivityResult checks the same codes.
                ChooseStationPointActivity.startForResult(this, 1)
            }
            R.id.rl_route_plan_to_edit -> {
                ChooseStationPointActivity.startForResult(this, 0)
            }
            R.id.route_plan_exchange_btn -> {
                // Both texts are read before either is written, so neither value is lost in the
                // swap.
                mFromLoc = findViewById<TextView>(R.id.route_plan_from_edit).text.toString()
                mToLoc = findViewById<TextView>(R.id.route_plan_to_edit).text.toString()
                // For example, origin "A" and destination "B" become origin "B" and destination
                // "A".
                findViewById<TextView>(R.id.route_plan_from_edit).setText(mToLoc, TextView.BufferType.EDITABLE)
                findViewById<TextView>(R.id.route_plan_to_edit).setText(mFromLoc, TextView.BufferType.EDITABLE)
                mToLoc = mFromLoc
            }
            R.id.tvClearHistory -> {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves both fields as they were; an OK result without a "result" extra
        // clears the matching field.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                findViewById<TextView>(R.id.route_plan_from_edit).setText(data?.getStringExtra("result"),TextView.BufferType.EDITABLE)
            }
            if (requestCode == 0) {
                findViewById<TextView>(R.id.route_plan_to_edit).setText(data?.getStringExtra("result"),TextView.BufferType.EDITABLE)
            }
        }
    }

    companion object {
        /**
         * Opens the screen with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PathRateActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
