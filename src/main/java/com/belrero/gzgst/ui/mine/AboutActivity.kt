/*
 * Shows an about screen with the installed app version and three tappable rows that open the
 * device's app store page for this package, a usage-terms content screen, and the privacy page.
 * onCreate sets the layout, then fills the header, the version label and the row listeners, in
 * that order. All three rows share this activity's single onClick, which dispatches by comparing
 * the clicked view. onDestroy releases the repository and unregisters this activity from the
 * default EventBus.
 */
package com.belrero.gzgst.ui.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.AppUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository
import com.belrero.gzgst.R
import com.belrero.gzgst.web.CommonShowContentActivity
import com.belrero.gzgst.web.WebActivityHelper
import kotlinx.android.synthetic.main.activity_about.*
import org.greenrobot.eventbus.EventBus

class AboutActivity : BaseHeadActivity(), View.OnClickListener {
    private val mAppUserRepository = AppUserRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        initHead()

        initView()

        initListener()
    }

    private fun initView() {
        // The label is the installed package's version name with a "V" in front, so a version name
        // of 2.3.1 shows as "V2.3.1".
        tvVersion.text = "V" + AppUtils.getAppVersionName(this, AppUtils.getAppPackageName(this))
    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener {
            this@AboutActivity.finish()
        })
        baseHeadView.showTitle("关于贵州黔通途")
    }

    private fun initListener() {
        tvToScore.setOnClickListener(this)
        tvClause.setOnClickListener(this)
        tvPrivacy.setOnClickListener(this)
    }

    /**
     * Each row registers this same listener, so the when compares the clicked view against each
     * synthetic view reference, and a view not listed does nothing.
     */
    override fun onClick(v: View?) {
        when (v) {
            tvToScore -> {
                try {
                    // The market: URI carries this app's own package id, and whichever installed
                    // store handles that scheme opens it; if none does, startActivity throws and
                    // the catch below shows a toast.
                    var uri: Uri = Uri.parse("market://details?id=" + packageName);
                    var intent: Intent = Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (e: Exception) {
                    ToastHelper.ShowToast(
                        "您的手机没有安装Android应用市场",
                        this
                    )
                    e.printStackTrace();
                }
            }
            tvClause -> {
                // Opens the shared content screen with the ZC content type and the given title
                // text.
                CommonShowContentActivity.startWithType(
                    this,
                    CommonShowContentActivity.Companion.ContentType.ZC,
                    "使用条款"
                )
            }
            tvPrivacy -> {
                WebActivityHelper.jumpToPrivacy(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mAppUserRepository.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Starts this screen with no extras, since it needs no input.
         */
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }
}
