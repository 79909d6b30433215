/*
 * Shows the ETC screen: a header, an ad banner fed by ADRepository, and either a bind-card prompt
 * or the bound card, depending on what ETCRepository returns for the logged-in user. onCreate sets
 * up the views, banner and listeners before it starts either request, so the banner loader and
 * click handler exist before any ad data arrives. A successful card query stores the first card in
 * mETCBean and sets isLoadCardInfo, which gates the balance and consumer-detail entries. Returning
 * from BindCardActivity with RESULT_OK repeats that query, and onDestroy calls onDestroy on both
 * repositories.
 */
package com.belrero.gzgst.ui.index.v1

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.DensityUtil
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.bean.ad.ADBean
import cn.evmerix.data.gzgst.custom.repository.ADRepository
import cn.evmerix.data.gzgst.etc.bean.CardInfoResultBean
import cn.evmerix.data.gzgst.etc.bean.ETCInfoBean
import cn.evmerix.data.gzgst.etc.repository.ETCRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean
import cn.evmerix.libOss.glide.ImageLoaderHelper
import cn.evmerix.view.banner.BannerImageLoader
import cn.evmerix.view.banner.BannerView
import cn.jzvd.JZVideoPlayerStandard

import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bm.library.PhotoView
import com.belrero.gzgst.R
import com.belrero.gzgst.ui.index.v2.BalanceQueryActivity
import com.belrero.gzgst.ui.index.v2.ConsumerDetailsActivity
import com.belrero.gzgst.ui.index.v2.EtcKnowledgeActivity
import com.belrero.gzgst.web.WebActivity

class ETCActivity : BaseHeadActivity(), View.OnClickListener {
    /**
     * Holds the first card from the latest non-empty successful query and stays null until then;
     * it is what the balance and consumer-detail screens receive.
     */
    private var mETCBean: ETCInfoBean? = null
    /**
     * Set to true only when a query returns at least one card, and never set back to false, so a
     * later empty result keeps the earlier card usable. onClick ignores the two query entries
     * while it is false.
     */
    private var isLoadCardInfo = false
    private val mEtcRepository = ETCRepository()//ETC

    private val mADRepository = ADRepository()//广告

    /**
     * Ads in banner order; the banner click handler indexes this list by the clicked position, so
     * it must stay aligned with imgs.
     */
    val adList = ArrayList<ADBean>()
    /**
     * Picture URLs copied from adList in the same order and handed to the banner in one call.
     */
    val imgs = ArrayList<String>()

