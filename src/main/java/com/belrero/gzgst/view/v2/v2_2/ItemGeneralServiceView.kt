/*
 * Inflates a service row and fills its icon, name and description. It shows an optional picture
 * only when a URL is given. Each setter looks up its child view by id when it is called.
 */
package com.belrero.gzgst.view.v2.v2_2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.evmerix.base.util.StringUtils
import cn.evmerix.libOss.glide.ImageLoaderHelper
import com.belrero.gzgst.R

class ItemGeneralServiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_general_service_view, this)
    }

    fun setIcon(resId: Int) {
        findViewById<ImageView>(R.id.ivIcon).setImageResource(resId)
    }

    fun setName(name: String?) {
        findViewById<TextView>(R.id.tvServiceName).text = name
    }

    fun setDec(dec: String?) {
        findViewById<TextView>(R.id.tvServiceDec).text = dec
    }

    /**
     * A null or empty URL hides the picture so that it takes no space. Any other value makes it
     * visible again, which undoes a hide from an earlier call, and then loads the image with a
     * placeholder.
     */
    fun setPicture(url: String?) {
        if (StringUtils.isEmpty(url)) {
            findViewById<ImageView>(R.id.ivServicePicture).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.ivServicePicture).visibility = View.VISIBLE
            ImageLoaderHelper.loadImage(context, url, findViewById<ImageView>(R.id.ivServicePicture), R.drawable.img_imformation_normal)
        }
    }
}
