/*
 * Collects a certificate category, a name and an ID number, then submits them through
 * VPADRepository.applyCertification. onCreate sets up the header and the click listeners, then
 * builds a bottom-sheet dialog listing DataProvider.certificationList. Picking an item writes its
 * name into tvChose and its id into choseId. The submit handler later reads both of these.
 * Submission checks the three inputs in order, shows a progress dialog, and lets the callback
 * toast the result or error and dismiss the progress dialog in onComplete.
 */
package com.belrero.gzgst.ui.vpad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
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

import kotlin.jvm.JvmStatic

class DealActivity : BaseHeadActivity(),View.OnClickListener{

    /**
     * Each activity instance owns its own repository, created when the activity object is
     * constructed.
     */
    private val repository = VPADRepository()

    /**
     * Built once in initPop and reused for every show. It stays null until onCreate reaches
     * initPop, and the safe calls then do nothing.
     */
    var dialog: BottomSheetDialog? = null
    /**
     * Stays empty until a list item is picked, and is passed unchanged to applyCertification as
     * the category id.
     */
    var choseId=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deal)
        initHead()
        initListener()
        initPop()
    }

    /**
     * Builds the category picker once. Each tap on layoutType just shows this same dialog again.
     */
    private fun initPop(){
        dialog = BottomSheetDialog(this)
        // Inflated without a parent, so the bottom sheet container supplies the layout parameters
        // when setContentView attaches it.
        val view = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_item, null)
        val recyclerView=view.findViewById<RecyclerView>(R.id.mRecycler)
        val tvTitle=view.findViewById<TextView>(R.id.tv)
        initDialogList(recyclerView)

        tvTitle.text="从业资格证类别选择"
        dialog?.setContentView(view);
        // Back and outside taps close the sheet without touching tvChose or choseId, so the
        // previous choice is kept.
        dialog?.setCancelable(true);
        dialog?.setCanceledOnTouchOutside(true);
    }

    private fun initDialogList(recyclerView:RecyclerView){
        val layoutManager = LinearLayoutManager(this@DealActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.findViewById<View>(R.id.viDivide)

        val recyclerViewAdapter = SimpleRecycleAdapter()
        recyclerView.adapter = recyclerViewAdapter

        //添加分割线
        val itemDecoration = RecyclerViewDivider(this@DealActivity, LinearLayoutManager.HORIZONTAL)
        recyclerView.addItemDecoration(itemDecoration)

        // The callback looks up tvChose in the activity layout, not in the dialog view. It
        // overwrites both the shown name and choseId, then cancels the dialog, so the sheet closes
        // after every pick.
        recyclerViewAdapter.setOnItemClickListener (object : SimpleRecycleAdapter.onItemClickListener{
            override fun onItemLick(position: Int, name: String, id: String) {
                val tvChose=findViewById<TextView>(R.id.tvChose)
                tvChose.text=name
                choseId=id

                dialog?.cancel()
            }

        })
        // The data is set after the listener is attached, so every row the adapter shows already
        // has the click handling.
        recyclerViewAdapter.setData(DataProvider.certificationList)
    }

    /**
     * Dispatches on view id. Any id other than layoutType or btn falls through and does nothing.
     */
    override fun onClick(v: View?){
        when(v?.id){
            R.id.layoutType ->{
                dialog?.show()
            }
            R.id.btn ->{
                // All three values are read from the views at tap time, so edits made after an
                // earlier failed submit are picked up.
                val chose=findViewById<TextView>(R.id.tvChose).text.toString()
                val name=findViewById<EditText>(R.id.edName).text.toString()
                val idcard=findViewById<EditText>(R.id.edId).text.toString()
                // The checks run in order: category, name, ID. The first failure toasts and
                // returns, so at most one message shows. The emptiness tests are exact matches, so
                // input such as "  " passes.
                if(chose=="请选择"){
                    Util.toast("请选择从业资格证类别")
                    return
                }
                if(name==""){
                    Util.toast("请输入姓名")
                    return
                }
                if(idcard==""){
                    Util.toast("请输入身份证号")
                    return
                }
                // The progress dialog is shown before the request starts and is hidden only in the
                // callback's onComplete.
                showProgressDialog("资料提交中...")
                repository.applyCertification(name,idcard,choseId,
                    object:DataCallBack<CertificationBean>(){
                        override fun onSuccess(data: CertificationBean?) {
                            // data is nullable here, so a null body passes a null description to
                            // Util.toast.
                            Util.toast(data?.desc)
                        }

                        override fun onComplete() {
                            dismissProgressDialog()
                        }

                        override fun onError(response: ApiErrorBean?) {
                            Util.toast(response?.info)
                        }

                    })
            }
        }
    }

    private fun initListener(){
        findViewById<RelativeLayout>(R.id.layoutType).setOnClickListener(this)
        findViewById<Button>(R.id.btn).setOnClickListener(this)
    }

    private fun initHead() {
        // The back button finishes this screen, returning to whichever activity started it.
        baseHeadView.showBackButton { finish() }
        baseHeadView.showTitle("资格证年审办理")
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Starts the activity with a plain intent and no extras, so callers pass only a
            // Context.
            context.startActivity(Intent(context, DealActivity::class.java))
        }
    }
}