    companion object {
        /**
         * 启动当前页面
         */
        fun start(context: Context) {
            val intent = Intent(context, ETCActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_etc)

        initHeader()
        initView()
        initBanner()
        initListener()
        initData()
    }

    private fun initListener() {
        findViewById<Button>(R.id.btnBind).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlKnowledge).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlQueryBalance).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlQueryConsumerDetail).setOnClickListener(this)
        findViewById<ImageView>(R.id.close).setOnClickListener(this)
    }

    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("ETC")
    }

    private fun initView() {
        // Default state: the bind prompt (cl) is visible and the card view is hidden until
        // getCardInfo finds a card.
        findViewById<ConstraintLayout>(R.id.cl).visibility=View.VISIBLE
        findViewById<CardView>(R.id.card).visibility=View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // BIND_CARD must match the check in onActivityResult, which reloads card info
            // after binding.
            R.id.btnBind -> BindCardActivity.startActivityForResult(this, BindCardActivity.BIND_CARD)
            R.id.rlKnowledge -> EtcKnowledgeActivity.start(this, 0)
            R.id.rlQueryBalance -> {
                // Does nothing until a card has loaded, so this screen never passes a null
                // mETCBean to the balance page.
                if (isLoadCardInfo)
                    BalanceQueryActivity.start(this, mETCBean)
            }
            R.id.rlQueryConsumerDetail -> {
                // Same gate as the balance entry: no card loaded means the tap is ignored.
                if (isLoadCardInfo)
                    ConsumerDetailsActivity.start(this, mETCBean)
            }
            R.id.close->{
                // Only hides the ad view; no state is saved, so the ad shows again on the next
                // launch of this activity.
                findViewById<CardView>(R.id.adCardView).visibility=View.GONE
            }
        }
    }

    fun initData(){
        // Starts both requests independently; neither waits for the other or depends on its
        // result.
        getAd()
        getCardInfo()
    }

    /**
     * 初始化banner
     */
    private fun initBanner() {
        // Sets the placeholder drawable and an image loader that forwards images to
        // ImageLoaderHelper and does nothing for video slots.
        findViewById<BannerView>(R.id.bannerView).setConfig(R.drawable.img_detail_no_picture_gray, 0, object : BannerImageLoader {
            override fun loadImage(context: Context?, url: String?, view: PhotoView?, position: Int, defaultImage: Int) {
                ImageLoaderHelper.loadImage(context, url, view, defaultImage)
            }

            override fun loadVideo(context: Context?, url: String?, view: JZVideoPlayerStandard?, position: Int, defaultImage: Int) {
            }

        })
        // The clicked position indexes adList, which getAd fills before it starts the banner, and
        // the ad's jumpUrl opens in WebActivity with an empty title.
        findViewById<BannerView>(R.id.bannerView).setBannerClickListener(OnItemClickListener { position ->
            WebActivity.startWithTitle(this@ETCActivity, adList[position].jumpUrl, "")
        })
        // Keeps a 375:159 width-to-height ratio using integer math; a 1080-px-wide screen gives
        // 1080 * 159 / 375 = 457 px after truncation.
        findViewById<BannerView>(R.id.bannerView).setBannerHeight(DensityUtil.getScreenW(this) * 159 / 375)
    }

    /**
     * 获取绑定的卡信息
     */
    private fun getCardInfo() {
        // Queries with the current user's id and phone, read from AccountRepository at call time,
        // so a re-query after binding uses the same account.
        mEtcRepository.queryCardInfo(AccountRepository.getUser().id,
                AccountRepository.getUser().phone,
                object : DataCallBack<CardInfoResultBean>() {
                    override fun onSuccess(data: CardInfoResultBean?) {
                        if (data != null) {
                            // Only the exact string "0000" takes the success branch; any other
                            // respCode shows respMessage as a toast and leaves the views
                            // unchanged.
                            if (TextUtils.equals(data.respCode, "0000")) {
                                // An empty list keeps the bind prompt; otherwise the view switches
                                // to the card and only the first entry is kept, any others being
                                // ignored.
                                if (data.data.size > 0) {
                                    findViewById<CardView>(R.id.card).visibility=View.VISIBLE
                                    findViewById<ConstraintLayout>(R.id.cl).visibility=View.GONE
                                    mETCBean = data.data[0]
                                    isLoadCardInfo = true
                                }
                            } else {
                                ToastHelper.ShowToast(data.respMessage, this@ETCActivity)
                            }
                        }
                    }

                    override fun onComplete() {

                    }

                    override fun onError(response: ApiErrorBean?) {
                        // response?.info yields null when response is null, and that null is
                        // passed on to the toast.
                        ToastHelper.ShowToast(response?.info, this@ETCActivity)
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        mADRepository.onDestroy()
        mEtcRepository.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks are needed: a cancelled bind screen, or a result for another request code,
        // leaves the current card state unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == BindCardActivity.BIND_CARD) {
            getCardInfo()
        }
    }

    /**
     * 获取广告
     */
    private fun getAd() {
        mADRepository.getAdList(object : DataListCallBack<ADBean> {
            override fun onSuccess(data: MutableList<ADBean>?, meta: MetaBean?) {
                // With no ads, or a null list, the banner is never started.
                if (data != null && data.size > 0) {
                    // Appends rather than replaces; getAd is called once per onCreate, so both
                    // lists start empty.
                    adList.addAll(data)
                    for (i in 0 until data.size) {
                        imgs.add(data[i].picUrl)
                    }
                    // Called only after imgs is fully filled, so the banner gets every URL at
                    // once.
                    findViewById<BannerView>(R.id.bannerView).start(true, imgs)
                }
            }

            override fun onComplete() {

            }

            // Ad failures are silent; the card section works without the banner.
            override fun onError(response: ApiErrorBean?) {

            }
        })
    }

}
