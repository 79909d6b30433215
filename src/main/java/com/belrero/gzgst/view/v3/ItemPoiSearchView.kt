/*
 * Fills one place-search result row with a main text, a secondary line and a selection check mark.
 * Each setter writes its view directly.
 */
package com.belrero.gzgst.view.v3

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

class ItemPoiSearchView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_poi_search, this)
    }


    /**
     * The SpannableString overload keeps styled spans in tvContent. Both overloads show an empty
     * string for null.
     */
    fun setResultContent(content: SpannableString?) {
        findViewById<TextView>(R.id.tvContent).setText(content ?: "")
    }

    fun setResultContent(content: String?) {
        findViewById<TextView>(R.id.tvContent).setText(content ?: "")
    }

    fun setResultInfo(content: String?) {
        findViewById<TextView>(R.id.tvInfo).setText(content ?: "")
    }


    fun setCheckStatus(z: Boolean) {
        // Passing 0 when false removes the check image rather than showing an unselected one.
        findViewById<ImageView>(R.id.imCheckStatus).setImageResource(if (z) R.drawable.ic_address_selected_blue else 0)
    }


}
