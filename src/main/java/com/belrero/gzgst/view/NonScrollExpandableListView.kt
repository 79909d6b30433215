/*
 * Makes an expandable list measure tall enough to show all its rows at once, so a scrolling parent
 * can do the scrolling instead of the list.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

/**
 * 不可滑动的ExpandableListView
 */
class NonScrollExpandableListView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null, defStyle: Int = 0)
    : ExpandableListView(context, attrs, defStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Shifting right by 2 gives the largest size that fits beside the MeasureSpec mode bits,
        // and AT_MOST with it lets the list report its full content height; that height is then
        // stored in the layout params.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
        layoutParams.height = measuredHeight
    }
}
