/*
 * Builds three tabs under a sliding tab strip. When the caller passed both places, it gives them
 * to the shuttle-call fragment through setData right after creating it. The two start functions
 * differ only in whether those JSON extras are written; without them, setData is skipped.
 */
package com.belrero.gzgst.ui.index.function_rural_travel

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
import com.belrero.gzgst.ui.index.function_rural_travel.fragment.CallShuttleFragment
import com.belrero.gzgst.ui.index.function_rural_travel.fragment.CharteredCarFragment
import com.belrero.gzgst.ui.index.function_rural_travel.fragment.TimetableFragment

/**
 * 乡村出行: the shuttle call, charter and timetable tabs. Places given by the caller go to the
 * shuttle tab before its view exists.
 */
class RuralTravelActivity : BaseHeadActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rural_travel)
        baseHeadView.showTitle("乡村出行")
        baseHeadView.showBackButton(View.OnClickListener { finish() })

        val callShuttle = CallShuttleFragment.newInstance()
        val start = intent.getStringExtra("start")
        val end = intent.getStringExtra("end")
        // Both extras must be present; if either one is missing, neither place is passed.
        if (start != null && end != null) {
            // This runs before the pager adds the fragment, so no view of it exists yet.
            callShuttle.setData(Gson().fromJson(start, PoiBean::class.java), Gson().fromJson(end, PoiBean::class.java))
        }
        // Titles follow this order, and callShuttle is the same instance that received the places
        // above.
        val fragments = listOf<Fragment>(callShuttle, CharteredCarFragment(), TimetableFragment.newInstance())
        val titles = arrayOf("呼叫班车", "包车", "时刻表")
        val viewPager = findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        findViewById<SlidingTabLayout>(R.id.tablayout).setViewPager(viewPager, titles)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RuralTravelActivity::class.java))
        }

        /**
         * Each place is written as JSON and parsed back to a PoiBean in onCreate.
         */
        fun start(context: Context, startPoi: PoiBean, endPoi: PoiBean) {
            val intent = Intent(context, RuralTravelActivity::class.java)
            intent.putExtra("start", Gson().toJson(startPoi))
            intent.putExtra("end", Gson().toJson(endPoi))
            context.startActivity(intent)
        }
    }
}
