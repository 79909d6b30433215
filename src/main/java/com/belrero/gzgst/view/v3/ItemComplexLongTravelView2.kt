/*
 * Fills a travel-plan row from one inflated layout. Callers push start, end and middle place
 * names, an info line, a type badge and a numbered label into the child views. Each setter looks
 * its views up again with findViewById, so the row holds no view references and the setters can
 * run in any order after construction. A null end place or null info hides the related views
 * rather than showing blank text.
 */
package com.belrero.gzgst.view.v3

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.belrero.gzgst.R

class ItemComplexLongTravelView2 @JvmOverloads constructor(context: Context,
                                                           attrs: AttributeSet? = null,
                                                           defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // Inflation runs in init, so every setter can find its children as soon as the constructor
        // returns.
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.item_complex_long_travel_view_v3, this)
    }


    fun startLocation(location: String?) {
        findViewById<TextView>(R.id.tvFromLocation).text = location
                ?: ""
    }

    fun endLocation(location: String?) {
        // A null end place hides the end icon, the end text and line2 together. A non-null one,
        // even an empty string, shows all three.
        if (location != null) {
            findViewById<ImageView>(R.id.toLocation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvToLocation).visibility = View.VISIBLE
            findViewById<View>(R.id.line2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvToLocation).text = location
        } else {
            findViewById<TextView>(R.id.tvToLocation).visibility = View.GONE
            findViewById<ImageView>(R.id.toLocation).visibility = View.GONE
            findViewById<View>(R.id.line2).visibility = View.GONE
        }
    }

    fun middleLine(location1: String?, location2: String?) {
        findViewById<TextView>(R.id.tvStartMiddleLocation).text = location1
                ?: ""
        findViewById<TextView>(R.id.tvEndMiddleLocation).text = location2
                ?: ""
    }

    fun middleLineInfo(info: String?) {
        if (info != null) {
            findViewById<TextView>(R.id.tvInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvInfo).text = info
        } else {
            findViewById<TextView>(R.id.tvInfo).visibility = View.GONE
        }
    }

    /**
     * drawable1 becomes the badge's start icon, drawable2 the middle image and drawable3 the badge
     * background. The zeros leave the badge's other compound drawable slots empty.
     */
    fun setType(type: String?, drawable1: Int, drawable2: Int, drawable3: Int) {
        findViewById<TextView>(R.id.tvType).setBackgroundResource(drawable3)
        findViewById<TextView>(R.id.tvType).text = type
        findViewById<TextView>(R.id.tvType).setCompoundDrawablesRelativeWithIntrinsicBounds(drawable1, 0, 0, 0)
        findViewById<ImageView>(R.id.middleLocation).setImageResource(drawable2)
    }


    fun setSolutionNo(position: Int) {
        // position is appended to the fixed prefix as given, with no formatting, so 3 gives the
        // prefix followed by 3.
        findViewById<TextView>(R.id.solutionNo).setText("方案" + position)

    }


}
