package com.belrero.gzgst.ui

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import cn.evmerix.base.base.BaseActivity

import com.belrero.gzgst.R
import com.belrero.gzgst.ui.laws.LawsFragment
import com.belrero.gzgst.ui.news.NewsFragment

import kotlinx.android.synthetic.main.activity_main.*

/**
 * The tab host: a bottom bar of tabs, each showing its fragment in flContent.
 */
class MainActivity : BaseActivity() {

    private val tabs: List<Pair<String, () -> Fragment>> = listOf(
        "资讯" to { NewsFragment() },
        "法规" to { LawsFragment() }
    )

    private var current = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabs.forEachIndexed { index, tab ->
            val tabView = TextView(this)
            tabView.text = tab.first
            tabView.gravity = Gravity.CENTER
            tabView.setOnClickListener { selectTab(index) }
            llTabs.addView(tabView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        selectTab(0)
    }

    fun selectTab(index: Int) {
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.findFragmentByTag(current.toString())?.let { transaction.hide(it) }
        val fragment = supportFragmentManager.findFragmentByTag(index.toString())
        if (fragment == null) {
            transaction.add(R.id.flContent, tabs[index].second(), index.toString())
        } else {
            transaction.show(fragment)
        }
        transaction.commitNow()
        current = index
        for (i in 0 until llTabs.childCount) {
            (llTabs.getChildAt(i) as TextView).setTextColor(
                ContextCompat.getColor(this, if (i == index) R.color.colorPrimary else R.color.tab_text))
        }
    }
}
