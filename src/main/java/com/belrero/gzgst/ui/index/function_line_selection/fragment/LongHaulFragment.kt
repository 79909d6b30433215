/*
 * Shows three long-haul shuttle list pages in a ViewPager under a styled tab strip, with tab
 * titles from R.array.days. initView creates the three LongHaulShuttleFragment pages first, then
 * sets the adapter. The inner MainViewPager adapter reads those fields to give a page for each
 * position. The tab strip is bound last, so it sees both the adapter and the titles.
 */
package com.belrero.gzgst.ui.index.function_line_selection.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import cn.evmerix.base.base.BaseHeadFragment
import cn.evmerix.data.gzgst.gd.bean.PoiBean

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.fragment_long_haul.*

class LongHaulFragment : BaseHeadFragment() {

    // Filled once in initView. MainViewPager.getItem returns them for positions 0, 1 and 2 in that
    // order.
    private var mTodayShuttleLongHaulFragment: LongHaulShuttleFragment? = null
    private var mTomorrowShuttleLongHaulFragment: LongHaulShuttleFragment? = null
    private var mDayAfterTodayShuttleLongHaulFragment: LongHaulShuttleFragment? = null

    companion object {
        fun newInstance(): LongHaulFragment {
            val args = Bundle()
            val fragment = LongHaulFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity as Context).inflate(R.layout.fragment_long_haul, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        initListener()
    }

    fun initView() {
        // The pages must exist before the adapter is set at the end of initView. getItem casts
        // these nullable fields to Fragment, and a null field would throw at the cast.
        mTodayShuttleLongHaulFragment = LongHaulShuttleFragment.newInstance()
        mTomorrowShuttleLongHaulFragment = LongHaulShuttleFragment.newInstance()
        mDayAfterTodayShuttleLongHaulFragment = LongHaulShuttleFragment.newInstance()
        // The same array gives the tab labels and getPageTitle. Since getCount is fixed at 3, the
        // array needs at least three entries, or getPageTitle(2) goes out of bounds.
        val titles = resources.getStringArray(R.array.days)
        tablayout.setIndicatorColor(ContextCompat.getColor(activity as Context, R.color.blue1))
        // 2 = block indicator style
        tablayout.setIndicatorStyle(2)
        tablayout.setIndicatorMargin(10f, 7f, 10f, 10f)
        tablayout.setTabSpaceEqual(true)
        tablayout.setTextSelectColor(ContextCompat.getColor(activity as Context, R.color.white))
        tablayout.setTextUnselectColor(ContextCompat.getColor(activity as Context, R.color.black1))
        tablayout.setIndicatorCornerRadius(13f)
        tablayout.setIndicatorHeight(30f)
        tablayout.setBackgroundColor(ContextCompat.getColor(activity as Context, R.color.white))
        // childFragmentManager makes the pages children of this fragment, so they live inside its
        // lifecycle rather than the activity's.
        viewPager.adapter = MainViewPager(childFragmentManager, titles)
        // Called after the adapter is assigned, so the tab strip binds to a pager that already has
        // its pages and titles.
        tablayout.setViewPager(viewPager,titles)
        viewPager.currentItem = 0
    }

    private fun initData() {

    }

    private fun initListener() {

    }

    fun reLoad(mStartPoiBean: PoiBean, mEndPoiBean: PoiBean) {

    }

    private inner class MainViewPager(fm: FragmentManager, private val titlesArray: Array<String>) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return titlesArray[position]
        }

        /**
         * Position 0 gives today's page and 1 gives tomorrow's. Any other value, for example 2,
         * falls to the day-after page.
         */
        override fun getItem(position: Int): Fragment {
            var fragment: Fragment
            when (position) {
                0 -> fragment = mTodayShuttleLongHaulFragment as Fragment
                1 -> fragment = mTomorrowShuttleLongHaulFragment as Fragment
                else -> fragment = mDayAfterTodayShuttleLongHaulFragment as Fragment
            }
            return fragment
        }

        /**
         * The page count is fixed and does not follow the size of titlesArray.
         */
        override fun getCount(): Int {
            return 3
        }
    }
}
