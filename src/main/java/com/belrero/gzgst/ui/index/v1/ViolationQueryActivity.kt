/*
 * Lists the user's bound cars. Tapping a car opens its violation record, a long press unbinds it
 * after confirmation, and two buttons lead to the car-binding screen. getBindCarList is the one
 * loader. First loads (initData, an unbind, a return from binding) show a progress dialog, and
 * pull-to-refresh relies on the swipe spinner instead. The activity owns `list` and hands the same
 * instance to the adapter, so the list is changed in place and then notifyDataSetChanged is
 * called. Binding uses request code 1000, and onActivityResult reloads only for that code with
 * RESULT_OK.
 */
package com.belrero.gzgst.ui.index.v1

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.bean.traffic.BindCarListBean
import cn.evmerix.data.gzgst.custom.repository.HighWayRepository
import cn.evmerix.data.gzgst.custom.repository.LicenseRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.ViolationQueryAdapter
import kotlinx.android.synthetic.main.activity_violation_query.*

/**
 *  违章查询
 */
class ViolationQueryActivity : BaseHeadActivity() {
    // Created in initView. The load callbacks use it, so onCreate must call initView before
    // initData.
    private lateinit var mViolationQueryAdapter: ViolationQueryAdapter
    // The adapter holds this exact instance. Assigning a new list here would leave the adapter
    // showing the old one.
    var list = ArrayList<BindCarListBean>()
    // Released in onDestroy; licenseRepository is not.
    private val mHighWayRepository = HighWayRepository()
    private val licenseRepository = LicenseRepository()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ViolationQueryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_violation_query)
        initHeader()
        initView()
        initData()
        initListener()
    }

    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
        baseHeadView.showTitle("违章查询")
        // Request code 1000 must match the check in onActivityResult for the list to reload after
        // binding.
        baseHeadView.showHeadRightButton("绑车", ContextCompat.getColor(this, R.color.white), View.OnClickListener {
            BindCarActivity.start(this,1000)
        })
    }

    fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        mViolationQueryAdapter = ViolationQueryAdapter(this, list)
        recyclerView.adapter = mViolationQueryAdapter
        // Passes false so no progress dialog is drawn over the swipe spinner.
        swipeRefreshLayout.setOnRefreshListener {
            getBindCarList(false)
        }
        mViolationQueryAdapter.setOnItemClickListener(object : ViolationQueryAdapter.OnItemClickListener {
            override fun onItemClick(bean: BindCarListBean, position: Int) {
                ViolationRecordActivity.start(this@ViolationQueryActivity,bean)
            }

            override fun onItemLongClick(bean: BindCarListBean, position: Int) {
                // Only the positive button calls unBing; cancelling just closes the dialog.
                AlertDialog.Builder(this@ViolationQueryActivity)
                    .setMessage("确认解绑：${bean.carNo}")
                    .setNegativeButton("取消") { di: DialogInterface, _: Int ->
                        di.dismiss()
                    }
                    .setPositiveButton("解绑") { di: DialogInterface, _: Int ->
                        unBing(bean.carNo)
                        di.dismiss()
                    }.show()
            }


        })
    }

    /**
     * 解绑
     */
    fun unBing(carNo: String) {
        // Sends the car number to unbindDriverLicense. On success it reloads the whole list
        // through initData. On error it toasts response?.info, which may be null.
        licenseRepository.unbindDriverLicense(carNo,object : DataCallBack<CustomStringDataBean>() {
            override fun onSuccess(data: CustomStringDataBean?) {
                ToastHelper.ShowToast("解绑成功",this@ViolationQueryActivity)
                // Reloads with isFirst true, so a progress dialog shows while the unbound car
                // drops out.
                initData()
            }

            override fun onError(response: ApiErrorBean?) {
                ToastHelper.ShowToast(response?.info,this@ViolationQueryActivity)
            }

            override fun onComplete() {

            }

        })

    }

    fun initData() {
        getBindCarList(true)
    }

    private fun initListener() {
        btnAdd.setOnClickListener {
            BindCarActivity.start(this,1000)
        }
    }

    /*
        绑车列表
     */
    private fun getBindCarList(isFirst: Boolean) {
        // The dialog is dismissed in onComplete under the same flag, so every dialog shown is
        // closed again.
        if (isFirst) {
            showProgressDialog()
        }
        mHighWayRepository.bindCarList(object : DataListCallBack<BindCarListBean> {
            override fun onSuccess(data: List<BindCarListBean>?, meta: MetaBean?) {
                // A null data list throws here. For example, three cars returned replace the list
                // with those three, hide the empty view and show the list.
                if (data!!.count() > 0) {
                    list.clear()
                    list.addAll(data)
                    mViolationQueryAdapter.notifyDataSetChanged()
                    emptyData.visibility = View.GONE
                    swipeRefreshLayout.visibility = View.VISIBLE
                } else {
                    // On an empty result the list is cleared and the empty view is shown.
                    list.clear()
                    mViolationQueryAdapter.notifyDataSetChanged()
                    emptyData.visibility = View.VISIBLE
                }
            }

            override fun onError(response: ApiErrorBean?) {
                // The list's current items are kept; only the empty view is shown.
                emptyData.visibility = View.VISIBLE
            }

            override fun onComplete() {
                // Runs for both success and error, clearing the spinner after a pull-to-refresh.
                swipeRefreshLayout.isRefreshing = false
                if (isFirst) {
                    dismissProgressDialog()
                }

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the highway repository along with the activity.
        mHighWayRepository.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold, so a cancelled bind or another request code does not reload.
        if(resultCode == Activity.RESULT_OK && requestCode == 1000){
            getBindCarList(true)
        }


    }
}
