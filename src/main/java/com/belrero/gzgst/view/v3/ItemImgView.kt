/*
 * Shows a single image row. setImg hands the given string, the layout's image view and a default
 * drawable resource to ImageLoaderHelper, which does the loading.
 */
package com.belrero.gzgst.view.v3

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.evmerix.libOss.glide.ImageLoaderHelper

import com.belrero.gzgst.R

class ItemImgView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_img_view, this)
    }


    fun setImg(string: String?) {
        // A null string is passed straight through, so how a null value appears depends on
        // ImageLoaderHelper.
        ImageLoaderHelper.loadImage(context, string, findViewById<ImageView>(R.id.imImg), R.drawable.img_a_real_time_source_the_default_avatar)
    }
}
