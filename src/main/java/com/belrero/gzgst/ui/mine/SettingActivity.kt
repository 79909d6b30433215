/*
 * Settings screen that shows the installed version and opens the about, share and VPAD screens. It
 * also checks the server for a newer version and logs the user out after a confirmation dialog.
 * onCreate builds the views, wires the click listeners and then registers with EventBus, and
 * onDestroy unregisters it and releases the repository. Any LoginSuccessEvent or
 * LogOutSuccessEvent closes the screen, including the logout event this screen posts itself.
 */
package com.belrero.gzgst.ui.mine

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.AppUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.bean.setting.VersionBean
import cn.evmerix.data.gzgst.custom.repository.AppSettingRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.jpush.android.api.JPushInterface

import com.belrero.gzgst.GlobalMessageHelper
import com.belrero.gzgst.R
import com.belrero.gzgst.event.InComeMessageEvent
import com.belrero.gzgst.event.LogOutSuccessEvent
import com.belrero.gzgst.event.LoginSuccessEvent
import com.belrero.gzgst.ui.vpad.VPADActivity
import com.belrero.gzgst.update.UpdateHelper

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingActivity : BaseHeadActivity() , View.OnClickListener {

    /**
     * One repository instance serves every version check for this activity's lifetime and is
     * released in onDestroy.
     */
    private val mRepository = AppSettingRepository()

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    SettingActivity::class.java
                )
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initHead()
        initView()
        initListener()
        // Registration must be paired with the unregister in onDestroy, or EventBus keeps a
        // reference to the finished activity and keeps calling its subscribers.
        EventBus.getDefault().register(this)

    }

    private fun initView(){
        // Login state is read only once, at creation, so the button's visibility is not refreshed
        // later; a login elsewhere closes this screen through the event subscriber instead.
        if(!AccountRepository.isLogin()){
            btn_logout_setting.visibility = View.GONE
        }
        // Shows this package's version name with a "V" prefix, so "1.2.0" is displayed as
        // "V1.2.0".
        tv_version.text = ("V${AppUtils.getAppVersionName(this@SettingActivity,AppUtils.getAppPackageName(this@SettingActivity))}")
    }

    private fun initHead(){
        getBaseHeadView().showBackButton(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        getBaseHeadView().showTitle("设置")
    }

    private fun initListener(){
        tv_about_setting.setOnClickListener(this)
        tv_share_setting.setOnClickListener(this)
        btn_logout_setting.setOnClickListener(this)
        cl_version_setting.setOnClickListener(this)
        tvVPAD.setOnClickListener(this)
    }

    /**
     * Matches the clicked view by equality against each wired view; a null or unknown view falls
     * through and does nothing.
     */
    override fun onClick(v: View?) {
        if(v == tv_about_setting){
            AboutActivity.start(this@SettingActivity)
        }else if (v == tv_share_setting){
            Recommend2FriendActivity.start(this@SettingActivity)
        }else if (v == btn_logout_setting){
            showLogoutDialog()
        }else if (v == tvVPAD) {
            VPADActivity.start(this)
        }else if (v == cl_version_setting){
            // Sends the current version code as a string, so code 12 is sent as "12", and the
            // server's reply decides what happens.
            mRepository.getNewestVersion(AppUtils.getAppVersionCode(this,packageName).toString(),object : DataCallBack<VersionBean>() {
                override fun onSuccess(data: VersionBean?) {
                    data?.let {
                        // versionState 1 shows the up-to-date toast and 2 opens the update dialog;
                        // any other state, or null data, shows nothing.
                        if (it.versionState == 1){
                            ToastHelper.ShowToast("当前已是最新版本",this@SettingActivity)
                        }else if (it.versionState == 2){
                            UpdateHelper.createUpdateDialog(this@SettingActivity, it.url, "newest", it.message, object : UpdateHelper.UpdateListener {
                                override fun onUpdate() {
                                    ToastHelper.ShowToast("更新中",this@SettingActivity)
                                }

                                override fun onCancel() {
                                    ToastHelper.ShowToast("取消更新",this@SettingActivity)
                                }
                            })
                        }
                    }
                }

                override fun onError(response: ApiErrorBean?) {
                    // The toast text is the server's info field, which may be null.
                    ToastHelper.ShowToast(response?.info,this@SettingActivity)
                }

                override fun onComplete() {

                }
            })
        }
    }

    private fun showLogoutDialog(){
        AlertDialog.Builder(this).setMessage("您确定要退出当前账户吗")
            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                    // Login is checked again when the user confirms, because it may have changed
                    // since the dialog opened.
                    if(AccountRepository.isLogin()){
                        logout(di)
                    }else{
                        di.dismiss()
                        ToastHelper.ShowToast("您还没登录账号", this@SettingActivity)
                    }
                }
            })
            .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    di.dismiss()
                }

            }).show()
    }

    /**
     * The alias deletion and its login check run before the user data is cleared.
     */
    private fun logout(alertDialog: DialogInterface){
        //如果登录了，删除极光别名
        if(AccountRepository.isLogin()){
            JPushInterface.deleteAlias(this,0)
        }
        //清除个人用户信息
        AccountRepository.clearUseData()
        //清除首页消息中心数据
        GlobalMessageHelper.getInstance().setSystemMessage(0)
        // Posted as a sticky event so that subscribers registering later still receive the reset
        // message state.
        EventBus.getDefault().postSticky(InComeMessageEvent())
        // This activity's own subscriber also receives this event and finishes the screen.
        EventBus.getDefault().post(LogOutSuccessEvent())
        ToastHelper.ShowToast("退出成功",this)
        alertDialog.dismiss()
    }

    /**
     * The screen closes whenever a login succeeds anywhere in the app.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent){
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutSuccessEvent){
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Repository cleanup runs after unregistering, so no further events reach this activity
        // while it is released.
        mRepository.onDestroy()
    }
}
