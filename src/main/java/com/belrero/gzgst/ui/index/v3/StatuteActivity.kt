/*
 * Shows a screen with two tabs in a pager, a web page and a list of local statutes, under a head
 * bar with a title and a back button that finishes the screen. The pager adapter serves and tracks
 * the instances in fragments, and the tab strip takes its labels from titles. The activity
 * registers for bus events in onCreate and unregisters in onDestroy, and it closes itself on a
 * login or logout success event. A back press goes to the web page first while tab 0 is showing.
 */
package com.belrero.gzgst.ui.index.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.gzgst.custom.repository.AppSettingRepository
import com.blankj.utilcode.util.KeyboardUtils
import com.belrero.gzgst.R
import com.belrero.gzgst.event.LogOutSuccessEvent
import com.belrero.gzgst.event.LoginSuccessEvent
import com.belrero.gzgst.web.WebFragment
import kotlinx.android.synthetic.main.activity_statute.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StatuteActivity : BaseHeadActivity(), View.OnClickListener {
    /**
     * Tab order follows this list, and entry 0 must stay a WebFragment because onBackPressed casts
     * it to that type.
     */
    var fragments: MutableList<Fragment> = mutableListOf(
        WebFragment.newInstance("http://law.mot.gov.cn/index.action"),
        StatuteLocalFragment()
    )
    /**
     * Indexed by the same position as fragments, so it needs at least as many entries as fragments
     * or getPageTitle goes out of bounds.
     */
    private var titles = listOf(
        "全国性",
        "地方性"
    )
    /**
     * Used only to be released in onDestroy.
     */
    private val mRepository: AppSettingRepository = AppSettingRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statute)
        initHead()
        initView()
        initListener()
        // Registered only once the views exist, and paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        // getItem hands back the instances held in fragments rather than new ones, and
        // instantiateItem puts back the ones the pager restored, so fragments[0] is the page the
        // back handling talks to.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position) as Fragment
                // After recreation the manager restores its fragments and skips getItem, so
                // without this write the list would keep the new, unattached instances built by
                // the field initializer.
                fragments[position] = fragment
                return fragment
            }

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        // Builds one tab per page and labels each tab from getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun initListener() {

    }

    private fun initHead() {
        baseHeadView.apply {
            showBackButton(View.OnClickListener { finish() })
            showTitle("交通法规")
        }
    }

    /**
     * Either session change ends this screen, and MAIN delivery means finish runs on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutSuccessEvent) {
        finish()
    }

    override fun onClick(v: View?) {
    }


    companion object {
        /**
         * Starts the screen with no extras, so callers pass only a Context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, StatuteActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Done after unregistering, so no event arrives once the repository has been released.
        mRepository.onDestroy()
        KeyboardUtils.hideSoftInput(this)
    }

    override fun onBackPressed() {
        // Let the web page go back first when the national tab is shown
        if (viewPager.currentItem == 0 && (fragments[0] as WebFragment).onBackPressed()) {
            return
        }
        super.onBackPressed()
    }
}
