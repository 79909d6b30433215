/*
 * Binds a card to the logged-in user's vehicle through ETCRepository after the user enters card
 * and plate numbers, picks a plate color and ticks the agreement box. initView turns the tail of
 * tvAgreement into a link that fetches the agreement address from AppUserRepository and opens it
 * in a web page, and it preselects the first color. The four color frames go through changeItem,
 * which stores the highlighted frame and color in mColorFl and chooseColor. bindCard validates
 * with bindCardCheck, maps chooseColor to a numeric type and returns RESULT_OK on response code
 * "0000". Both repositories and the selection map are released in onDestroy.
 */
package com.belrero.gzgst.ui.index.v1

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository
import cn.evmerix.data.gzgst.etc.bean.BindCardResultBean
import cn.evmerix.data.gzgst.etc.repository.ETCRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.belrero.gzgst.R
import com.belrero.gzgst.web.CommonWebActivity

import kotlinx.android.synthetic.main.activity_bind_card.*

class BindCardActivity : BaseHeadActivity(), View.OnClickListener {

    // Released in onDestroy together with mUserRepository.
    private val mEtcRepository: ETCRepository = ETCRepository()

    companion object {
        // Public request code for callers that start this screen.
        public const val BIND_CARD = 1000
        // Keys into mColorFl: COLOR holds the selected color string, VIEW the frame that currently
        // shows the border.
        private const val COLOR = "color"
        private const val VIEW = "view"
        fun startActivityForResult(context: Activity, request: Int) {
            var intent = Intent(context, BindCardActivity::class.java)
            context.startActivityForResult(intent, request)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_card)
        initHeader()
        initView()
        initListener()
    }

