package com.belrero.gzgst.ui

import android.Manifest
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import cn.evmerix.base.base.BaseActivity
import cn.evmerix.data.data.bean.test.LocationBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.event.TokenOverdueEvent
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.bean.user.UserBean
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.belrero.gzgst.GlobalMessageHelper
import com.belrero.gzgst.R
import com.belrero.gzgst.event.InComeMessageEvent
import com.belrero.gzgst.event.LocationChangeEvent
import com.belrero.gzgst.event.LogOutSuccessEvent
import com.belrero.gzgst.event.LoginSuccessEvent
import com.belrero.gzgst.event.RefreshUserInfo
import com.belrero.gzgst.event.UpdateUserInfo
import com.belrero.gzgst.ui.index.fragment.IndexFragment_V2
import com.belrero.gzgst.ui.laws.LawsFragment
import com.belrero.gzgst.ui.mine.MineFragment
import com.belrero.gzgst.ui.news.NewsFragment
import com.belrero.gzgst.ui.smartTravel.SmartTravelFragment
import com.belrero.gzgst.ui.user.LoginActivity
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList

/**
 * The tab host: a bottom bar of tabs, each showing its fragment in flContent. It also keeps the
 * account's state for the tabs: the user after a login or a profile change, the unread count, and
 * a login that the server no longer accepts; and the device's location that the screens read.
 */
class MainActivity : BaseActivity() {

    private val tabs: List<Pair<String, () -> Fragment>> = listOf(
        "首页" to { IndexFragment_V2() },
        "智慧出行" to { SmartTravelFragment() },
        "资讯" to { NewsFragment() },
        "法规" to { LawsFragment() },
        "我的" to { MineFragment() }
    )

    private var current = -1

    private val mAppUserRepository = AppUserRepository()

    private var mLocationClient: AMapLocationClient? = null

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
        EventBus.getDefault().register(this)
        if (AccountRepository.isLogin()) getUnreadMessage()
        startLocation()
    }

    /** Locates the device once, keeps the place through AccountRepository and announces it. */
    private fun startLocation() {
        TedPermission.with(this).setPermissionListener(object : PermissionListener {
            override fun onPermissionGranted() {
                val client = AMapLocationClient(applicationContext)
                mLocationClient = client
                client.setLocationOption(AMapLocationClientOption().apply { isOnceLocation = true })
                client.setLocationListener { location ->
                    AccountRepository.saveMyLocation(LocationBean().apply {
                        latitude = location.latitude
                        longitude = location.longitude
                        city = location.city
                        address = location.address
                    })
                    EventBus.getDefault().post(LocationChangeEvent())
                }
                client.startLocation()
            }

            override fun onPermissionDenied(deniedPermissions: ArrayList<String>?) {}
        }).setPermissions(Manifest.permission.ACCESS_FINE_LOCATION).check()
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        fetchUser()
        getUnreadMessage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateUserInfo) {
        fetchUser()
    }

    /** The token is refused: the login is cleared and asked for once, however many calls report it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TokenOverdueEvent) {
        if (!AccountRepository.isLogin()) return
        AccountRepository.clearUseData()
        GlobalMessageHelper.getInstance().setSystemMessage(0)
        EventBus.getDefault().postSticky(InComeMessageEvent())
        EventBus.getDefault().post(LogOutSuccessEvent())
        LoginActivity.start(this)
    }

    /** Fetches the user, keeps it and has the screens show it. */
    private fun fetchUser() {
        mAppUserRepository.getUser(AccountRepository.getToken(), object : DataCallBack<UserBean>() {
            override fun onSuccess(data: UserBean?) {
                if (data == null) return
                AccountRepository.saveUser(data)
                EventBus.getDefault().post(RefreshUserInfo())
            }

            override fun onError(error: ApiErrorBean?) {}

            override fun onComplete() {}
        })
    }

    /** Fetches the unread count for the badges. */
    private fun getUnreadMessage() {
        mAppUserRepository.getMessageUnReadNumber(object : DataCallBack<CustomStringDataBean>() {
            override fun onSuccess(data: CustomStringDataBean?) {
                GlobalMessageHelper.getInstance().setSystemMessage(data?.returnResult?.toIntOrNull() ?: 0)
                EventBus.getDefault().postSticky(InComeMessageEvent())
            }

            override fun onError(error: ApiErrorBean?) {}

            override fun onComplete() {}
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mAppUserRepository.onDestroy()
        mLocationClient?.onDestroy()
    }
}
