/*
 * Runs the sign-in screen: it checks the phone and password fields, logs in through
 * AppUserRepository with either those values or a WEIXIN authorization from UMShareAPI, and stores
 * the returned token through AccountRepository. Both login paths end by posting LoginSuccessEvent,
 * which this activity also subscribes to, so a successful login finishes the screen. The text
 * watcher and the login button share the same checks, but only the button shows error tips.
 * EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.belrero.gzgst.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.AppUtils
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.base.util.StringUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.bean.user.LoginBean
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.belrero.gzgst.R
import com.belrero.gzgst.event.LoginSuccessEvent
import com.belrero.gzgst.utils.Util
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseHeadActivity(), View.OnClickListener {

    companion object {
        /**
         * Starts the screen with a plain intent and no extras, so it always opens with empty
         * fields.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    /**
     * Set to the activity in onCreate and read by resetWeChatAuthAndLogin, so it is null only
     * before onCreate runs.
     */
    var mContext: Context? = null
    /**
     * One repository instance serves both the password login and the WEIXIN login.
     */
    internal val mUserRepository = AppUserRepository()

    /**
     * Attached to both input fields, so an edit in either one re-runs both checks.
     */
    private val edTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            // Passing false keeps the checks silent while typing. For example, "13800000000" with
            // "abc123" passes both checks and gives the dark button.
            if (checkPhoneNum(false) && checkPassword(false)) {
                btnLogin.setBackgroundResource(R.drawable.layout_circle_dark_blue1_4dp)
            } else {
                btnLogin.setBackgroundResource(R.drawable.layout_circle_blue_4dp)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the init calls, because they reach views through the
        // synthetic layout properties.
        setContentView(R.layout.activity_login)
        mContext = this
        initHead()
        initView()
        initListener()
        EventBus.getDefault().register(this)
    }

    private fun initHead() {
        // Sizes the statusBar spacer to statusBarHeight, which comes from the base class.
        val layoutParams = statusBar.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = statusBarHeight
        statusBar.layoutParams = layoutParams
    }

    private fun initListener() {
        ibtn_back.setOnClickListener(this)
        this.editPhone.addTextChangedListener(edTextWatcher)
        this.editPass.addTextChangedListener(edTextWatcher)
        this.tvForgetPass.setOnClickListener(this)
        btnLogin.setOnClickListener(this)
        this.btnToRegister.setOnClickListener(this)
        this.tv_WeChat.setOnClickListener(this)
    }

    private fun initView() {
        this.tvVersion.text = "v" + AppUtils.getAppVersionName(this, AppUtils.getAppPackageName(this))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hgsoft.qtt.R.id.ibtn_back -> finish()
            com.hgsoft.qtt.R.id.tvForgetPass -> ForgetPasswordActivity.start(this)
            // Only the phone is checked here, with an error tip shown; the password is checked
            // inside toLogin.
            com.hgsoft.qtt.R.id.btnLogin -> if (this.checkPhoneN()) {
                this.toLogin()
            }
            com.hgsoft.qtt.R.id.btnToRegister -> RegisterActivity.start(this)
            com.hgsoft.qtt.R.id.tv_WeChat -> this.resetWeChatAuthAndLogin()
        }
    }

    /**
     * The phone is trimmed before it is sent, while checkPhoneNum checks the untrimmed text. Only
     * an empty password is rejected here; the progress dialog is closed in onComplete whether the
     * call succeeds or fails.
     */
    private fun toLogin() {
        val phone = editPhone.text.toString().trim()
        val password = editPass.text.toString().trim()
        when {
            TextUtils.isEmpty(password) -> Util.toast("密码不能为空")
            else -> {
                showProgressDialog("登录中...")
                mUserRepository.logon(phone, password, object : DataCallBack<LoginBean>() {
                    override fun onSuccess(data: LoginBean?) {
                        // The token and username are saved before the event is posted, so any
                        // subscriber reacting to LoginSuccessEvent already sees them.
                        AccountRepository.saveToken(data?.token)
                        AccountRepository.saveUsername(phone)
                        EventBus.getDefault().post(LoginSuccessEvent())
                    }

                    override fun onError(response: ApiErrorBean?) {
                        ToastHelper.ShowToast(response?.info, this@LoginActivity)
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }
                })
            }
        }
    }

    private fun resetWeChatAuthAndLogin() {
        // An existing authorization is deleted first, so the user is always asked to authorize
        // again. If the deletion fails, the error is only logged and no login follows; a cancel
        // does nothing.
        if (UMShareAPI.get(this.mContext).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this.mContext).deleteOauth(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
                    Log.d("deleteOauth", "回调成功")
                    this@LoginActivity.toLoginByWx()
                }

                override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                    Log.d("deleteOauth", throwable.message)
                }

                override fun onCancel(share_media: SHARE_MEDIA, i: Int) {

                }

                override fun onStart(share_media: SHARE_MEDIA) {

                }
            })
        } else {
            this.toLoginByWx()
        }
    }

    private fun toLoginByWx() {
        // The progress dialog opens in onStart. On success, the access_token and openid entries
        // from the map go to wxLogin; either one is null if its key is missing.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA) {
                showProgressDialog()
                println("开始授权")
            }

            override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
                val access_token = map["access_token"]
                val openid = map["openid"]
                // Only the keys are logged so that tokens do not end up in the log
                Log.d("onComplete", GsonUtil.objectToJson(map.keys))
                showProgressDialog("请稍后...")
                this@LoginActivity.mUserRepository.wxLogin(access_token, openid, object : DataCallBack<LoginBean>() {
                    override fun onSuccess(data: LoginBean?) {
                        AccountRepository.saveToken(data?.token)
                        // The tccToken is saved only when the response has one, so this call never
                        // writes null.
                        if (data?.tccToken != null){
                            AccountRepository.saveTccToken(data.tccToken)
                        }
                        EventBus.getDefault().post(LoginSuccessEvent())
                    }

                    override fun onError(response: ApiErrorBean?) {
                        ToastHelper.ShowToast(response?.info, this@LoginActivity)
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }
                })
            }

            // Errors and cancels here close the dialog themselves; on the success path, the dialog
            // is closed by wxLogin's onComplete instead.
            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                dismissProgressDialog()
                ToastHelper.ShowToast(throwable.message, this@LoginActivity)
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                dismissProgressDialog()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters to match the register call in onCreate, so the bus no longer holds this
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results on to UMShareAPI so it can finish the authorization flows
        // started in this class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * On success it hides the tip. On failure, the tip set by checkPhoneNum stays visible.
     */
    private fun checkPhoneN(): Boolean {
        return if (this.checkPhoneNum(true)) {
            this.tvErrorTip.visibility = View.GONE
            true
        } else {
            false
        }
    }

    private fun check(): Boolean {
        // Works like checkPhoneN but also requires a valid password, and it stops at the first
        // failing check.
        return if (this.checkPhoneNum(true) && this.checkPassword(true)) {
            this.tvErrorTip.visibility = View.GONE
            true
        } else {
            false
        }
    }

    private fun showErrorTip(view: EditText, message: String) {
        // There is one shared tip view, so each new message replaces the last one, and focus moves
        // to the field that failed.
        this.tvErrorTip.visibility = View.VISIBLE
        this.tvErrorTip.text = message
        view.requestFocus()
    }

    /**
     * The rules are checked in order: not empty, exactly 11 characters, and first character "1";
     * the characters are not required to be digits. For example, "12345678901" passes,
     * "2345678901" fails on length, and "23456789012" fails on the first character. When isShow is
     * false, nothing in the UI changes.
     */
    private fun checkPhoneNum(isShow: Boolean): Boolean {
        val phoneNum = this.editPhone.text.toString()
        if (StringUtils.isEmpty(phoneNum)) {
            if (isShow) {
                this.showErrorTip(this.editPhone, "请输入11位手机号码")
            }
            return false
        }
        if (phoneNum.length != 11) {
            if (isShow) {
                this.showErrorTip(this.editPhone, "您输入的号码格式有误")
            }
            return false
        }
        if (phoneNum.substring(0, 1) != "1") {
            if (isShow) {
                this.showErrorTip(this.editPhone, "您输入的号码格式有误")
            }
            return false
        }

        return true
    }

    private fun checkPassword(isShow: Boolean): Boolean {
        val pwd = this.editPass.text.toString()
        if (StringUtils.isEmpty(pwd)) {
            if (isShow) {
                this.showErrorTip(this.editPass, "请输入密码")
            }
            return false
        }
        // The length range is inclusive and untrimmed, so spaces count: "abcde" (5 characters)
        // fails, "abcdef" (6) passes, and 17 characters fail.
        if (pwd.length >= 6 && pwd.length <= 16) {
            return true
        }
        if (isShow) {
            this.showErrorTip(this.editPass, "请输入长度为6-16位的密码")
        }
        return false
    }

    /**
     * Runs on the main thread, so finish is called there even though the event is posted from
     * repository callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        finish()
    }
}
