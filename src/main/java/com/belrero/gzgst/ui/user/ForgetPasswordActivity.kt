/*
 * Resets a password from a phone number, an SMS code and a new password. One shared text watcher
 * re-runs the three checks silently after each edit and only restyles the complete button. The
 * get-code and complete clicks run the same checks with error tips, then call AppUserRepository;
 * the callbacks manage the progress dialog, the button backgrounds and the toasts. The two boolean
 * fields hold the only screen state: which empty-code message to show, and whether the password is
 * masked.
 */
package com.belrero.gzgst.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.view.smsButton.SmsButtonView

import com.belrero.gzgst.R

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : BaseHeadActivity(), View.OnClickListener {

    // Opens this screen from any Context, with no extras.
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ForgetPasswordActivity::class.java))
        }
    }
    // This is set to true on the first get-code tap and never reset. It only picks which message
    // checkVerificationCode shows for an empty code.
    private var isSendCode: Boolean = false
    // Toggled by the eye icon; true means the password is shown as plain text.
    private var isShowPassword: Boolean = false
    private var mUserRepository: AppUserRepository = AppUserRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 默认隐藏软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.activity_forget_password)
        initHead()
        initView()
        initListener()
    }

    // Sizes the statusBar view to the full width and to the status bar height.
    private fun initHead() {
        val layoutParams = statusBar.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = getStatusBarHeight()
        statusBar.layoutParams = layoutParams
    }

    private fun initView() {

    }

    private fun initListener() {
        ibtn_back.setOnClickListener(this)
        iv_eye.setOnClickListener(this)
        btnComplete.setOnClickListener(this)
        getCodeBtn.setOnClickListener(this)
        // The same watcher goes on all three fields, so an edit to any of them restyles the
        // complete button.
        editPhone.addTextChangedListener(textWatcher)
        editCode.addTextChangedListener(textWatcher)
        editPass.addTextChangedListener(textWatcher)
        // A second phone watcher shows the clear icon while the field has text and hides it when
        // empty. It assumes s is non-null.
        editPhone.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.length > 0) {
                    findViewById<ImageView>(R.id.imgClear).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.imgClear).visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        // Emptying the field fires both phone watchers, which hides the icon and resets the button
        // style.
        findViewById<ImageView>(R.id.imgClear).setOnClickListener {
            editPhone.setText("")
        }

        // When the countdown ends, the 4dp background that marks the button as ready returns.
        getCodeBtn.setOnTimeFinish {
            getCodeBtn.setBackgroundResource(R.drawable.layout_circle_blue_4dp)
        }
    }

    // Validates the phone with tips shown, then asks the repository for a "resetPass" code. The
    // phone is trimmed here, but checkPhoneNum checks the raw text.
    private fun toSendCode(){
        if (!checkPhoneNum(true)) {
            return
        }
        val mobile = editPhone.text.toString().trim()
        tvErrorTip.visibility = View.GONE
        showProgressDialog("发送中...")
        // The 2dp background marks a send in progress. The countdown's finish handler, or a failed
        // request, restores the 4dp one.
        getCodeBtn.setBackgroundResource(R.drawable.layout_circle_blue_2dp)
        mUserRepository.getCode(mobile, "resetPass", object : DataCallBack<CustomStringDataBean>() {

            override fun onSuccess(data: CustomStringDataBean?) {
                // Only a resultCode equal to "00101" starts the countdown. Any other code, or null
                // data, restores the button and toasts resultMsg.
                if (TextUtils.equals("00101", data?.resultCode)) {
                    getCodeBtn.startCountTime()
                    ToastHelper.ShowToast("验证码已经成功发送，请查收", this@ForgetPasswordActivity)
                } else {
                    getCodeBtn.setBackgroundResource(R.drawable.layout_circle_blue_4dp)
                    ToastHelper.ShowToast(data?.resultMsg, this@ForgetPasswordActivity)
                }
            }

            override fun onError(response: ApiErrorBean) {
                getCodeBtn.setBackgroundResource(R.drawable.layout_circle_blue_4dp)
                ToastHelper.ShowToast(response.info, this@ForgetPasswordActivity)
            }

            // In this method the progress dialog is dismissed only here.
            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    /**
     * EditText监听
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Passing false keeps the tips hidden while typing. For example, a valid phone, a
        // 6-character code and "abc123" give the dark button; any failing field gives the plain
        // one.
        override fun afterTextChanged(s: Editable?) {
            if (checkPhoneNum(false) && checkVerificationCode(false) && checkPassword(false)) {
                btnComplete.setBackgroundResource(R.drawable.layout_circle_dark_blue1_4dp)
            } else {
                btnComplete.setBackgroundResource(R.drawable.layout_circle_blue_4dp)
            }
        }
    }

    /**
     * 检查手机号码
     */
    private fun checkPhoneNum(isShow: Boolean): Boolean {
        // The raw text must be exactly 11 characters and start with "1"; the other characters are
        // not checked. "12345678901" passes, while "2345678901" fails on length.
        val mobile = editPhone.text.toString()
        if (StringUtils.isEmpty(mobile)) {
            if (isShow) {
                showErrorTip(editPhone, "请输入11位手机号码")
            }
            return false
        }

        val length = mobile.length
        if (length != 11) {
            if (isShow) {
                showErrorTip(editPhone, "您输入的号码格式有误")
            }
            return false
        }
        val first = mobile[0].toString()
        if (first != "1") {
            if (isShow) {
                showErrorTip(editPhone, "您输入的号码格式有误")
            }
            return false
        }
        return true
    }

    /**
     * 检查验证码
     */
    private fun checkVerificationCode(isShow: Boolean): Boolean {
        // Any 6 characters pass; the content is not checked.
        val text = editCode.text.toString()
        if (StringUtils.isEmpty(text)) {
            if (isShow) {
                if (isSendCode) {
                    showErrorTip(editCode, "请输入验证码")
                } else {
                    showErrorTip(editCode, "请获取验证码")
                }
            }
            return false
        }


        val length = text.length
        if (length != 6) {
            if (isShow) {
                showErrorTip(editCode, "请输入6位验证码")
            }
            return false
        }
        return true
    }

    // Checks in order: non-empty, length 6 to 16, then the pattern.
    fun checkPassword(isShow: Boolean): Boolean {
        val text = editPass.text.toString()
        if (StringUtils.isEmpty(text)) {
            if (isShow) {
                showErrorTip(editPass, "请输入密码")
            }
            return false
        }

        val length = text.length
        if (length < 6 || length > 16) {
            if (isShow) {
                showErrorTip(editPass, "请输入长度为6-16位的密码")
            }
            return false
        }

        // Letters and digits only, and neither all digits nor all letters. "abc123" passes, while
        // "123456", "abcdef" and "abc_12" fail.
        val pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$"
        if (!Pattern.matches(pattern, text)) {
            if (isShow) {
                showErrorTip(editPass, "密码必须由数字和字母组成")
            }
            return false
        }

        return true
    }

    // Every check shares one tip view, so the last message wins. Focus moves to the failing field.
    private fun showErrorTip(view: EditText, msg: String) {
        tvErrorTip.visibility = View.VISIBLE
        tvErrorTip.text = msg
        view.requestFocus()
    }

    // The && stops at the first failure, so only that field's tip is shown. The tip is hidden only
    // when all three pass.
    private fun check(): Boolean {
        if (checkPhoneNum(true) && checkVerificationCode(true) && checkPassword(true)) {
            tvErrorTip.visibility = View.GONE
            return true
        }
        return false
    }

    /**
     * 重置密码
     */
    private fun resetPassword() {
        // After check, the untrimmed phone, password and code are passed to forgetPassword in that
        // order.
        if (!check()) {
            return
        }
        showProgressDialog()
        mUserRepository.forgetPassword(editPhone.text.toString(), editPass.text.toString(), editCode.text.toString(), object : DataCallBack<CustomStringDataBean>() {
            override fun onSuccess(data: CustomStringDataBean?) {
                // data is not read; the screen closes after the toast.
                ToastHelper.ShowToast("重置密码成功", this@ForgetPasswordActivity)
                finish()
            }

            override fun onComplete() {
                dismissProgressDialog()
            }

            override fun onError(response: ApiErrorBean?) {
                ToastHelper.ShowToast(response?.info, this@ForgetPasswordActivity)
                dismissProgressDialog()
            }
        })

    }

    // Routes all four registered clicks by view id.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ibtn_back -> finish()
            R.id.iv_eye -> {
                isShowPassword = !isShowPassword
                if (isShowPassword) {
                    findViewById<ImageView>(R.id.iv_eye).setImageResource(R.drawable.ic_registered_eyes_open_gray)
                    // HideReturnsTransformationMethod shows the text unmasked;
                    // PasswordTransformationMethod below masks it again.
                    editPass.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<ImageView>(R.id.iv_eye).setImageResource(R.drawable.ic_registered_eyes_close_gray)
                    editPass.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
            R.id.btnComplete -> {
                resetPassword()
            }
            R.id.getCodeBtn -> {
                // The flag is set before toSendCode validates the phone, so a tap with an invalid
                // number still sets it.
                isSendCode = true
                toSendCode()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
