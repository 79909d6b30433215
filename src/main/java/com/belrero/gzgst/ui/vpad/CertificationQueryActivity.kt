/*
 * Collects a qualification-certificate category from a bottom-sheet list, plus a name and an
 * ID-card number, then asks the repository for progress and shows the returned description in
 * tvDes. onCreate wires the header and the button listeners before initPop builds the dialog, and
 * the click handlers only use the dialog later. Picking a category writes the visible label into
 * tvChose and its id into choseId. Validation reads the label, while the request sends the id.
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
import com.belrero.gzgst.adapter.SimpleRecycleAdapter
import com.belrero.gzgst.utils.Util

import kotlinx.android.synthetic.main.activity_certification_query.*

class CertificationQueryActivity : BaseHeadActivity() {

    val repository = VPADRepository()
    var dialog: BottomSheetDialog? = null
    // Empty until a list item is picked. It is set together with tvChose, so once the label check
    // passes it holds the matching item's id.
    var choseId = ""

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CertificationQueryActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification_query)
        initHead()
        initListener()
        initPop()
    }

    // Builds the category sheet from bottom_dialog_item with a null parent. The sheet closes on a
    // back press or an outside touch.
    private fun initPop() {
        dialog = BottomSheetDialog(this)
        var inflater = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_item, null)
        var recyclerView = inflater.findViewById<RecyclerView>(R.id.mRecycler)
        var tv = inflater.findViewById<TextView>(R.id.tv)
        initDialogList(recyclerView)
        tv.text = "从业资格证类别选择"
        dialog?.setContentView(inflater)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
    }

    private fun initDialogList(recyclerView: RecyclerView) {
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.findViewById<View>(R.id.viDivide)
        var adapter = SimpleRecycleAdapter()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(RecyclerViewDivider(this, 0))
        adapter.setOnItemClickListener(object : SimpleRecycleAdapter.onItemClickListener{
            override fun onItemLick(position: Int, name: String, id: String) {
                tvChose.text = name
                // Qualified with the activity label because this runs inside the listener object.
                // This id, not the label, is what the query sends.
                this@CertificationQueryActivity.choseId = id
                dialog?.cancel()
            }
        })
        // The category entries come from DataProvider.getCertificationList().
        adapter.setData(DataProvider.getCertificationList())
    }

    private fun initListener() {
        layoutType.setOnClickListener {
            dialog?.show()
        }

        // Checks the category, the name and the ID number in that order. It shows a toast for the
        // first missing value and returns, skipping both the request and the progress dialog.
        btn.setOnClickListener {
            var chose = tvChose.text.toString()
            var name = edName.text.toString()
            var id = edId.text.toString()
            // The check uses the default label text rather than choseId, so the label and the id
            // have to stay in step.
            if (chose == "请选择") {
                Util.toast("请选择从业资格证类别")
                return@setOnClickListener
            }
            if (name == "") {
                Util.toast("请输入姓名")
                return@setOnClickListener
            }
            // Only emptiness is checked here, and no format check is made on the ID number.
            if (id == "") {
                Util.toast("请输入身份证号")
                return@setOnClickListener
            }
            showProgressDialog("查询中...")
            // The arguments go in the order name, ID number, then category id.
            repository.queryCertification(name, id,choseId, object : DataCallBack<CertificationBean>() {
                override fun onSuccess(data: CertificationBean?) {
                    // Any successful result is shown through its desc field, with no separate
                    // not-found branch as the plate query has.
                    tvDes.text = data?.desc
                }

                override fun onError(response: ApiErrorBean?) {
                    // Unlike the plate query, errors appear as a toast and leave tvDes unchanged.
                    Util.toast(response?.info)
                }

                override fun onComplete() {
                    // Closes the progress dialog that was opened just before the request.
                    dismissProgressDialog()
                }
            })

        }
    }

    private fun initHead() {
        // The back button simply finishes this activity.
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
        baseHeadView.showTitle("查询考核进度")
    }
}
