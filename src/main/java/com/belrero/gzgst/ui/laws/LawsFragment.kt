/*
 * Lays out a laws screen as a ViewPager of TabFragment pages, with a SlidingTabLayout bound to the
 * pager. onViewCreated adjusts the base header and then calls initTab, which builds one page per
 * title. Only one title is added, so there is one page and the tab strip is hidden. The titles
 * list and the fragments list are filled in step, and the pager adapter reads its count from one
 * and its pages from the other.
 */
package com.belrero.gzgst.ui.laws

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.evmerix.base.base.BaseHeadFragment

import com.flyco.tablayout.SlidingTabLayout
import com.belrero.gzgst.R

import java.util.ArrayList

class LawsFragment : BaseHeadFragment() {
    /**
     * Index-aligned with titlesArray: the page at position i is the fragment for the title at
     * position i.
     */
    val fragments: ArrayList<TabFragment> = ArrayList()
    private val titlesArray: ArrayList<String> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Calls the base class first, then passes the inflated layout to setContentView, whose
        // return value becomes this fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_laws, container, false)
        return setContentView(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeader()
        initData()
        initTab()
    }

    private fun initHeader() {
        // Hides the base header bar and its divider but keeps a status bar spacer of
        // statusBarHeight.
        baseHeadView.hideBaseHead()
        baseHeadView.hideDivideLine()
        baseHeadView.showStatusBarView(statusBarHeight)
    }

    private fun initTab() {
        // Clearing both lists first stops a repeat call from adding a second set of pages.
        titlesArray.clear()
        fragments.clear()
        val list = ArrayList<String>()
        titlesArray.add("全部")

        for (i in titlesArray.indices) {
            list.add(titlesArray[i])
            val fragment = TabFragment.newInstance()
            fragments.add(fragment)
        }
        // The tab strip takes the titles as an array, while the adapter gets the list copy.
        val ss = titlesArray.toTypedArray()
        val adapter = MainViewPager(childFragmentManager, list)

        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<SlidingTabLayout>(R.id.tablayout)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.viewPager), ss)

        requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        // The tab strip is hidden because only one tab exists.
        requireView().findViewById<SlidingTabLayout>(R.id.tablayout).visibility = View.GONE
    }

    /**
     * getCount uses titles but getItem indexes fragments, so both must have the same length, or
     * asking for a position past the shorter list throws IndexOutOfBoundsException.
     */
    private inner class MainViewPager(fm: FragmentManager, titles: ArrayList<String>) : FragmentPagerAdapter(fm) {
        val titles: ArrayList<String> = titles
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    private fun initData() {
    }

}
