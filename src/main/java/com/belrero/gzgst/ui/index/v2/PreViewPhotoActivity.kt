/*
 * Shows a full-screen, swipeable gallery of image URLs passed in through an Intent. The companion
 * startActivity turns the list into a JSON string under "imgs" and puts the start index under
 * "position". onCreate parses that JSON back into img, then initHead sets up the back button.
 * initView then sets up the banner, jumps to the requested page and starts it with the list; the
 * banner's video loader does nothing.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.libOss.glide.ImageLoaderHelper
import cn.evmerix.view.banner.BannerImageLoader
import cn.jzvd.JZVideoPlayerStandard

import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.bm.library.PhotoView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.activity_preview_photo.*

class PreViewPhotoActivity : BaseHeadActivity() {
    var img: ArrayList<String> = ArrayList()
    // The value -1 means no start page was given, and initView then skips setcurrentitem.
    var position = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_photo)
        val strImg = intent.getStringExtra("imgs")
        val type = object : TypeToken<List<String?>?>() {}.type
        // The parsed list is appended to img, which starts empty, so the banner gets exactly the
        // URLs it was launched with.
        img.addAll(Gson().fromJson(strImg, type) as ArrayList<String>)
        position = intent.getIntExtra("position", -1)
        // img and position must be filled before initView runs, because initView reads both.
        initHead()
        initView()
        initData()
    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
    }

    private fun initView() {
        bannerView.setConfig(R.drawable.img_imformation_normal, 0,
            R.drawable.ic_indicator_normal_gray, R.drawable.ic_indeicator_selected_white,
            object : BannerImageLoader {
                override fun loadImage(context: Context, url: String, view: PhotoView, position: Int, defaultImage: Int) {
                    ImageLoaderHelper.loadImage(context, url, view, defaultImage)
                }

                override fun loadVideo(context: Context, url: String, view: JZVideoPlayerStandard, position: Int, defaultImage: Int) {}
            })
        val wm = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        // The banner height is set to the full display height in pixels, so each image takes up
        // the whole screen.
        bannerView.setBannerHeight(outMetrics.heightPixels)
        bannerView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        if (position != -1)
            bannerView.setcurrentitem(position)
        bannerView.setBannerClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {

            }
        })
        bannerView.start(false, img)
    }

    private fun initData() {

    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, imgs: ArrayList<String>, position: Int) {
            // The key names "imgs" and "position" must match the reads in onCreate, and the JSON
            // string is parsed back there with a TypeToken for a list of strings.
            context.startActivity(Intent(context, PreViewPhotoActivity::class.java).apply {
                putExtra("imgs", Gson().toJson(imgs))
                putExtra("position", position)
            })
        }
    }
}
