/*
 * Offers two buttons that share the same web link card to WeChat chat or WeChat Moments through
 * the Umeng share API. Each tap builds a link with a title, a description and a logo thumbnail,
 * and only the target platform differs between the two buttons. The share callback is empty, so
 * the screen shows no result or error after sharing.
 */
package com.belrero.gzgst.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.evmerix.base.base.BaseHeadActivity

import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.belrero.gzgst.R

class Recommend2FriendActivity : BaseHeadActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, Recommend2FriendActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend2_friend)
        initHeader()

        findViewById<TextView>(R.id.tv_weChat).setOnClickListener { share(SHARE_MEDIA.WEIXIN) }

        findViewById<TextView>(R.id.tv_weChatCircle).setOnClickListener { share(SHARE_MEDIA.WEIXIN_CIRCLE) }
    }

    /**
     * A new UMImage and UMWeb are built on every tap, and the chosen SHARE_MEDIA is the only input
     * that changes.
     */
    private fun share(shareMedia: SHARE_MEDIA) {
        val image = UMImage(this, R.drawable.logo_share)
        val web = UMWeb("http://www.share-home.example/")
        web.setTitle("【黔通途】公众出行平台")
        web.setDescription("#黔通途在手 天堑变通途#")
        web.setThumb(image)
        ShareAction(this)
            .setPlatform(shareMedia)
            .withMedia(web)
            .setCallback(object : UMShareListener {
                override fun onCancel(p0: SHARE_MEDIA?) {

                }

                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {

                }

                override fun onResult(p0: SHARE_MEDIA?) {

                }

                override fun onStart(p0: SHARE_MEDIA?) {
                }
            })
            .share()
    }

    /**
     * Adds a back button that finishes this screen, and sets the header title.
     */
    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("推荐给朋友")
    }
}
