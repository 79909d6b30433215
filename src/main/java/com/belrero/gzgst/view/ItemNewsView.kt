/*
 * A RelativeLayout that inflates a news row which holds two alternative sub-layouts. The caller
 * chooses between them with the nested Style enum. setStyle switches visibility between those
 * sub-layouts and the image row nested inside the first one, looking views up by id on each call.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.belrero.gzgst.R

class ItemNewsView : RelativeLayout {
    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_news_view, this)
    }

    fun setStyle(style: Style) {
        when (style) {
            Style.NORMAL -> {
                findViewById<View>(R.id.layoutStyle1).visibility = View.VISIBLE
                findViewById<View>(R.id.layoutStyle2).visibility = View.GONE
                // The image row is looked up inside layoutStyle1 specifically, so it is hidden
                // here in the text-only style.
                findViewById<View>(R.id.layoutStyle1)
                        .findViewById<ConstraintLayout>(R.id.layoutRowImage)
                        .visibility = View.GONE
            }
            // This branch does not touch layoutRowImage, which keeps whatever visibility an
            // earlier call gave it; this has no effect while its parent is gone.
            Style.SINGLE_IMAGE -> {
                findViewById<View>(R.id.layoutStyle1).visibility = View.GONE
                findViewById<View>(R.id.layoutStyle2).visibility = View.VISIBLE
            }
            Style.MULTI_IMAGE -> {
                findViewById<View>(R.id.layoutStyle1).visibility = View.VISIBLE
                findViewById<View>(R.id.layoutStyle2).visibility = View.GONE
                // The multi-image style reuses layoutStyle1 and only makes its image row visible.
                findViewById<View>(R.id.layoutStyle1)
                        .findViewById<ConstraintLayout>(R.id.layoutRowImage)
                        .visibility = View.VISIBLE
            }
        }
    }

    enum class Style {
        NORMAL, SINGLE_IMAGE, MULTI_IMAGE
    }
}
