/*
 * Shows a ride-hailing screen with one tab per entry in fragments. Each tab is a WebFragment
 * loading a fixed web page, and its title comes from the same index in titles. The activity
 * registers with EventBus after building its views and unregisters in onDestroy. Either a
 * login-success or a logout-success event closes it. initListener and onClick are empty.
 */
package com.belrero.gzgst.ui.index.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import cn.evmerix.base.base.BaseHeadActivity

import com.belrero.gzgst.R
import com.belrero.gzgst.event.LogOutSuccessEvent
import com.belrero.gzgst.event.LoginSuccessEvent
import com.belrero.gzgst.web.WebFragment

import kotlinx.android.synthetic.main.activity_network_taxi.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NetworkTaxiActivity : BaseHeadActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NetworkTaxiActivity::class.java))
        }
    }

    /**
     * Index-matched with titles; getCount reads this list, so titles must be at least as long, and
     * both hold three entries.
     */
    var fragments: List<Fragment> = listOf(WebFragment.newInstance("https://common.diditaxi.com.cn/general/webEntry?h=1#/"),WebFragment.newInstance("https://m.10101111.com/"),WebFragment.newInstance("https://m.caocaokeji.cn/"))
    private var titles = listOf<String>("滴滴出行","神州专车","曹操专车")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_taxi)
        initHead()
        initView()
        initListener()
        // Registration happens after the pager is set up, so any event handled here finds the
        // views already built; unregister is in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        // The adapter hands back the same fragment objects from the list; new pages are never
        // built in getItem.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }

        }
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun initHead() {
        baseHeadView.showBackButton { finish() }
        baseHeadView.showTitle("网约出租")
    }

    /**
     * Delivered on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutSuccessEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initListener() {

    }

    override fun onClick(v: View?) {

    }
}
