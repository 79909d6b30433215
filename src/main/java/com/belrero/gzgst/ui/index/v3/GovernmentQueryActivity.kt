/*
 * Shows a lookup screen: the user types a case code, taps the query button, and one record fetched
 * through HighWayRepository fills the result panel. A text watcher on the input only swaps the
 * button background depending on whether the field holds text. The click handler rejects an empty
 * field with a toast and otherwise calls checkBlackList. checkBlackList hides the keyboard and the
 * result panel and shows a progress dialog; the repository callback then either reveals the panel
 * with five fields from the OPAMPBean or toasts the error's info text. The repository lives as
 * long as the activity and gets its onDestroy call when the activity is destroyed.
 */
package com.belrero.gzgst.ui.index.v3

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.app.AlertDialog

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.bean.highway.OPAMPBean
import cn.evmerix.data.gzgst.custom.repository.HighWayRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.blankj.utilcode.util.KeyboardUtils
import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.activity_govenment_query.*

/**
 *  运政查询
 */
class GovernmentQueryActivity : BaseHeadActivity() {

    companion object {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, GovernmentQueryActivity::class.java))
        }
    }

    // One repository instance per screen, so onDestroy below can release the same object that made
    // the requests.
    private val mHighWayRepository = HighWayRepository()

    // The layout must be set before the init calls, because they reach the views through the
    // synthetic layout properties.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_govenment_query)
        initHead()
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        edContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // TextUtils.isEmpty checks only length, so whitespace-only input also gets the
                // active-looking background.
                if (!TextUtils.isEmpty(edContent.text)) {
                    tvQuery.setBackgroundResource(R.drawable.bg_4581f8_6)
                } else {
                    tvQuery.setBackgroundResource(R.drawable.bg_4581f8_50_6)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    private fun initHead() {
        baseHeadView.showTitle("运政查询")
        baseHeadView.showBackButton {
            finish()
        }
    }

    private fun initData() {

    }

    private fun initListener() {
        tvQuery.setOnClickListener {
            val code = edContent.text.toString()
            // A code made only of spaces is not empty by this check and is still sent to the
            // query.
            if (TextUtils.isEmpty(code)) {
                ToastHelper.ShowToast("请输入办件编码", this@GovernmentQueryActivity)
                return@setOnClickListener
            }
            checkBlackList(code)
        }
    }

    // Runs the getOPAMP lookup for the given code and drives the panel and progress dialog from
    // the callback.
    private fun checkBlackList(key: String) {
        KeyboardUtils.hideSoftInput(this@GovernmentQueryActivity)
        // Hiding the panel first stops an earlier result from staying on screen while a new
        // request loads or after it fails.
        ll.visibility = View.GONE
        showProgressDialog()
        mHighWayRepository.getOPAMP(key, object : DataCallBack<OPAMPBean>() {
            override fun onSuccess(data: OPAMPBean?) {
                dismissProgressDialog()
                ll.visibility = View.VISIBLE
                // Each field is read null-safely; if data is null the panel still becomes visible,
                // with all five views set to null text.
                tvDepartment.text = data?.creDepCode
                tvApplyCase.text = data?.curActName
                tvNowState.text = data?.lastActName
                tvApplyDate.text = data?.staDate
                tvEndDate.text = data?.endDate
            }

            // The panel stays hidden on error, because it was set GONE before the request.
            override fun onError(response: ApiErrorBean?) {
                dismissProgressDialog()
                ToastHelper.ShowToast(response?.info, this@GovernmentQueryActivity)
            }

            override fun onComplete() {
            }

        })
    }

    // Builds a two-button confirm dialog in which the caller's listener handles the positive
    // button and the negative button only dismisses.
    fun showDialog(message: String, listener: DialogInterface.OnClickListener) {
        var builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setPositiveButton("确定", listener)
        builder.setNegativeButton("关闭",
            { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            })
        builder.show()
    }


    // Releases the repository after the base class teardown.
    override fun onDestroy() {
        super.onDestroy()
        mHighWayRepository.onDestroy()
    }
}
