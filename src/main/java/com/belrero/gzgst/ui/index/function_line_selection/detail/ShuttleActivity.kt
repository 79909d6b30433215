/*
 * Lists the bus items passed in as a JSON extra. onCreate sets the layout first, then decodes the
 * JSON into the list field before initView runs, so the adapter has its items from the start. Item
 * taps flow from the adapter's listener to a check for an empty number, then to showDialog, whose
 * positive button dials through CommonUtil.
 */
package com.belrero.gzgst.ui.index.function_line_selection.detail

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.CommonUtil
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.gzgst.rural_travell.bean.QueryCallBusBean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.ShuttleAdapter

/**
 * Shows the village bus items passed in by startActivity. Tapping an item shows the driver's
 * number in a dialog whose call button dials it.
 */
class ShuttleActivity : BaseHeadActivity() {

    private lateinit var adapter: ShuttleAdapter

    companion object {
        /**
         * The list travels as one Gson JSON string under the "list" key.
         */
        fun startActivity(context: Context, list: ArrayList<QueryCallBusBean.BusItemBean>) {
            var intent = Intent(context, ShuttleActivity::class.java)
            intent.putExtra("list", Gson().toJson(list))
            context.startActivity(intent)
        }
    }

    /**
     * This list is filled in onCreate and handed to ShuttleAdapter in initView.
     */
    val list = ArrayList<QueryCallBusBean.BusItemBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shuttle)
        val json = intent.getStringExtra("list")
        var listType = object : TypeToken<List<QueryCallBusBean.BusItemBean>>() {}.type
        // The TypeToken keeps the element type, so Gson builds BusItemBean objects instead of
        // generic maps.
        list.addAll(Gson().fromJson<Any>(json, listType) as ArrayList<QueryCallBusBean.BusItemBean>)
        initHead()
        initView()
    }

    private fun initHead() {
        baseHeadView.showTitle("通村村")
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
    }

    fun initView() {
        adapter = ShuttleAdapter(this,list)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.notifyDataSetChanged()
        adapter.setOnItemClickListener(object : ShuttleAdapter.OnItemClickListener{
            override fun onItemClick(bean: QueryCallBusBean.BusItemBean, position: Int) {
                // TextUtils.isEmpty treats both null and "" as empty. In that case a toast is
                // shown and no dialog opens.
                if(TextUtils.isEmpty(bean.driverTel)){
                    ToastHelper.ShowToast("司机电话号码为空",this@ShuttleActivity)
                    return
                }
                val tel = bean.driverTel
                // The dialog shows the number itself as its message. Pressing the positive button
                // dials it and then dismisses the dialog.
                showDialog(tel, DialogInterface.OnClickListener { dialog, which ->
                    CommonUtil.dial(this@ShuttleActivity, tel)
                    dialog.dismiss()
                })
            }
        })
    }

    /**
     * Only the positive button runs the given listener; the negative button just dismisses the
     * dialog.
     */
    fun showDialog(message: String, listener: DialogInterface.OnClickListener) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setPositiveButton("呼叫", listener)
        builder.setNegativeButton("取消"
        ) { dialog, which -> dialog.dismiss() }.show()
    }
}
