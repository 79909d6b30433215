/*
 * Lists shuttle routes between two points chosen elsewhere and lets the user open one of them in
 * CallingCarActivity. start serialises both PoiBean values into JSON extras, and onCreate parses
 * them back, builds the list view, then queries RuralTravelRepository once. The callback replaces
 * the contents of the shared list and notifies the adapter, so the list and the adapter must keep
 * working on the same instance.
 */
package com.belrero.gzgst.ui.index.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.gzgst.rural_travell.bean.QueryShuttleBean
import cn.evmerix.data.gzgst.rural_travell.repository.RuralTravelRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.CallShuttleAdapter
import com.belrero.gzgst.ui.index.function_rural_travel.CallingCarActivity
import kotlinx.android.synthetic.main.activity_countryside_bus.*

class CountrysideBusActivity : BaseHeadActivity() {

    companion object {
        fun start(mContext: Context, mStartPoiBean: PoiBean?, mEndPoiBean: PoiBean?) {
            // If either point is null, nothing is started, so onCreate can rely on both extras
            // being present.
            if (mStartPoiBean != null && mEndPoiBean != null) {
                val intent = Intent(mContext, CountrysideBusActivity::class.java)
                intent.putExtra("mStartPoiBean", GsonUtil.objectToJson(mStartPoiBean))
                intent.putExtra("mEndPoiBean", GsonUtil.objectToJson(mEndPoiBean))
                mContext.startActivity(intent)
            }
        }
    }

    private var mStartPoiBean: PoiBean? = null
    private var mEndPoiBean: PoiBean? = null
    private val mRuralTravelRepository = RuralTravelRepository()
    lateinit var adapter: CallShuttleAdapter
    // Handed to the adapter in initView and later refilled in place by the query callback;
    // assigning a new list would detach the adapter from the data.
    val list = arrayListOf<QueryShuttleBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_countryside_bus)
        // Parses both extras back into PoiBean with the same GsonUtil that serialised them in
        // start.
        mStartPoiBean = GsonUtil.jsonToBean(intent.getStringExtra("mStartPoiBean"), PoiBean::class.java) as PoiBean
        mEndPoiBean = GsonUtil.jsonToBean(intent.getStringExtra("mEndPoiBean"), PoiBean::class.java) as PoiBean
        initView()
        queryData()
    }

    private fun initView() {
        baseHeadView.showBackButton {
            finish()
        }
        baseHeadView.showTitle("通村村")
        adapter = CallShuttleAdapter(this, list)
        adapter.isHideCall(true)
        // Both callbacks open CallingCarActivity with the tapped shuttle, so either action leads
        // to the same screen.
        adapter.setOnItemClickListener(object : CallShuttleAdapter.OnItemClickListener {
            override fun checkShift(bean: QueryShuttleBean, position: Int) {
                CallingCarActivity.start(this@CountrysideBusActivity, bean)
            }

            override fun callShuttle(bean: QueryShuttleBean, position: Int) {
                CallingCarActivity.start(this@CountrysideBusActivity, bean)
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    private fun queryData() {
        // Copied to locals so the null check smart-casts them for use inside the call.
        val mStartPoiBean = this.mStartPoiBean
        val mEndPoiBean = this.mEndPoiBean
        if (mStartPoiBean != null && mEndPoiBean != null) {
            showProgressDialog()
            // Passes the start area code and both coordinate pairs, plus two fixed arguments of
            // 200.
            mRuralTravelRepository.queryShuttle(
                    mStartPoiBean.adcode as String
                    , mStartPoiBean.lat
                    , mStartPoiBean.lon
                    , mEndPoiBean.lat
                    , mEndPoiBean.lon
                    , 200
                    , 200
                    , object : DataListCallBack<QueryShuttleBean> {
                override fun onSuccess(data: MutableList<QueryShuttleBean>?, meta: MetaBean?) {
                    // Clearing before adding keeps a repeated query from duplicating rows; an
                    // empty result leaves the list empty and shows a toast.
                    list.clear()
                    list.addAll(data as List<QueryShuttleBean>)
                    adapter.notifyDataSetChanged()
                    dismissProgressDialog()
                    if (list.size == 0) {
                        ToastHelper.ShowToast("暂无班车路线经过终点位置", this@CountrysideBusActivity)
                    }
                }

                // On error the current rows stay as they are and the server's info text is shown.
                // The dialog is dismissed in both branches because onComplete does nothing.
                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, this@CountrysideBusActivity)
                    dismissProgressDialog()
                }

                override fun onComplete() {}
            }
            )
        }
    }
}