    private fun initListener() {
        btnConfirm.setOnClickListener(this)
        flBlue.setOnClickListener(this)
        flYellow.setOnClickListener(this)
        flWhite.setOnClickListener(this)
        flDark.setOnClickListener(this)
    }

    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("绑定黔通卡")
    }

    var mUserRepository: AppUserRepository = AppUserRepository()

    private fun initView() {
        val text = tvAgreement.text.toString()
        val ssb = SpannableString(text)
        val agreement = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The progress dialog opened here is closed only in onComplete below.
                showProgressDialog()
                mUserRepository.bindEtcRule(object : DataCallBack<CustomStringDataBean>() {
                    override fun onSuccess(data: CustomStringDataBean?) {
                        if (data != null) {
                            // The web page opens only when a returnResult is present; a null body
                            // or null returnResult opens nothing.
                            if (data.returnResult != null) {
                                CommonWebActivity.startWithTitle(this@BindCardActivity, data.returnResult
                                        ?: "", "黔通卡绑定协议")
                            }
                        }
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }

                    override fun onError(response: ApiErrorBean?) {
                        ToastHelper.ShowToast(response?.info, this@BindCardActivity)
                    }
                })
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Colors the link and removes the default underline; highlightColor 0 below keeps
                // a pressed span from getting a highlight background.
                ds.color = ContextCompat.getColor(this@BindCardActivity, R.color.blue3)
                ds.isUnderlineText = false
            }
        }
        // The clickable agreement title takes the last 9 characters of the text
        ssb.setSpan(agreement, text.length - 9, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvAgreement.highlightColor = 0
        tvAgreement.text = ssb
        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        // Highlights blue first; because mColorFl is still empty, this takes the first branch of
        // changeItem, which records the view and color but leaves chooseColor as "".
        changeItem(mCarType[0], flBlue)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.flBlue -> changeItem(mCarType[0], flBlue)
            R.id.flYellow -> changeItem(mCarType[1], flYellow)
            R.id.flWhite -> changeItem(mCarType[2], flWhite)
            R.id.flDark -> changeItem(mCarType[3], flDark)
            R.id.btnConfirm -> bindCard()
        }
    }

    // Indices line up with the frames in onClick: 0 blue to flBlue, 1 yellow to flYellow, 2 white
    // to flWhite, 3 black to flDark.
    private val mCarType = arrayOf("蓝", "黄", "白", "黑")

    // Holds either no entries or both keys; an empty map means no frame has been highlighted yet.
    var mColorFl: HashMap<String, Any> = HashMap()
    var chooseColor: String = ""
    // Moves the border from the previously selected frame to view. Picking the same color and
    // frame again returns at once; otherwise the old frame's background is cleared with resource
    // 0, the map and chooseColor are updated and the new frame gets the border.
    private fun changeItem(color: String, view: View) {
        if (mColorFl.isEmpty()) {
            view.setBackgroundResource(R.drawable.layout_circle_black_border_2dp)
            mColorFl[COLOR] = color
            mColorFl[VIEW] = view
        } else {
            if (TextUtils.equals(mColorFl[COLOR].toString(), color)
                    && mColorFl[VIEW] == view)
                return
            (mColorFl[VIEW] as View).setBackgroundResource(0)
            mColorFl[COLOR] = color
            mColorFl[VIEW] = view
            (mColorFl[VIEW] as View).setBackgroundResource(R.drawable.layout_circle_black_border_2dp)
            view.setBackgroundResource(R.drawable.layout_circle_black_border_2dp)
            chooseColor = color
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mEtcRepository.onDestroy()
        mUserRepository.onDestroy()
        mColorFl.clear()
    }

    // Checks the card number, then the plate, then the checkbox, and stops at the first failure,
    // so at most one toast appears; isShowToast false turns it into a silent check.
    private fun bindCardCheck(isShowToast: Boolean): Boolean {
        val etcCardNo = edCardNo.text.toString()
        val etcCarNo = edCarNo.text.toString()
        if (TextUtils.isEmpty(etcCardNo)) {
            if (isShowToast) {
                ToastHelper.ShowToast("请输入黔通卡号", this)
            }
            return false
        }
        if (TextUtils.isEmpty(etcCarNo)) {
            if (isShowToast) {
                ToastHelper.ShowToast("请输入您的车牌号", this)
            }
            return false
        }
        val isChecked = cbRead.isChecked
        if (!isChecked) {
            if (isShowToast) {
                ToastHelper.ShowToast("请确认同意《黔通卡绑定协议》，再绑定黔通卡", this)
            }
            return false
        }
        return true
    }

    private fun bindCard() {
        if (!bindCardCheck(true)) return
        val etcCardNo = edCardNo.text.toString()
        // Only "贵" is prefixed here, so the typed text supplies everything after it, e.g. "A12345"
        // becomes "贵A12345".
        val etcCarNo = "贵" + edCarNo.text.toString()
        // Type codes do not follow mCarType order: white (index 2) sends 3 and black (index 3)
        // sends 2. Any other chooseColor, including "", keeps the default 0, the same code as
        // blue.
        var type = 0
        when (chooseColor) {
            "蓝" -> type = 0
            "黄" -> type = 1
            "黑" -> type = 2
            "白" -> type = 3
        }
        // The user id and phone are read from AccountRepository at the moment of the call.
        mEtcRepository.bindETCCard(AccountRepository.getUser().id, AccountRepository.getUser().phone, etcCardNo, etcCarNo, type, "0.01", object : DataCallBack<BindCardResultBean>() {
            override fun onSuccess(data: BindCardResultBean?) {
                if (data != null) {
                    // Only respCode "0000" counts as success; any other code shows respMessage and
                    // keeps the screen open, and null data does nothing.
                    if (TextUtils.equals(data.respCode, "0000")) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        ToastHelper.ShowToast(data.respMessage, this@BindCardActivity)
                    }
                }
            }

            override fun onComplete() {
            }

            override fun onError(response: ApiErrorBean?) {
                // A request error shows the error's info text and leaves the form as entered.
                ToastHelper.ShowToast(response?.info, this@BindCardActivity)
            }
        })
    }
}
