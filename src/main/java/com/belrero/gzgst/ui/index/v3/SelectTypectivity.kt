/*
 * Shows a two-level picker of feedback types and returns the chosen sub-type's name and id.
 * initData loads the categories from FeedBackRepository into the left list (adapter) and fills the
 * right list (contentAdapt) with the first category's sub-types. Tapping a category swaps the
 * right list and resets its selection to 0. The confirm button reads contentAdapt's current
 * selection and returns it with result code 27.
 */
package com.belrero.gzgst.ui.index.v3

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.feedback.FeedBackTypeBean
import cn.evmerix.data.gzgst.custom.repository.FeedBackRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v3.SelectType2Adapter
import com.belrero.gzgst.adapter.v3.SelectTypeAdapter

import kotlinx.android.synthetic.main.activity_select_type.*

class SelectTypectivity : BaseHeadActivity() {
    // Opens the picker for a result, so the caller receives typeName and typeId in
    // onActivityResult.
    companion object {
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(context, SelectTypectivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    // This order is needed because initData's callback and the confirm button use the adapters
    // that initView creates.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_type)

        initHead()
        initView()
        initData()

    }

    private fun initHead() {
        baseHeadView.showBackButton { finish() }
        baseHeadView.showTitle("选择类型")
        baseHeadView.showHeadRightButton("确定") {
            // With no sub-types loaded there is nothing to return, so the tap is ignored and the
            // screen stays open.
            if (contentAdapt.getEntities().isEmpty()){
                return@showHeadRightButton
            }
            val intent = Intent()
            // selectPos indexes the right-hand list; for example, choosing the third sub-type
            // shown gives selectPos 2.
            intent.putExtra("typeName", contentAdapt.getEntities()[contentAdapt.selectPos].typeName)
            intent.putExtra("typeId", contentAdapt.getEntities()[contentAdapt.selectPos].id)
            setResult(27, intent)
            finish()
        }
    }

    // Right-hand list holding the sub-types of the category picked on the left.
    lateinit var contentAdapt: SelectType2Adapter
    lateinit var adapter: SelectTypeAdapter
    private val mRepository: FeedBackRepository = FeedBackRepository()

    public fun initView() {
        adapter = SelectTypeAdapter(this@SelectTypectivity)
        // Replaces the right list with the sub-types of category i and selects its first entry.
        adapter.setOnItemClickListener { view, i ->
            contentAdapt.setData(adapter.getEntities()[i].feedbackTypeList)
            contentAdapt.setSelectPos(0)
        }
        contentAdapt = SelectType2Adapter(this@SelectTypectivity)
        var titleManager = LinearLayoutManager(this@SelectTypectivity)
        titleManager.orientation = LinearLayoutManager.VERTICAL
        rc_title.layoutManager = titleManager
        var contentManager = LinearLayoutManager(this@SelectTypectivity)
        titleManager.orientation = LinearLayoutManager.VERTICAL
        rc_content.layoutManager = contentManager


        rc_title.adapter = adapter
        rc_content.adapter = contentAdapt
    }

    // If data is null, both lists stay as they were; if the first category has no sub-types, the
    // right list is left unchanged.
    public fun initData(){
        mRepository.getFeedBackType(object :
            DataListCallBack<FeedBackTypeBean> {
            override fun onSuccess(data: MutableList<FeedBackTypeBean>?, meta: MetaBean) {
                if (data != null) {
                    adapter.setData(data)

                    if (!data.isEmpty()){
                        if (!data[0].feedbackTypeList.isEmpty()){
                            contentAdapt.setData(data[0].feedbackTypeList)
                        }
                    }

                }
            }

            // Shows the error's info text as a toast and leaves both lists as they were.
            override fun onError(response: ApiErrorBean?) {
                ToastHelper.ShowToast(response?.info,this@SelectTypectivity)
            }

            override fun onComplete() {

            }
        })
    }
}
