/*
 * Pages three guide fragments, each given an image and a background color, and calls setShowStatus
 * on the last one when that page is selected.
 */
package com.belrero.gzgst.ui.index.v2

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.evmerix.base.base.BaseActivity

import com.belrero.gzgst.R
import com.belrero.gzgst.ui.index.fragment.GuideFragment

import kotlinx.android.synthetic.main.activity_guide.*

/**
 * First-run guide: one GuideFragment a page; the last page shows the button that enters the app.
 */
class GuideActivity : BaseActivity() {

    private val fragments = arrayListOf(
        GuideFragment.newInstance(R.drawable.guide_1, Color.parseColor("#E8F5E9")),
        GuideFragment.newInstance(R.drawable.guide_2, Color.parseColor("#FFF3E0")),
        GuideFragment.newInstance(R.drawable.guide_3, Color.parseColor("#F3E5F5"))
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, and the
        // others stop at STARTED.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // After a recreation, the FragmentManager returns its restored fragment rather
                // than the one built in the field. The list entry is therefore swapped for the
                // instance actually shown; otherwise setShowStatus would reach a fragment that is
                // not displayed.
                val fragment = super.instantiateItem(container, position) as GuideFragment
                fragments[position] = fragment
                return fragment
            }

            override fun getCount(): Int = fragments.size
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (position == fragments.size - 1) {
                    fragments[position].setShowStatus()
                }
            }
        })
    }
}
