package com.belrero.gzgst.ui.mine

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.base.BaseFragment
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.libOss.glide.ImageLoaderHelper
import cn.weir.simpleOptionView.SimpleOptionView

import com.belrero.gzgst.GlobalMessageHelper
import com.belrero.gzgst.R
import com.belrero.gzgst.event.InComeMessageEvent
import com.belrero.gzgst.event.LogOutSuccessEvent
import com.belrero.gzgst.event.LoginSuccessEvent
import com.belrero.gzgst.event.RefreshUserInfo
import com.belrero.gzgst.helper.CommonHelper
import com.belrero.gzgst.ui.index.v1.RealTimeReportingActivity
import com.belrero.gzgst.ui.user.LoginActivity
import com.belrero.gzgst.ui.user.edit.PersonalInformationActivity

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Profile tab that switches between the logged-in header and the login prompt and routes each
 * option row to its screen. It listens on the default EventBus for login, logout, profile and
 * message events.
 */
class MineFragment : BaseFragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered only once the view exists, because every subscriber calls requireView() and
        // the sticky InComeMessageEvent is delivered during register() itself. Unregistered only
        // in onDestroy.
        EventBus.getDefault().register(this)

        initHeader()

        initView()

        initListener()

    }

    /**
     * Sizes the statusBar placeholder to full width and the height from getStatusBarHeight().
     * Assigning layoutParams back makes the view lay out again at that size.
     */
    private fun initHeader() {
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        val layoutParams = statusBar.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = getStatusBarHeight()
        val statusBar1 = requireView().findViewById<View>(R.id.statusBar)
        statusBar1.layoutParams = layoutParams
    }

    /**
     * Sets the header from the login state when the view is created. Later changes arrive through
     * the event handlers below.
     */
    private fun initView() {
        if (AccountRepository.isLogin()) {
            val rlLoginView = requireView().findViewById<RelativeLayout>(R.id.rlLoginView)
            rlLoginView.visibility = View.VISIBLE
            val rlUnLogin = requireView().findViewById<RelativeLayout>(R.id.rlUnLogin)
            rlUnLogin.visibility = View.GONE
            ImageLoaderHelper.loadAvatar(
                activity,
                AccountRepository.getUser().avatar,
                requireView().findViewById<CircleImageView>(R.id.img_head),
                R.drawable.ic_default_hesd
            )
            val tvNick = requireView().findViewById<TextView>(R.id.tv_name)
            tvNick.text = AccountRepository.getUser().nickname
        } else {
            val rlLoginView = requireView().findViewById<RelativeLayout>(R.id.rlLoginView)
            rlLoginView.visibility = View.GONE
            val rlUnLogin = requireView().findViewById<RelativeLayout>(R.id.rlUnLogin)
            rlUnLogin.visibility = View.VISIBLE
        }
    }

    private fun initListener() {
        val rlUnLogin = requireView().findViewById<RelativeLayout>(R.id.rlUnLogin)
        rlUnLogin.setOnClickListener(this)

        val svMyProfile = requireView().findViewById<SimpleOptionView>(R.id.svMyProfile)
        svMyProfile.setOnClickListener(this)

        val svMyMessage = requireView().findViewById<SimpleOptionView>(R.id.svMyMessage)
        svMyMessage.setOnClickListener(this)

        val svCardPackage = requireView().findViewById<SimpleOptionView>(R.id.svCardPackage)
        svCardPackage.setOnClickListener(this)

        val svComment = requireView().findViewById<SimpleOptionView>(R.id.svComment)
        svComment.setOnClickListener(this)

        val svCommentRecord = requireView().findViewById<SimpleOptionView>(R.id.svCommentRecord)
        svCommentRecord.setOnClickListener(this)

        val svSetting = requireView().findViewById<SimpleOptionView>(R.id.svSetting)
        svSetting.setOnClickListener(this)

    }

    /**
     * The login prompt and settings open directly. Every other row opens its screen only when
     * CommonHelper.isLogin(activity) is true.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.hgsoft.qtt.R.id.rlUnLogin -> {
                LoginActivity.start(activity as Context)
            }
            com.hgsoft.qtt.R.id.svMyProfile -> {
                if (CommonHelper.isLogin(activity)) {
                    PersonalInformationActivity.start(activity as Context)
                }
            }
            com.hgsoft.qtt.R.id.svMyMessage -> {
                if (CommonHelper.isLogin(activity)) {
                    MessageCenterActivity.start(activity as Context)
                }
            }
            com.hgsoft.qtt.R.id.svComment -> {
                if (CommonHelper.isLogin(activity)) {
                    RealTimeReportingActivity.start(activity as Context, true)
                }
            }
            com.hgsoft.qtt.R.id.svCommentRecord -> {
                if (CommonHelper.isLogin(activity)) {
                    EvaluationRecordActivity.start(activity as Context, true)
                }
            }
            com.hgsoft.qtt.R.id.svCardPackage -> {
                if (CommonHelper.isLogin(activity)) {
                    MyCardBagActivity.start(activity as Context)
                }
            }
            com.hgsoft.qtt.R.id.svSetting -> {
                SettingActivity.start(activity as Context)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows the badge for any value, zero included, unlike the InComeMessageEvent handler, which
     * hides it when the count is zero or below.
     */
    fun setMessageNum(num: Int) {
        val tvMessageNum = requireView().findViewById<TextView>(R.id.messageNum)
        tvMessageNum.visibility = View.VISIBLE
        tvMessageNum.text = num.toString()
    }

    /***
     * 登录成功回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {
        // Swaps visibility only. Avatar and nickname are filled by initView or by the
        // RefreshUserInfo handler.
        val rlLoginView = requireView().findViewById<RelativeLayout>(R.id.rlLoginView)
        rlLoginView.visibility = View.VISIBLE
        val rlUnLogin = requireView().findViewById<RelativeLayout>(R.id.rlUnLogin)
        rlUnLogin.visibility = View.GONE
    }

    /**
     * 注销回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogOutSuccessEvent) {
        val rlLoginView = requireView().findViewById<RelativeLayout>(R.id.rlLoginView)
        rlLoginView.visibility = View.GONE
        val rlUnLogin = requireView().findViewById<RelativeLayout>(R.id.rlUnLogin)
        rlUnLogin.visibility = View.VISIBLE
    }

    /**
     * 刷新用户信息回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshUserInfo) {
        // Avatar and nickname are read again from AccountRepository, not from the event.
        ImageLoaderHelper.loadAvatar(activity, AccountRepository.getUser().avatar,
            requireView().findViewById<CircleImageView>(R.id.img_head), R.drawable.ic_default_hesd)
        val tvNick = requireView().findViewById<TextView>(R.id.tv_name)
        tvNick.text = AccountRepository.getUser().nickname
    }

    /**
     * 消息回调
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: InComeMessageEvent) {
        // The count is read from GlobalMessageHelper, so the event only triggers a refresh.
        // Because it is sticky, the last one posted reaches this fragment as soon as it registers.
        val num = GlobalMessageHelper.getUnreadSystemMsg()
        if (num > 0) {
            val tvMessageNum =
                requireView().findViewById<TextView>(R.id.messageNum)
            tvMessageNum.text = num.toString()
            tvMessageNum.visibility = View.VISIBLE
        } else {
            val tvMessageNum =
                requireView().findViewById<TextView>(R.id.messageNum)
            tvMessageNum.visibility = View.GONE
        }
    }
}
