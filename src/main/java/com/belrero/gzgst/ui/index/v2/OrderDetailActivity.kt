/*
 * Shows one order's details and lets the user cancel it while it waits for a driver. onCreate runs
 * initView first, which parses the OrderBean JSON from the "childBean" extra. initData runs next
 * and queries the detail by that bean's id, so the two calls cannot swap places. iniOrderDetail
 * fills the views and copies orderStatus into status, and the toAction click handler reads status
 * to decide whether to cancel. A successful cancel closes the screen, and MyOrderActivity reloads
 * its list when it resumes.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.helper.MoneyHelper
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.EmptyBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.rural_travell.bean.OrderBean
import cn.evmerix.data.gzgst.rural_travell.bean.OrderDetailBean
import cn.evmerix.data.gzgst.rural_travell.repository.RuralTravelRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.web.WebActivityHelper

/**
 * 订单详情
 */
class OrderDetailActivity : BaseHeadActivity() {
    private val repository: RuralTravelRepository = RuralTravelRepository()

    /**
     * Stays null when the extra is missing, and getOrderDetail then shows a toast and makes no
     * request.
     */
    private var mOrderBean: OrderBean? = null
    /**
     * Copied from orderStatus once the detail loads. Until then it stays -1, so tapping toAction
     * before the detail arrives does nothing.
     */
    private var status = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_detail)

        initHead()
        initView()
        initListener()
        // Must follow initView, because getOrderDetail reads mOrderBean, which only initView sets.
        initData()
    }

    private fun initHead() {
        baseHeadView.showTitle("订单详情")
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
    }

    private fun initView() {
        // The key matches the one written in start().
        val bean = intent.getStringExtra("childBean")
        if (bean != null) {
            mOrderBean = Gson().fromJson(bean, OrderBean::class.java)
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.toIntro).setOnClickListener {
            WebActivityHelper.jumpToAgreementCharterCar(this@OrderDetailActivity)
        }
        findViewById<TextView>(R.id.toAction).setOnClickListener {
            // Only statuses 0 and 1 start a cancel, and every other value, including the initial
            // -1, makes the tap do nothing.
            when(status){
                0-> cancelOrder()
                1-> cancelOrder()
            }
        }
    }

    fun initData() {
        getOrderDetail()
    }

    fun cancelOrder(){
        repository.cancelOrder(mOrderBean?.id, object : DataCallBack<EmptyBean>() {
            // Finishing right after the toast returns to the list, whose onResume reloads the
            // orders.
            override fun onSuccess(data: EmptyBean?) {
                ToastHelper.ShowToast("订单取消成功",this@OrderDetailActivity)
                finish()
            }

            // Shows the server's message and leaves the screen open, so the user can tap again.
            override fun onError(response: ApiErrorBean?) {
                ToastHelper.ShowToast(response?.info,this@OrderDetailActivity)
            }

            override fun onComplete() {
            }

        })
    }

    private fun getOrderDetail() {
        if (mOrderBean == null) {
            ToastHelper.ShowToast("订单详情获取失败，请重试", this)
            return
        }
        repository.queryOrderDetail(mOrderBean?.id, object : DataCallBack<OrderDetailBean>() {
            override fun onSuccess(data: OrderDetailBean?) {
                // If data is null, the views keep their layout defaults and status stays -1.
                if (data != null) {
                    iniOrderDetail(data)
                }
            }

            override fun onError(response: ApiErrorBean?) {
                ToastHelper.ShowToast(response?.info,this@OrderDetailActivity)
                // The screen closes only when the message text is exactly this string. A null info
                // or any other text only shows the toast.
                if(TextUtils.equals(response?.info,"包车订单不存在")){
                    finish()
                }
            }

            override fun onComplete() {
            }

        })
    }

    private fun iniOrderDetail(data: OrderDetailBean) {
        // status is set before the branches, so the click handler sees the new value. A status
        // outside 0..6 changes no status views, but the route fields below are still filled.
        status = data.orderStatus
        when (status) {
            0 -> {
                findViewById<TextView>(R.id.orderStatus).text = "待接单"
                findViewById<TextView>(R.id.toAction).text = "取消订单"
                findViewById<TextView>(R.id.money).apply {
                    // Unlike the other branches, the price is put in through string interpolation
                    // instead of MoneyHelper. For example, an orderPrice of 120 shows as "预估￥120".
                    text = "预估￥${data.orderPrice}"
                }
                findViewById<TextView>(R.id.info).apply {
                    text = "已通知司机，等待司机接单"
                }
                findViewById<TextView>(R.id.money).apply{
                    visibility = View.VISIBLE
                }
            }
            1 -> {
                findViewById<TextView>(R.id.orderStatus).text = "待付款"
                findViewById<TextView>(R.id.toAction).text = "取消订单"
                // The button text is set and then hidden, so in this state the cancel branch for
                // status 1 cannot be reached through the button.
                findViewById<TextView>(R.id.toAction).apply{
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.info).apply{
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.money).apply{
                    text = MoneyHelper.`formatWith￥`(data.orderPrice)
                    visibility = View.VISIBLE
                }
            }
            2 -> {
                findViewById<TextView>(R.id.orderStatus).text = "已付款"
                findViewById<TextView>(R.id.toAction).text = "删除订单"
                findViewById<TextView>(R.id.info).apply{
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.toAction).apply{
                    visibility = View.GONE
                }
                // Only the text changes, so the price keeps whatever visibility the layout gives
                // it.
                findViewById<TextView>(R.id.money).apply{
                    text = MoneyHelper.`formatWith￥`(data.orderPrice)
                }
            }
            3 -> {
                findViewById<TextView>(R.id.orderStatus).text = "已关闭"
                findViewById<TextView>(R.id.toAction).text = "删除订单"
                findViewById<TextView>(R.id.info).apply {
                    text = "未接单取消，订单已关闭"
                }
                findViewById<TextView>(R.id.toAction).apply{
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.money).apply{
                    text = MoneyHelper.`formatWith￥`(data.orderPrice)
                }
            }
            4 -> {
                findViewById<TextView>(R.id.orderStatus).text = "已退款"
                findViewById<TextView>(R.id.toAction).text = "删除订单"
                findViewById<TextView>(R.id.toAction).apply{
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.info).apply{
                    visibility = View.GONE
                }
                // For statuses 4 to 6, the action, info and price are all hidden, and only the
                // status label and trip fields remain.
                findViewById<TextView>(R.id.money).apply{
                    visibility = View.GONE
                }
            }
            5 -> {
                findViewById<TextView>(R.id.orderStatus).text = "已完成"
                findViewById<TextView>(R.id.toAction).text = "删除订单"
                findViewById<TextView>(R.id.toAction).apply{
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.info).apply{
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.money).apply{
                    visibility = View.GONE
                }
            }
            6 -> {
                findViewById<TextView>(R.id.orderStatus).text = "已拒接"
                findViewById<TextView>(R.id.toAction).text = "删除订单"
                findViewById<TextView>(R.id.toAction).apply{
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.info).apply{
                    visibility = View.GONE
                }
                findViewById<TextView>(R.id.money).apply{
                    visibility = View.GONE
                }
            }
        }
        findViewById<TextView>(R.id.formLocation).apply {
            text = data.startAdd
        }
        findViewById<TextView>(R.id.toLocation).apply {
            text = data.endAdd
        }
        // 0 shows "单程", and any other value shows "多天".
        if(data.rideType == 0){
            findViewById<TextView>(R.id.method).apply {
                text = "单程"
            }
        }else{
            findViewById<TextView>(R.id.method).apply {
                text = "多天"
            }
        }
        findViewById<TextView>(R.id.startTime).apply {
            text = data.useTime
        }
        findViewById<TextView>(R.id.distance).apply {
            // Numbers are turned into text through templates, because passing an Int to setText
            // would be read as a string resource id.
            text = "${data.kilometreNum}"
        }
        findViewById<TextView>(R.id.carType).apply {
            text = "${data.seat}"
        }
        findViewById<TextView>(R.id.phone).apply {
            text = data.contactTel
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        repository.onDestroy()
    }

    companion object {
        /**
         * bean should be OrderBean JSON, since initView parses it with Gson. Malformed JSON makes
         * fromJson throw.
         */
        fun start(context: Context, bean: String) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("childBean", bean)
            context.startActivity(intent)
        }
    }
}
