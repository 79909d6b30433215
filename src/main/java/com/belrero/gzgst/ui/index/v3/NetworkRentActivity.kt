/*
 * Shows a rental screen with one tab per entry in fragments. Each tab is a WebFragment that loads
 * a fixed web page, and its title comes from the matching index in titles. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy. In between, a login-success or
 * logout-success event finishes it. initListener and onClick have empty bodies.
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

import kotlinx.android.synthetic.main.activity_network_rent.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NetworkRentActivity : BaseHeadActivity(),View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context,NetworkRentActivity::class.java))
        }
    }

    /**
     * Paired by index with titles; the pager count comes from this list, so titles needs at least
     * as many entries, and both have four.
     */
    var fragments: List<Fragment> =listOf(WebFragment.newInstance("https://m.1hai.cn/?from=Nav"),WebFragment.newInstance("http://wap.izuche.com/"),WebFragment.newInstance("https://m.atzuche.com/"),WebFragment.newInstance("https://m.zuche.com/"))
    private var titles= listOf("一嗨租车","首汽租车","凹凸租车","神州租车")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_network_rent)
        initHead()
        initView()
        initListener()
        // Registered last in onCreate; the matching unregister in onDestroy stops events from
        // reaching a destroyed activity.
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        // getItem returns the pre-built instances from the list instead of creating new ones, and
        // FragmentPagerAdapter calls it only when the fragment manager has no fragment for that
        // position.
        viewPager.adapter=object :FragmentPagerAdapter(supportFragmentManager){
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
        // Builds the tabs from the adapter's page titles, so tab order follows the list order.
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun initHead() {
        baseHeadView.showBackButton { finish() }
        baseHeadView.showTitle("租车")
    }

    /**
     * MAIN thread mode runs finish on the UI thread whichever thread posted the event.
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
