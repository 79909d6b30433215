/*
 * Lists the buses that can be called for a shuttle request and lets the user phone a bus driver.
 * The caller passes a QueryShuttleBean as JSON, and onCreate restores it before it builds the
 * header, the list and the first load. getData sends the bean's road, direction and order number
 * to the repository and refills the list the adapter shares; pull-to-refresh runs the same query
 * again. A call button on an item asks for confirmation before dialing.
 */
package com.belrero.gzgst.ui.index.function_rural_travel

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.rural_travell.bean.QueryCallBusBean
import cn.evmerix.data.gzgst.rural_travell.bean.QueryShuttleBean
import cn.evmerix.data.gzgst.rural_travell.repository.RuralTravelRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.CallingCarAdapter

import kotlinx.android.synthetic.main.activity_calling_car.*

class CallingCarActivity : BaseHeadActivity() {

    private lateinit var mCallingCarAdapter: CallingCarAdapter
    private val mRuralTravelRepository = RuralTravelRepository()
    // The adapter gets this same instance, so getData changes it in place and only needs to notify
    // the adapter.
    private val list = arrayListOf<QueryCallBusBean.BusItemBean>()

    // Stays null until onCreate parses the extra; getData dereferences it with !!, so the activity
    // must be started through start.
    private var bean: QueryShuttleBean? = null

    companion object {
        fun start(mContext: Context, bean: QueryShuttleBean) {
            val intent = Intent(mContext, CallingCarActivity::class.java)
            // Sent as a JSON string under the "childBean" key, which onCreate reads back with the
            // same key.
            intent.putExtra("childBean", Gson().toJson(bean))
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calling_car)
        bean = Gson().fromJson(intent.getStringExtra("childBean"), QueryShuttleBean::class.java)
        initHead()
        // initView must run before initData, because the request callback uses the lateinit
        // adapter.
        initView()
        initData()
    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { this@CallingCarActivity.finish() })
        baseHeadView.showTitle("呼叫车辆")
    }

    fun initView() {
        swipeRefreshLayout.setOnRefreshListener {
            getData()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        mCallingCarAdapter = CallingCarAdapter(this, list)
        mCallingCarAdapter.setOnItemClickListener(object : CallingCarAdapter.OnItemClickListener {
            override fun call(bean: QueryCallBusBean.BusItemBean) {
                // A null or empty number shows a toast and opens no dialog.
                if (TextUtils.isEmpty(bean.driverTel)) {
                    ToastHelper.ShowToast("司机电话号码为空", this@CallingCarActivity)
                    return
                }
                // The dialog shows the number itself; confirming dials it, then closes the dialog.
                showDialog(bean.driverTel, DialogInterface.OnClickListener { dialog, which ->
                    CommonUtil.dial(this@CallingCarActivity, bean.driverTel)
                    dialog.dismiss()
                })
            }

        })
        recyclerView.adapter = mCallingCarAdapter
    }

    fun initData() {
        getData()
    }


    fun showDialog(message: String, listener: DialogInterface.OnClickListener) {
        val builder = AlertDialog.Builder(this)
        with(builder)
        {
            setMessage(message)
            setPositiveButton("呼叫", listener)
            setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
            show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes the activity's destruction on to the repository this screen owns.
        mRuralTravelRepository.onDestroy()
    }


    private fun getData() {
        // roadId may be passed as null, but direction and onOrderNo are read through bean!!.
        mRuralTravelRepository.queryCallShuttle(bean?.roadId,
            bean!!.direction, bean!!.onOrderNo,
            object : DataCallBack<QueryCallBusBean>() {
                override fun onSuccess(data: QueryCallBusBean?) {
                    // Clearing first makes a refresh replace the list instead of appending to it;
                    // if data or busItem is null, the list stays empty.
                    list.clear()
                    data?.busItem?.let { list.addAll(it) }
                    // The adapter also receives the whole response, not only the items.
                    mCallingCarAdapter.setGroup(data)
                    mCallingCarAdapter.notifyDataSetChanged()
                }

                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, this@CallingCarActivity)
                }

                override fun onComplete() {
                    // Stops the pull-to-refresh spinner when the request completes.
                    swipeRefreshLayout.isRefreshing = false
                }

            })
    }
}
