/*
 * Runs a bus route query screen with a "from" field, a "to" field and one list that holds two
 * adapter sections: place suggestions (StationBean) and bus line results (BusLineBean). Any edit
 * to either field shows the suggestions and hides the results. Once both fields are non-empty
 * after an edit, the keyboard is hidden and the results are shown instead. Tapping a suggestion
 * writes its name into the focused field, which fires that field's watcher again. Both lists are
 * filled once in initData from entries built in code, and the load callbacks only stop the refresh
 * spinner.
 */
package com.belrero.gzgst.ui.index.v1

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.bean.test.BusLineBean
import cn.evmerix.data.data.bean.test.StationBean
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.InquiryBusQueryAdapter
import com.belrero.gzgst.adapter.InquiryBusResultAdapter
import kotlinx.android.synthetic.main.activity_inquiry_bus.*

class InquiryBusActivity : BaseVLayoutLoadmoreActivity<Any>(), View.OnClickListener {

    // Launches the screen with no extras, so it always opens with both fields empty.
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InquiryBusActivity::class.java))
        }
    }

    // Both adapters are lateinit and assigned in initView, so reading them earlier (for example
    // from vLayoutConfig) throws UninitializedPropertyAccessException.
    private lateinit var mInquiryBusQueryAdapter: InquiryBusQueryAdapter
    private lateinit var mInquiryBusResultAdapter: InquiryBusResultAdapter
    // Hold the field texts captured when the swap button is pressed; only onClick reads or writes
    // them.
    private var mFromLoc: String = ""
    private var mToLoc: String = ""
    // Filled in initData and then copied into the suggestion adapter.
    var list: ArrayList<StationBean> = arrayListOf()
    var mBusLineBeans: ArrayList<BusLineBean> = arrayListOf()

    // The adapters are created and wired before both sections are hidden, so the list starts empty
    // on screen even though initData later gives it content.
    override fun initView() {
        initHeader()
        var dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.divide_line))
        recyclerView.addItemDecoration(dividerItemDecoration)
        mInquiryBusQueryAdapter = InquiryBusQueryAdapter(this)
        mInquiryBusQueryAdapter.setOnItemClickListener(object :
            InquiryBusQueryAdapter.OnItemClickListener {
            // Only the field that has focus receives the name; if neither has focus, the tap
            // changes nothing. setText fires that field's TextWatcher, so the result list can
            // appear right after a pick.
            override fun onItemClick(bean: StationBean, position: Int) {
                if (route_plan_from_edit.hasFocus()) {
                    route_plan_from_edit.setText(bean.name, TextView.BufferType.EDITABLE)
                } else if (route_plan_to_edit.hasFocus()) {
                    route_plan_to_edit.setText(bean.name, TextView.BufferType.EDITABLE)
                }
            }
        })

        mInquiryBusResultAdapter = InquiryBusResultAdapter(this)
        mInquiryBusResultAdapter.setOnItemClickListener(object :
            InquiryBusResultAdapter.OnItemClickListener {
            override fun onItemClick(bean: BusLineBean, position: Int) {
                // The tapped bean and position are not passed on, because start takes only a
                // context, so every result opens the same detail screen.
                RouteDetailActivity.start(this@InquiryBusActivity)
            }

        })
        initListener()
        mInquiryBusResultAdapter.setVisible(false)
        mInquiryBusQueryAdapter.setVisible(false)
    }

    // The two watchers share the same logic, and each one checks both fields rather than only its
    // own.
    private fun initListener() {
        route_plan_exchange_btn.setOnClickListener(this)

        route_plan_from_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // afterTextChanged runs after onTextChanged for the same edit, so it overrides the
                // suggestion state. For example, with from="A" and to empty, typing "B" into to
                // first shows suggestions, then sees both fields filled, hides the keyboard and
                // switches to results.
                if (!TextUtils.isEmpty(route_plan_from_edit.text.toString()) && !TextUtils.isEmpty(
                        route_plan_to_edit.text.toString()
                    )
                ) {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        window.decorView.windowToken, 0
                    )
                    mInquiryBusResultAdapter.setVisible(true)
                    mInquiryBusQueryAdapter.setVisible(false)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This runs on every change, including setText from a suggestion tap or a swap, so
                // each edit first falls back to suggestions.
                mInquiryBusResultAdapter.setVisible(false)
                mInquiryBusQueryAdapter.setVisible(true)
            }
        })
        // Mirrors the "from" watcher, so finishing either field can trigger the result view.
        route_plan_to_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(route_plan_from_edit.text.toString()) && !TextUtils.isEmpty(
                        route_plan_to_edit.text.toString()
                    )
                ) {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        window.decorView.windowToken,
                        0
                    )
                    mInquiryBusResultAdapter.setVisible(true)
                    mInquiryBusQueryAdapter.setVisible(false)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mInquiryBusResultAdapter.setVisible(false)
                mInquiryBusQueryAdapter.setVisible(true)
            }

        })
    }

    // The back button closes the activity without any other cleanup.
    private fun initHeader() {
        baseHeadView.showBackButton(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        baseHeadView.showTitle("公交查询")
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_inquiry_bus
    }

    // Suggestions are added before results, so when both are visible the suggestion section sits
    // above the results. The load-more tip view is turned off.
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        return BaseVLayoutConfigBuilder.newBuilder()
            .setRecyclerView(recyclerView)
            .setLoadMoreSwipeRefreshLayout(swipeRefreshLayout)
            .addBaseVLayoutAdapter(mInquiryBusQueryAdapter, false)
            .addBaseVLayoutAdapter(mInquiryBusResultAdapter, false)
            .setShowLoadMoreTipsView(false)
            .build()
    }

    // Only the swap button is registered with this listener. Each setText fires that field's
    // watcher. Swapping from="A", to="B" ends with both watchers showing results. Swapping
    // from="A", to="" leaves "from" empty, so suggestions stay visible.
    override fun onClick(v: View?) {
        when (v?.id) {
            com.hgsoft.qtt.R.id.route_plan_exchange_btn -> {
                mFromLoc = route_plan_from_edit.text.toString()
                mToLoc = route_plan_to_edit.text.toString()
                route_plan_from_edit.setText(mToLoc, TextView.BufferType.EDITABLE)
                route_plan_to_edit.setText(mFromLoc, TextView.BufferType.EDITABLE)
                mToLoc = mFromLoc
                mFromLoc = mToLoc
            }
        }
    }

    // Builds five place entries and four bus line entries in code and appends them to the
    // adapters' entities. This happens once, with no query tied to what the user typed.
    override fun initData() {
        var stationBean = StationBean()
        stationBean.name = "观山湖区"
        stationBean.detail = "区县·贵州省贵阳市观山湖区"
        stationBean.dis = 10.0
        stationBean.lat = 10.0
        stationBean.lng = 10.0
        stationBean.type = StationBean.Type.NORMAL
        var stationBean1 = StationBean()
        stationBean1.name = "观山湖一号"
        stationBean1.detail = "住宅区·贵州省贵阳市观山湖区金阳开发区…"
        stationBean1.dis = 10.0
        stationBean1.lat = 10.0
        stationBean1.lng = 10.0
        stationBean1.type = StationBean.Type.NORMAL
        var stationBean2 = StationBean()
        stationBean2.name = "观山湖公园"
        stationBean2.detail = "公园·贵州省贵阳市观山湖区风情街22号"
        stationBean2.dis = 10.0
        stationBean2.lat = 10.0
        stationBean2.lng = 10.0
        stationBean2.type = StationBean.Type.NORMAL
        var stationBean3 = StationBean()
        stationBean3.name = "观山湖行政中心"
        stationBean3.detail = "政府·贵州省贵阳市观山湖区"
        stationBean3.dis = 10.0
        stationBean3.lat = 10.0
        stationBean3.lng = 10.0
        stationBean3.type = StationBean.Type.NORMAL
        var stationBean4 = StationBean()
        stationBean4.name = "观山湖公园(南门)"
        stationBean4.detail = "区县·贵州省贵阳市观山湖区"
        stationBean4.dis = 10.0
        stationBean4.lat = 10.0
        stationBean4.lng = 10.0
        stationBean4.type = StationBean.Type.NORMAL
        list.add(stationBean)
        list.add(stationBean1)
        list.add(stationBean2)
        list.add(stationBean3)
        list.add(stationBean4)
        // addAll appends rather than replaces, so a second call of initData would list every entry
        // twice. notifyDataSetChanged is needed for the list to redraw with the new items.
        mInquiryBusQueryAdapter.entities.addAll(list)
        mInquiryBusQueryAdapter.notifyDataSetChanged()

        var busLineBean = BusLineBean()
        busLineBean.name = "48路->2路环线"
        busLineBean.dis = "4.9"
        busLineBean.time = "20"
        busLineBean.stationCount = 6
        busLineBean.detail = "在贵阳高新区管委站上车，在西南美食广场站下车"

        var busLineBean1 = BusLineBean()
        busLineBean1.name = "209路"
        busLineBean1.dis = "4.9"
        busLineBean1.time = "20"
        busLineBean1.stationCount = 6
        busLineBean1.detail = "在贵阳高新区管委站上车，在西南美食广场站下车"

        var busLineBean2 = BusLineBean()
        busLineBean2.name = "218路"
        busLineBean2.dis = "4.9"
        busLineBean2.time = "20"
        busLineBean2.stationCount = 6
        busLineBean2.detail = "在贵阳高新区管委站上车，在西南美食广场站下车"

        var busLineBean3 = BusLineBean()
        busLineBean3.name = "263路"
        busLineBean3.dis = "4.9"
        busLineBean3.time = "20"
        busLineBean3.stationCount = 6
        busLineBean3.detail = "在贵阳人才城站上车，在西南美食广场站下车"
        mBusLineBeans.add(busLineBean)
        mBusLineBeans.add(busLineBean1)
        mBusLineBeans.add(busLineBean2)
        mBusLineBeans.add(busLineBean3)
        // Same append-then-notify step for the result section, which stays hidden until both
        // fields are filled.
        mInquiryBusResultAdapter.entities.addAll(mBusLineBeans)
        mInquiryBusResultAdapter.notifyDataSetChanged()
    }

    // Only clears the refresh indicator, so pulling to refresh leaves both lists unchanged.
    override fun firstLoad() {
        swipeRefreshLayout.isRefreshing = false
    }

    // Like firstLoad, this only stops the spinner, so reaching the end of the list adds no items.
    override fun loadMore() {
        swipeRefreshLayout.isRefreshing = false
    }

}
