/*
 * Checks whether a plate number is on the highway blacklist. The plate is entered one slot per
 * TextView across seven views, which are shared with a bottom-sheet editing fragment. Every text
 * change recolours the query button according to isEnableSubmit. A query joins the slots, checks
 * the result's format and saves it as history. It then asks HighWayRepository for matching
 * records, and an AlertDialog reports listed or not listed depending on whether the returned list
 * is empty.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.bean.highway.HighWayBlackListRecordBean
import cn.evmerix.data.gzgst.custom.repository.HighWayRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean
import com.belrero.gzgst.R
import com.belrero.gzgst.dialog.EditCartNumberBottomSheetDialogFragment

class BlacklistQueryActivity : BaseHeadActivity() {
    private val mHighWayRepository = HighWayRepository()
    /**
     * The order of this list fixes the order in which checkBlackList joins the characters into the
     * plate string.
     */
    private var tvTexts = arrayListOf<TextView>()
    private var mEditCartNumberDialogFragment: EditCartNumberBottomSheetDialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_black_list_query)
        initHead()
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        tvTexts = arrayListOf(
            findViewById(R.id.tvText1),
            findViewById(R.id.tvText2),
            findViewById(R.id.tvText3),
            findViewById(R.id.tvText4),
            findViewById(R.id.tvText5),
            findViewById(R.id.tvText6),
            findViewById(R.id.tvText7)
        )
        // The fragment is given the same seven views, so what it writes into them is exactly what
        // gets submitted.
        mEditCartNumberDialogFragment = EditCartNumberBottomSheetDialogFragment(this)
        mEditCartNumberDialogFragment?.setListTextViews(
            tvTexts,
            1
        )
        mEditCartNumberDialogFragment?.setListTextViewsListener()

        for (tv in tvTexts) {
            tv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Re-checks all seven slots on every edit, passing false so no toast appears while
                // typing. The full-colour background is set only when every slot has text, and the
                // faded variant is used otherwise.
                override fun afterTextChanged(s: Editable?) {
                    if (isEnableSubmit(false)) {
                        findViewById<TextView>(R.id.tvQuery)
                            .setBackgroundResource(R.drawable.bg_4581f8_6)
                    } else {
                        findViewById<TextView>(R.id.tvQuery)
                            .setBackgroundResource(R.drawable.bg_4581f8_50_6)
                    }
                }

            })
        }
    }

    private fun initHead() {
        baseHeadView.showTitle("黑名单查询")
        baseHeadView.showBackButton({ finish() })
    }

    private fun initData() {
        // Restores the last saved plate and puts the cursor after it. A null history gives
        // position 0.
        val history = AccountRepository.getBlackListHistoryRecord()
        findViewById<EditText>(R.id.carNo).setText(history)
        findViewById<EditText>(R.id.carNo).setSelection(history?.length ?: 0)
    }

    private fun initListener() {
        findViewById<Button>(R.id.btnAdd).setOnClickListener {
        }
        findViewById<TextView>(R.id.tvQuery).setOnClickListener { checkBlackList() }
    }

    private fun checkBlackList() {
        // Stops at the first empty slot and shows a format toast, because true is passed here.
        if (!isEnableSubmit(true)) return
        val sb = StringBuilder()
        for (tv in tvTexts) {
            sb.append(tv.text.toString())
        }
        val carNo = sb.toString()
        if (TextUtils.isEmpty(carNo)) {
            ToastHelper.ShowToast("请输入车牌号码", this);
            return
        }

        // The rule is that the plate must start with "贵" and total exactly seven characters.
        // Filled slots alone do not guarantee this: if one slot holds "AB", "贵AB2345X" has eight
        // characters and is rejected.
        if (!carNo.startsWith("贵") || carNo.length != 7) {
            ToastHelper.ShowToast("输入车牌号码格式不正确", this);
            return
        }
        // The plate is saved before the request, so it is kept as history whether or not the query
        // succeeds.
        AccountRepository.saveBlackListHistoryRecord(carNo);
        // The progress dialog is dismissed in both onError and onSuccess, so it closes on either
        // outcome.
        showProgressDialog()
        // Passes the plate together with fixed paging values and two empty strings. Only whether
        // the returned list is empty is used, never the record contents.
        mHighWayRepository.getHighWayBlackList(
            1,
            20,
            carNo,
            "",
            "",
            object : DataListCallBack<HighWayBlackListRecordBean?> {
                override fun onError(response: ApiErrorBean?) {
                    dismissProgressDialog()
                    ToastHelper.ShowToast(response?.info, this@BlacklistQueryActivity)
                }

                override fun onSuccess(data: MutableList<HighWayBlackListRecordBean?>?, meta: MetaBean?) {
                    dismissProgressDialog()
                    if (data == null) throw NullPointerException()
                    // An empty list means not listed. One or more records, whatever they contain,
                    // means listed.
                    if (data.size == 0) {
                        showDialog("查询结果\n未列入黑名单!") { dialog, which -> dialog.dismiss() }
                    } else {
                        showDialog("查询结果\n已列入黑名单!") { dialog, which -> dialog.dismiss() }
                    }
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Returns false at the first empty slot and shows a toast only when isShowToast is true. This
     * lets the same check drive both the silent button colouring and the submit gate.
     */
    fun isEnableSubmit(isShowToast: Boolean): Boolean {
        for (tv in tvTexts) {
            if (TextUtils.isEmpty(tv.text)) {
                if (isShowToast) ToastHelper.ShowToast("输入车牌号码格式不正确", this)
                return false
            }
        }
        return true
    }

    /**
     * The positive button runs the caller's listener, and the negative button always just
     * dismisses. Both callers pass a dismissing listener, so either button simply closes the
     * dialog.
     */
    fun showDialog(
        message: String,
        listener: DialogInterface.OnClickListener
    ) {
        val builder = AlertDialog.Builder(this)
        //设置提示文本信息
        builder.setMessage(message)
        //设置积极文本和回调
        builder.setPositiveButton("确定", listener)
        //设置消极
        builder.setNegativeButton("关闭"
        ) { dialog, which -> dialog.dismiss() }
        //显示
        builder.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository when the screen is destroyed.
        mHighWayRepository.onDestroy()
    }

    companion object {
        /**
         * Needs no extras; any previous plate is restored from AccountRepository in initData.
         */
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, BlacklistQueryActivity::class.java))
        }
    }
}
