/*
 * Shows the details of one real-time traffic event whose id arrives as the shareId extra. onCreate
 * sets up the header; initData then checks the id, shows a progress dialog and asks
 * RealTimeTrafficRepository for the detail. The result fills the status label and the text fields.
 * The dialog is dismissed in both the error and the completion callbacks, and onDestroy hands
 * cleanup to the repository.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.bean.traffic.RealTimeTrafficDetailBean
import cn.evmerix.data.gzgst.custom.repository.RealTimeTrafficRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.activity_event_detail.*

/**
 * 事件详情
 */
class EventDetailActivity : BaseHeadActivity() {

    private val mRealTimeTrafficRepository = RealTimeTrafficRepository()
    // Holds a single space until initData overwrites it from the Intent.
    private var id_2: String = " "

    companion object {
        fun start(mContext: Context, id: String) {
            val intent = Intent(mContext, EventDetailActivity::class.java)
            intent.putExtra("shareId", id)
            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)
        initHead()
        initView()
        initData()

    }

    fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
        baseHeadView.showTitle("事件详情")
    }

    fun initData(){
        // The !! throws if the extra is absent; an empty id instead closes the screen before any
        // request is made.
        id_2 = intent.getStringExtra("shareId")!!
        if (TextUtils.isEmpty(id_2)) {
            finish()
            return
        }
        showProgressDialog()
        mRealTimeTrafficRepository.getRealTimeTrafficDetail(
            id_2,
            object : DataCallBack<RealTimeTrafficDetailBean>() {
                override fun onSuccess(data: RealTimeTrafficDetailBean?) {
                    // Status codes "1" to "4" map to fixed labels; a null bean or any other code
                    // leaves the status text as it was laid out.
                    when (data?.eventStatus) {
                        "1" -> {
                            status.text = "未处理"
                        }
                        "2" -> {
                            status.text = "处理中"
                        }
                        "3" -> {
                            status.text = "已解除"
                        }
                        "4" -> {
                            status.text = "全部"
                        }
                    }
                    tvEventType.text = data?.eventType
                    tvAccidentType.text = data?.eventCause
                    tvDate.text = data?.happenedTime
                    tvLocation.text = data?.eventLocation
                    // Only the description gets an empty-string fallback; the other fields are set
                    // straight from the bean, so a null bean passes null to each of them.
                    detail.text = data?.eventDesc ?: ""
                }

                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, this@EventDetailActivity)
                    dismissProgressDialog()
                }

                override fun onComplete() {
                    dismissProgressDialog()
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        mRealTimeTrafficRepository.onDestroy()
    }

    fun initView() {
    }
}
