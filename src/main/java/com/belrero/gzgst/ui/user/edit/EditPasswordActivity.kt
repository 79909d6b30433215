/*
 * Lets the signed-in user change their password by typing the old and new passwords, checking both
 * on the device, then sending them through AppUserRepository. onCreate sets the layout, header and
 * click listeners, and onClick routes every tap. The two eye icons toggle plain-text display of
 * their own field. The confirm button runs the checks in order and calls resetPass only if all of
 * them pass. resetPass shows a progress dialog, which the callback closes, and on success the
 * screen finishes; the repository is released in onDestroy.
 */
package com.belrero.gzgst.ui.user.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.belrero.gzgst.R
import com.belrero.gzgst.ui.user.ForgetPasswordActivity

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_edit_passwrod.*

class EditPasswordActivity : BaseHeadActivity(), View.OnClickListener {

    // One flag per field: isShowPassword for editPassConfirm and isShowOldPassword for editPass;
    // each eye tap flips one flag and then sets the icon and transformation to match.
    private var isShowPassword = false
    private var isShowOldPassword = false
    // Owned by this activity and released in onDestroy, so no callback outlives the screen through
    // it.
    private var mUserRepository = AppUserRepository()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, EditPasswordActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initHead and initListener touch the synthetic views such
        // as baseHeadView and iv_eye.
        setContentView(R.layout.activity_edit_passwrod)
        initHead()
        initView()
        initListener()
    }

    private fun initHead() {
        baseHeadView.showBackButton(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        baseHeadView.showTitle("修改密码")
    }

    private fun initView() {
    }

    private fun initListener() {
        iv_eye.setOnClickListener(this)
        iv_eye_new.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)
        tvForgetPass.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hgsoft.qtt.R.id.iv_eye -> {
                // The flag is flipped before it is read, so the first tap reveals: false becomes
                // true, the open-eye icon is shown and HideReturnsTransformationMethod makes
                // editPass readable.
                isShowOldPassword = !isShowOldPassword
                if (isShowOldPassword) {
                    iv_eye.setImageResource(R.drawable.ic_registered_eyes_open_gray)
                    editPass.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    iv_eye.setImageResource(R.drawable.ic_registered_eyes_close_gray)
                    editPass.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
            com.hgsoft.qtt.R.id.iv_eye_new -> {
                // editPassConfirm is read as the new password in both the checks and resetPass.
                isShowPassword = !isShowPassword
                if (isShowPassword) {
                    iv_eye_new.setImageResource(R.drawable.ic_registered_eyes_open_gray)
                    editPassConfirm.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    iv_eye_new.setImageResource(R.drawable.ic_registered_eyes_close_gray)
                    editPassConfirm.transformationMethod = PasswordTransformationMethod.getInstance()
                }
            }
            com.hgsoft.qtt.R.id.btnConfirm -> {
                val verifyOld = editPass.text.toString()
                val verifyPass = editPassConfirm.text.toString()
                // Checks run top to bottom and each failure shows a toast and returns, so only the
                // first problem is reported: "12345" fails the old-password length check, and
                // "1234567" passes it but fails the letters-and-digits check.
                when {
                    verifyOld.length < 6 || verifyOld.length > 16 -> {
                        ToastHelper.ShowToast("请输入长度为6-16位的旧密码", this)
                        return
                    }
                    verifyPass.length < 6 || verifyPass.length > 16 -> {
                        ToastHelper.ShowToast("请输入长度为6-16位的新密码", this)
                        return
                    }
                    // Accepts 6 to 16 ASCII letters or digits that are neither all digits nor all
                    // letters: "abc123" passes, "123456" and "abcdef" fail, and "abc_12" fails on
                    // the underscore.
                    !Pattern.matches("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,16}\$",
                            verifyOld) -> {
                        ToastHelper.ShowToast("旧密码必须由数字和字母组成", this)
                        return
                    }
                    !Pattern.matches("^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{6,16}\$",
                            verifyPass) -> {
                        ToastHelper.ShowToast("新密码必须由数字和字母组成", this)
                        return
                    }
                }
                // Reached only when no branch above returned.
                resetPass()
            }
            com.hgsoft.qtt.R.id.tvForgetPass -> ForgetPasswordActivity.start(this)
        }
    }


    override fun onDestroy() {
        mUserRepository.onDestroy()
        super.onDestroy()
    }

    private fun resetPass() {
        showProgressDialog()
        // The fields are read again here instead of reusing the checked values, so the text sent
        // is whatever the fields hold when resetPass runs.
        var oldPass = editPass.text.toString()
        val newPass = editPassConfirm.text.toString()
        // The stored user's phone goes first, then the new password, null, and the old password.
        mUserRepository.resetPassword(AccountRepository.getUser().phone, newPass, null, oldPass,
                object : DataCallBack<CustomStringDataBean>() {

                    override fun onSuccess(data: CustomStringDataBean?) {
                        ToastHelper.ShowToast("修改密码成功", this@EditPasswordActivity)
                        finish()
                    }


                    // The dialog is dismissed here as well as in onComplete, so it closes on error
                    // whether or not onComplete follows.
                    override fun onError(apiError: ApiErrorBean?) {
                        ToastHelper.ShowToast(apiError?.info, this@EditPasswordActivity)
                        dismissProgressDialog()
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }

                })
    }
}
