/*
 * Shows an information row with a title, a time and either one image or a grid of images, and
 * reports image taps to a single OnClickListener. The two setImg overloads exclude each other:
 * each hides the other's view, so whichever is called last decides which image area shows. For the
 * list overload the tap position comes from the grid; for the single image it is always 0.
 */
package com.belrero.gzgst.view.v3

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.libOss.glide.ImageLoaderHelper

import com.belrero.gzgst.R
import com.belrero.gzgst.view.nineImage.NineImageView
import com.belrero.gzgst.view.nineImage.OptionListener

import java.util.ArrayList

class ItemInformationView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The listener is read at click time, not at registration. setListener can therefore run
     * before or after setImg, and a null listener simply drops taps.
     */
    private var listener: OnClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_infomation_view, this)
        // Registering here means grid taps are forwarded even if setImg(List) is never called.
        findViewById<NineImageView>(R.id.iv_nine_pick).setOptionListener(object : OptionListener {
            override fun OnItemClick(position: Int) {
                listener?.onClickImg(position)
            }

            override fun OnAddClick() {

            }

            override fun OnDeleteClick(position: Int) {
            }
        })
    }


    fun setTitle(content: String?) {
        findViewById<TextView>(R.id.tvTitle).text = content
    }

    fun setImg(imgs: String) {
        findViewById<NineImageView>(R.id.iv_nine_pick).visibility = View.GONE
        // TextUtils.isEmpty treats an empty string as no image and hides imImg.
        if (TextUtils.isEmpty(imgs)) {
            findViewById<ImageView>(R.id.imImg).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.imImg).visibility = View.VISIBLE
            ImageLoaderHelper.loadImage(context, imgs, findViewById<ImageView>(R.id.imImg), R.drawable.img_imformation_normal)
            findViewById<ImageView>(R.id.imImg).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.onClickImg(0)
                }
            })
        }

    }

    fun setTime(time: String?) {
        findViewById<TextView>(R.id.tvTime).text = time
    }

    fun setImg(imgs: List<String>) {
        // An empty list hides the grid, but setMode and setData still run with an empty copy.
        findViewById<ImageView>(R.id.imImg).visibility = View.GONE
        if (imgs.isEmpty()) {
            findViewById<NineImageView>(R.id.iv_nine_pick).visibility = View.GONE
        } else {
            findViewById<NineImageView>(R.id.iv_nine_pick).visibility = View.VISIBLE
        }
        findViewById<NineImageView>(R.id.iv_nine_pick).setOptionListener(object : OptionListener {
            override fun OnItemClick(position: Int) {
                listener?.onClickImg(position)
            }

            override fun OnAddClick() {

            }

            override fun OnDeleteClick(position: Int) {
            }
        })
        findViewById<NineImageView>(R.id.iv_nine_pick).setMode(false)
        // ArrayList(imgs) copies the list, so later changes to the caller's list do not reach the
        // grid.
        findViewById<NineImageView>(R.id.iv_nine_pick).setData(ArrayList(imgs), R.drawable.img_imformation_normal)

    }

    fun setListener(listener: OnClickListener?) {
        this.listener = listener
    }


    public interface OnClickListener {
        fun onClickImg(position: Int)
    }
}
