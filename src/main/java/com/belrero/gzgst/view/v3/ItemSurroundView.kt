/*
 * A RelativeLayout list row that inflates item_surround_view into itself, with setters for title,
 * distance and hint, click hooks for two action areas, and visibility toggles.
 */
package com.belrero.gzgst.view.v3

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.item_surround_view.view.*

class ItemSurroundView @JvmOverloads constructor(context: Context,
          attrs: AttributeSet? = null,
          defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    init {
        initView()
    }
    private fun initView() {
        inflate(context, R.layout.item_surround_view,this)
    }

    fun setTitle(text:String?) {
        tvTitle.setText(text)
    }

    fun setDistance(distance:Int?) {
        // The Int is inserted through %s, so 350 appears as "350" inside the template.
        tvDistance.text = String.format("距我%s米", distance)
    }

    fun setDistance(text:String?) {
        tvDistance.setText(text)
    }


    fun setHint(text: CharSequence?) {
        tvHint.setText(text)
    }

    // Listeners attach to the llNav and llPhone containers rather than to single text views.
    fun setGoClick(clickListener: View.OnClickListener) {
        llNav.setOnClickListener(clickListener)
    }

    fun setPhoneClick(clickListener: View.OnClickListener) {
        llPhone.setOnClickListener(clickListener)
    }

    fun hideDistance() {
        tvDistance.visibility = View.GONE
    }

    fun isShowPhone(show:Boolean){
        // GONE rather than INVISIBLE, so a hidden phone area gives up its space.
        llPhone.visibility = if(show) View.VISIBLE else View.GONE
    }

}
