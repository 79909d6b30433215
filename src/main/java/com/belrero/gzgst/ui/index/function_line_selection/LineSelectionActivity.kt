/*
 * Parses the two places from JSON extras, posts them as a sticky event before any tab is built,
 * and pages three fragments under a sliding tab strip. The sticky copy lives until this screen is
 * destroyed. start is the way in, since it writes both extras as JSON.
 */
package com.belrero.gzgst.ui.index.function_line_selection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.gzgst.gd.bean.PoiBean

import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.event.UpdateLocation
import com.belrero.gzgst.ui.index.function_line_selection.fragment.ComplexFragment
import com.belrero.gzgst.ui.index.function_line_selection.fragment.LongHaulFragment
import com.belrero.gzgst.ui.index.function_line_selection.fragment.ShuttleFragment

import org.greenrobot.eventbus.EventBus

/**
 * 线路选择 between two places: the comprehensive, long-haul coach and shuttle tabs. The places reach
 * the comprehensive tab as a sticky UpdateLocation (type 0) and the shuttle tab as type 3 when it
 * is shown.
 */
class LineSelectionActivity : BaseHeadActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rural_travel)
        baseHeadView.showTitle("线路选择")
        baseHeadView.showBackButton(View.OnClickListener { finish() })

        val start = Gson().fromJson(intent.getStringExtra("start"), PoiBean::class.java)
        val end = Gson().fromJson(intent.getStringExtra("end"), PoiBean::class.java)
        // The event is sticky, so a tab that subscribes after this post still receives the places.
        EventBus.getDefault().postSticky(UpdateLocation(start, end, 0))

        // This order is the page order: index 2 is the shuttle tab checked in onPageSelected, and
        // titles line up with it.
        val fragments = listOf<Fragment>(ComplexFragment.newInstance(), LongHaulFragment.newInstance(), ShuttleFragment.newInstance())
        val titles = arrayOf("综合", "长途客运", "班车")
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<SlidingTabLayout>(R.id.tablayout).setViewPager(viewPager, titles)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // A plain post reaches only subscribers registered at that moment, and it is sent
                // again on each switch to that page.
                if (position == 2) EventBus.getDefault().post(UpdateLocation(start, end, 3))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the sticky places would stay in EventBus and reach any subscriber
        // registered later for that type.
        EventBus.getDefault().removeStickyEvent(UpdateLocation::class.java)
    }

    companion object {
        fun start(context: Context, start: PoiBean, end: PoiBean) {
            val intent = Intent(context, LineSelectionActivity::class.java)
            intent.putExtra("start", Gson().toJson(start))
            intent.putExtra("end", Gson().toJson(end))
            context.startActivity(intent)
        }
    }
}
