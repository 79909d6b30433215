/*
 * Lets the user pick a plate colour from a bottom-sheet list and enter a plate number, then
 * queries the repository and shows the result text in tvDes. onCreate sets up the header, then the
 * button listeners, then the dialog. The dialog field is created in initPop and is read both by
 * the colour-row click handler and by the adapter's item callback. The chosen colour is kept only
 * as the text of tvChose, and that text is also the value sent with the query.
 */
package com.belrero.gzgst.ui.vpad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.bean.user.CertificationBean
import cn.evmerix.data.gzgst.custom.repository.VPADRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.orange.amaplike.utils.RecyclerViewDivider
import com.belrero.gzgst.DataProvider
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.SimpleCarRecycleAdapter
import com.belrero.gzgst.utils.Util

import kotlinx.android.synthetic.main.activity_car_query.*

class CarQueryActivity : BaseHeadActivity() {

    // A single repository instance is reused for every query made from this screen.
    val repository = VPADRepository()
    // Nullable because initPop builds it after onCreate has already wired the listeners. The
    // listeners only dereference it when clicked, and by then it has been set.
    var dialog: BottomSheetDialog? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // A plain launch with no extras, so the caller passes no input to this screen.
            context.startActivity(Intent(context, CarQueryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_query)
        initHead()
        initListener()
        initPop()
    }

    // Inflates bottom_dialog_item with a null parent and fills its list and title. The sheet can
    // be dismissed by a back press or by touching outside it.
    private fun initPop() {
        dialog = BottomSheetDialog(this)
        var inflater = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_item, null)
        var recyclerView = inflater.findViewById<RecyclerView>(R.id.mRecycler)
        var tv = inflater.findViewById<TextView>(R.id.tv)
        initDialogList(recyclerView)
        tv.text = "请选择车牌颜色"
        dialog?.setContentView(inflater)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
    }

    private fun initDialogList(recyclerView: RecyclerView) {
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.findViewById<View>(R.id.viDivide)
        var adapter = SimpleCarRecycleAdapter()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(RecyclerViewDivider(this, 0))
        adapter.setOnItemClickListener(object : SimpleCarRecycleAdapter.onItemClickListener{
            // The id argument is ignored here. Only the display name is kept, and that name is
            // later sent as the colour value.
            override fun onItemLick(position: Int, name: String, id: String) {
                tvChose.text = name
                dialog?.cancel()
            }
        })
        // The colour entries come from DataProvider.getCarColor().
        adapter.setData(DataProvider.getCarColor())
    }

    private fun initListener() {
        layoutType.setOnClickListener {
            dialog?.show()
        }

        // Validates the colour and then the plate number. At the first missing value it shows a
        // toast and returns, so no request is sent and no progress dialog appears.
        btn.setOnClickListener {
            var chose = tvChose.text.toString()
            var name = edName.text.toString()
            // This compares against the literal default label, so it relies on tvChose starting
            // with exactly that text.
            if (chose == "请选择") {
                Util.toast("请选择车牌颜色")
                return@setOnClickListener
            }
            // Only an empty string is rejected, so whitespace-only input is passed to the query.
            if (name == "") {
                Util.toast("请输入车牌号")
                return@setOnClickListener
            }
            showProgressDialog("查询中...")
            repository.queryCar(chose, name, object : DataCallBack<CertificationBean>() {
                override fun onSuccess(data: CertificationBean?) {
                    // A state of 0 shows the not-found message. Any other state, or a null result,
                    // falls through to showing certifyFile.
                    if (data != null && data?.state==0) {
                        tvDes.text = "未查询到相关数据"
                    } else {
                        tvDes.text = data?.certifyFile
                    }
                }

                override fun onError(response: ApiErrorBean?) {
                    // Errors are shown in the result area rather than as a toast.
                    tvDes.text = response?.info
                }

                override fun onComplete() {
                    // Closes the progress dialog that was opened just before the request.
                    dismissProgressDialog()
                }
            })
        }
    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
        baseHeadView.showTitle("查询办理进度")
    }
}
