/*
 * Shows a two-tab screen in which each tab holds one full-screen, zoomable map image. The tabs are
 * built from the paging adapter's page titles. The screen closes when a login or logout event
 * arrives on the default EventBus. Its registration on the bus lasts from onCreate to onDestroy.
 */
package com.belrero.gzgst.ui.index.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.gzgst.custom.repository.AppSettingRepository

import com.bm.library.PhotoView
import com.belrero.gzgst.R
import com.belrero.gzgst.event.LogOutSuccessEvent
import com.belrero.gzgst.event.LoginSuccessEvent

import kotlinx.android.synthetic.main.activity_provincial_road.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProvincialRoadNetworkActivity : BaseHeadActivity(), View.OnClickListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    ProvincialRoadNetworkActivity::class.java
                )
            )
        }
    }

    private val mRepository =
        AppSettingRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_provincial_road)

        initHead()
        initView()
        initListener()

        // Registering here lets both onEvent handlers receive events. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        viewPager.adapter = ViewPagerAdapt(this)
        // The tabs are built from the adapter's getPageTitle and getCount, so one tab is made for
        // each entry in the adapter's image list.
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun initHead() {
        getBaseHeadView().showBackButton(View.OnClickListener {
            finish()
        })
        getBaseHeadView().showTitle("全省路网")
    }

    /**
     * A successful login and a logout both close this screen. MAIN delivery means finish runs on
     * the UI thread even when the event is posted from a background thread.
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

        // Without unregistering, the bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this)
        mRepository.onDestroy()
    }


    private fun initListener() {
    }

    override fun onClick(v: View?) {
    }

    /**
     * Creates one PhotoView for each page on demand. The pager uses that same view object as the
     * page key.
     */
    class ViewPagerAdapt(private val mContext: Context) :
        PagerAdapter() {
        private var imgs = listOf(
            R.drawable.img_map_of_high_speed_toll_station,
            R.drawable.img_highway_plan
        )
        /**
         * Titles are matched to images by index, so position 0 pairs the first title with the
         * first drawable. getCount uses the size of imgs, so a titles list shorter than imgs would
         * make getPageTitle throw.
         */
        private var titles = listOf("详情图", "规划图")

        override fun instantiateItem(
            container: ViewGroup,
            position: Int
        ): Any {
            val photoView = PhotoView(mContext)
            photoView.scaleType = ImageView.ScaleType.CENTER
            photoView.enable()

            photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            // The view must be attached to the container before it is returned. The pager then
            // passes this same object to isViewFromObject and destroyItem.
            container.addView(photoView)
            photoView.setImageResource(imgs[position])
            return photoView
        }

        override fun getCount(): Int {
            return imgs.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        override fun destroyItem(
            container: ViewGroup,
            position: Int,
            `object`: Any
        ) {
            // The cast holds because instantiateItem returned the view itself as the page key.
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // The key is the view, so an identity check is enough to match a page to its view.
            return view === `object`
        }

    }
}
