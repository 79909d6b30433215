/*
 * Drives a mobile-number registration screen: the user enters a phone number, requests an SMS
 * code, types a password and ticks the agreement box before submitting. One shared TextWatcher
 * reruns the four check methods silently on every edit and checkbox toggle, only to restyle the
 * register button. On submit, the same checks run with isShow true so the first failing rule shows
 * its message in tvErrorTip. Code and register requests go through AppUserRepository, with
 * callbacks that toast the result and close the progress dialog in onComplete, and EventBus
 * registration between onCreate and onDestroy lets a LoginSuccessEvent close the screen.
 */
package com.belrero.gzgst.ui.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.RegexUtils
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.view.smsButton.SmsButtonView

import com.belrero.gzgst.R
import com.belrero.gzgst.event.LoginSuccessEvent
import com.belrero.gzgst.web.CommonShowContentActivity
import com.belrero.gzgst.web.WebActivityHelper

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_register.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RegisterActivity : BaseHeadActivity(), View.OnClickListener {

    companion object {
        /**
         * Opens this screen with an intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, RegisterActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Serves both the SMS code request and the register call.
     */
    var mUserRepository = AppUserRepository()
    val mZoneDescription = "+86"

    /**
     * Set true whenever the get-code button is tapped, even if the number then fails validation;
     * it only decides which empty-code message checkVerificationCode shows.
     */
    private var isSendCode = false
    /**
     * Tracks whether the password field shows plain text; toggled by iv_eye.
     */
    private var isShowPassword = false


    /**
     * Runs every check with isShow false, so typing never shows error text or moves focus; only
     * when all four pass does the button get the darker background. Example: a valid number, a
     * code, password "abc123" and an unticked box keep the lighter background.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (checkPhoneNum(false)
                    && checkVerificationCode(false)
                    && checkPassword(false)
                    && checkAgreement(false)) {
                btnRegister.setBackgroundResource(R.drawable.layout_circle_dark_blue1_4dp)
            } else {
                btnRegister.setBackgroundResource(R.drawable.layout_circle_blue_4dp)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the keyboard closed when the screen first opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.activity_register)
        initHead()
        initView()
        initListener()
        // Must stay paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    /*******************************************初始化头部布局*******************************************/
    private fun initHead() {
        // Sizes the statusBar placeholder to the status bar height so the header sits below it.
        val params = statusBar.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = statusBarHeight
        statusBar.layoutParams = params
    }

    private fun initView() {
        // Spans are laid over the text already set in the layout, using fixed character offsets;
        // changing that text means updating the offsets, and an offset past the text length makes
        // setSpan throw.
        val agreementStr = tvAgreement.text.toString()
        val spannableStr = SpannableString(agreementStr)
        // Characters 8 up to 18 open the content screen of type ZC.
        spannableStr.setSpan(object : ClickableSpan() {
            override fun onClick(view: View?) {
                CommonShowContentActivity.startWithType(this@RegisterActivity, CommonShowContentActivity.Companion.ContentType.ZC, "注册须知服务条款")
            }

            override fun updateDrawState(paint: TextPaint?) {
                super.updateDrawState(paint)
                // Replaces the default link styling with this color and drops the underline.
                paint?.color = Color.parseColor("#68ACF5")
                paint?.isUnderlineText = false
            }
        }, 8, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Characters 19 up to 24 open the privacy page.
        spannableStr.setSpan(object : ClickableSpan() {
            override fun onClick(view: View?) {
                WebActivityHelper.jumpToPrivacy(this@RegisterActivity)
            }

            override fun updateDrawState(paint: TextPaint?) {
                super.updateDrawState(paint)
                paint?.color = Color.parseColor("#68ACF5")
                paint?.isUnderlineText = false
            }
        }, 19, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        // Colors character 24 like the links without making it clickable.
        spannableStr.setSpan(ForegroundColorSpan(Color.parseColor("#68ACF5")), 24, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A zero highlight color stops a tinted background from appearing when a link is tapped.
        tvAgreement.highlightColor = 0
        tvAgreement.text = spannableStr
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun initListener() {
        ibtn_back.setOnClickListener(this)
        iv_eye.setOnClickListener(this)
        btnRegister.setOnClickListener(this)
        getCodeBtn.setOnClickListener(this)
        editPhone.addTextChangedListener(textWatcher)
        editCode.addTextChangedListener(textWatcher)
        editPass.addTextChangedListener(textWatcher)
        // Checkbox changes don't reach the TextWatcher, so it is invoked directly; the null
        // Editable is fine because afterTextChanged ignores its argument.
        cbAgreement.setOnCheckedChangeListener { _, _ -> textWatcher.afterTextChanged(null) }
        // When the countdown ends, the button gets its ready background back.
        getCodeBtn.setOnTimeFinish(object : SmsButtonView.onTimeFinish {
            override fun onTimeFinish() {
                getCodeBtn.setBackgroundResource(R.drawable.layout_circle_blue_4dp)
            }
        })
    }


    /**
     * 发送验证码
     */
    private fun toSendCode() {
        // The trimmed number must pass RegexUtils.checkMobile; if it fails, checkPhoneNum(true) is
        // asked to show the message.
        val phone = editPhone.text.toString().trim()
        if (!RegexUtils.checkMobile(phone)) {
            checkPhoneNum(true)
            return
        }
        // Clears any earlier error before the request starts.
        tvErrorTip.visibility = View.GONE
        showProgressDialog("发送中...")
        mUserRepository.getCode(phone, object : DataCallBack<CustomStringDataBean>() {
            override fun onSuccess(data: CustomStringDataBean?) {
                // The countdown starts only when success carries non-null data; null data leaves
                // the button ready for another tap.
                data?.let {
                    getCodeBtn.startCountTime()
                    ToastHelper.ShowToast("验证码已经成功发送，请查收", this@RegisterActivity)
                }
            }

            override fun onError(response: ApiErrorBean) {
                ToastHelper.ShowToast(response.info, this@RegisterActivity)
            }

            // Closing the dialog is left to onComplete rather than to onSuccess or onError.
            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    /**
     * 校验手机号码的格式
     **/
    private fun checkPhoneNum(isShow: Boolean): Boolean {
        // Rules run in order: not empty, exactly 11 characters, first character '1'. Example:
        // "21234567890" passes the length rule and fails the third.
        val phone = editPhone.text.toString()
        if (StringUtils.isEmpty(phone)) {
            if (isShow) showErrorTip(editPhone, "请输入11位手机号码")
            return false
        }
        if (phone.length != 11) {
            if (isShow) showErrorTip(editPhone, "您输入的号码格式有误")
            return false
        }

        if (phone[0].toString() != "1") {
            if (isShow) showErrorTip(editPhone, "您输入的号码格式有误")
            return false
        }
        return true
    }

    /**
     * 校验手机验证码
     */
    private fun checkVerificationCode(isShow: Boolean): Boolean {
        // Only emptiness is checked; whether the code is correct is left to the server.
        if (StringUtils.isEmpty(editCode.text.toString())) {
            if (isShow) {
                if (isSendCode) {
                    showErrorTip(editCode, "请输入验证码")
                } else {
                    showErrorTip(editCode, "请获取验证码")
                }
            }
            return false
        }
        return true
    }

    /**
     * 校验密码
     */
    private fun checkPassword(isShow: Boolean): Boolean {
        val password = editPass.text.toString()
        if (StringUtils.isEmpty(password)) {
            if (isShow) showErrorTip(editPass, "请输入密码")
            return false
        }
        // Length is tested before the pattern so a wrong length gets its own message.
        if (password.length < 6 || password.length > 16) {
            if (isShow) showErrorTip(editPass, "请输入长度为6-16位的密码")
            return false
        }
        // The lookaheads reject all-digit and all-letter input, and only ASCII letters and digits
        // are allowed: "123456" and "abcdef" fail, "abc123" passes, "abc_123" fails.
        if (!Pattern.matches("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,16}\$", password)) {
            if (isShow) showErrorTip(editPass, "密码必须由数字和字母组成")
            return false
        }
        return true
    }

    /**
     * 校验用户协议是否选中
     */
    private fun checkAgreement(isShow: Boolean): Boolean {
        if (cbAgreement.isChecked) {
            return true
        }
        if (isShow) showErrorTip(editPass, "请勾选用户、隐私协议")
        return false
    }

    /**
     * 显示错误提示
     */
    private fun showErrorTip(view: EditText, message: String) {
        // Shows the message and moves focus to the field concerned.
        tvErrorTip.visibility = View.VISIBLE
        tvErrorTip.text = message
        view.requestFocus()
    }


    /**
     * 注册验证
     */
    private fun check(): Boolean {
        // The first failing check wins and the later ones are not run, so at most one message
        // shows; tvErrorTip is hidden only when all four pass.
        if (!checkPhoneNum(true)) return false
        if (!checkVerificationCode(true)) return false
        if (!checkPassword(true)) return false
        if (!checkAgreement(true)) return false
        tvErrorTip.visibility = View.GONE
        return true
    }

    /**
     * 发送注册请求
     */
    private fun register(phone: String, pwd: String, smsCode: String) {
        // Validation runs again here, because the button is clickable whatever its background; the
        // raw, untrimmed field texts are sent.
        if (!check()) return
        showProgressDialog("注册中...")
        mUserRepository.register(phone, pwd, smsCode, object : DataCallBack<CustomStringDataBean>() {
            override fun onSuccess(bean: CustomStringDataBean) {
                ToastHelper.ShowToast("注册成功", this@RegisterActivity)
                // Closes the screen on success; the rest is done by the callback's onComplete.
                this@RegisterActivity.finish()
            }

            override fun onError(response: ApiErrorBean) {
                ToastHelper.ShowToast(response.info, this@RegisterActivity)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }

        })
    }

    /**
     * MAIN thread mode runs finish on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) = finish()


    override fun onClick(v: View?) {
        when (v?.id) {
            com.hgsoft.qtt.R.id.ibtn_back -> {
                finish()
            }
            com.hgsoft.qtt.R.id.btnRegister -> {
                register(editPhone.text.toString(), editPass.text.toString(), editCode.text.toString())
            }
            com.hgsoft.qtt.R.id.getCodeBtn -> {
                // The flag is set before the number is validated.
                isSendCode = true
                toSendCode()

            }
            com.hgsoft.qtt.R.id.iv_eye -> {
                // Flips the flag; HideReturnsTransformationMethod shows the password as plain
                // text, PasswordTransformationMethod masks it again.
                isShowPassword = !isShowPassword
                if (isShowPassword) {
                    iv_eye.setImageResource(R.drawable.ic_registered_eyes_open_gray)
                    editPass.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    iv_eye.setImageResource(R.drawable.ic_registered_eyes_close_gray)
                    editPass.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops events reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
