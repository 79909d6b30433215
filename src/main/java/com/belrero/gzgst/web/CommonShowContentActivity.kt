/*
 * Shows plain text in tvContent, either passed in or fetched from AppUserRepository.
 * startWithContent puts a "content" extra and startWithType a "contentType" extra, each alongside
 * "title". onCreate reads all three, sets up the header, then initView shows the passed text or,
 * when it is null or empty, calls loadContent to choose a repository call by type.
 */
package com.belrero.gzgst.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.activity_show_content.*

/**
 * 显示网络或者本地提供的通用文字内容
 */
class CommonShowContentActivity : BaseHeadActivity() {
    companion object {

        /**
         * 通过内容和标题显示
         */
        @JvmStatic
        fun startWithContent(context: Context, content:String, title: String) {
            val intent = Intent(context, CommonShowContentActivity::class.java)
            intent.putExtra("content", content)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }


        @JvmStatic
        fun startWithType(context: Context, contentType: ContentType, title: String) {
            val intent = Intent(context, CommonShowContentActivity::class.java)
            // ContentType is an enum and therefore Serializable, which is how it travels as an
            // extra and why onCreate reads it with getSerializableExtra.
            intent.putExtra("contentType", contentType)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        enum class ContentType {
            ZC, YS
        }

    }

    var title: String? = null
    var content:String? = null
    var contentType: ContentType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_content)
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")
        // Null when started through startWithContent, since that starter sets no contentType
        // extra.
        contentType = intent.getSerializableExtra("contentType") as ContentType?
        initHead()
        initView()
        initListener()
    }

    private fun initHead() {
        baseHeadView.showTitle(title)
        baseHeadView.showBackButton(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
    }

    private fun initView() {
        if(TextUtils.isEmpty(content)) {
            loadContent()
        } else {
            tvContent.text = content
        }
    }

    private fun initListener() {

    }

    // Property initializers run when the activity object is constructed, before onCreate, so this
    // is ready when loadContent runs.
    var mUserRepository = AppUserRepository()
    private fun loadContent() {
        val callBack = object : DataCallBack<CustomStringDataBean>() {
            override fun onSuccess(data: CustomStringDataBean?) {
                if(data != null && data.getReturnResult() != null )  {
                    tvContent.text = data.getReturnResult()
                }
            }

            override fun onError(response: ApiErrorBean?) {
            }
            override fun onComplete() {
                dismissProgressDialog()
            }
        }
        // Any type other than ZC, including a null type, falls to the privacy statement. For
        // example, startWithType(ctx, ZC, t) leaves content null, so initView reaches here and
        // calls registerRule.
        if(contentType == ContentType.ZC) {
            mUserRepository.registerRule(callBack)
        } else {
            mUserRepository.getPrivacyStatement(callBack)
        }
    }
}
