/*
 * Shows a card-bag screen with two cards: the first opens the ETC screen, and the second shows the
 * bound vehicle license number. On create, the intro and unbind labels are hidden, and the license
 * info is fetched once only to update card 2. Tapping card 2 opens BindVehicleActivity under
 * request code 10001. It uses the cached bean if there is one; otherwise it fetches first and
 * opens the screen from the fetch callback. When that screen returns RESULT_OK, the info is
 * fetched again, and both repositories are released in onDestroy.
 */
package com.belrero.gzgst.ui.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.bean.license.VehicleLicenseInfoBean
import cn.evmerix.data.gzgst.custom.repository.LicenseRepository
import cn.evmerix.data.gzgst.etc.bean.ETCInfoBean
import cn.evmerix.data.gzgst.etc.repository.ETCRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.belrero.gzgst.R
import com.belrero.gzgst.ui.index.v2.ETCActivityV2

class MyCardBagActivity : BaseHeadActivity() {

    val repository = LicenseRepository()
    val mEtcRepository = ETCRepository()

    private var mETCBean: ETCInfoBean? = null
    /**
     * Set only when a fetch returns a non-null licenseCode; while it is null, a tap on card 2
     * fetches before opening the bind screen.
     */
    private var mVehicleLicenseInfoBean: VehicleLicenseInfoBean? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCardBagActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_card_bag)
        initHead()
        initView()
        initData()
        initListener()
    }

    private fun initHead() {
        baseHeadView.showTitle("我的卡包")
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showHeadRightButton("添加证照", View.OnClickListener { AddLicenseActivity.start(this) })
    }

    private fun initView() {
        // All four labels start hidden; for card 2, onSuccess in getVInfo later decides whether
        // intro2 and tvUnBind2 are shown.
        findViewById<TextView>(R.id.intro1).visibility = View.GONE
        findViewById<TextView>(R.id.intro2).visibility = View.GONE
        findViewById<TextView>(R.id.tvUnBind1).visibility = View.GONE
        findViewById<TextView>(R.id.tvUnBind2).visibility = View.GONE
    }

    private fun initListener() {
        findViewById<CardView>(R.id.cardView1).setOnClickListener {
            ETCActivityV2.start(this)
        }

        findViewById<CardView>(R.id.cardView2).setOnClickListener {
            // With no cached bean, fetch with isJumpDetail true so the bind screen opens from the
            // callback; with one, open it at once.
            if (mVehicleLicenseInfoBean == null) {
                //加载绑定车牌信息
                getVInfo(true)
            } else {
                BindVehicleActivity.startForResult(this, 10001, mVehicleLicenseInfoBean)
            }
        }
    }

    private fun initData() {
        // Passing false only refreshes card 2 and does not navigate on first load.
        getVInfo(false)
        //加载绑定车牌信息
    }

    /**
     * 获取车牌信息
     */
    private fun getVInfo(isJumpDetail: Boolean) {
        repository.getBindVehicleLicenseInfo(object :
            DataCallBack<VehicleLicenseInfoBean>() {
            override fun onComplete() {
                // Only a card-2 tap reaches this branch. It passes mVehicleLicenseInfoBean as it
                // stands when this runs, which stays null if no license code has come back.
                if (isJumpDetail) {
                    BindVehicleActivity.startForResult(
                        this@MyCardBagActivity,
                        10001,
                        mVehicleLicenseInfoBean
                    )
                }
            }

            override fun onSuccess(data: VehicleLicenseInfoBean?) {
                val tvNo2 = findViewById<TextView>(R.id.tvNo2)
                val intro2 = findViewById<TextView>(R.id.intro2)
                val tvUnBind2 = findViewById<TextView>(R.id.tvUnBind2)
                // A null bean and a null licenseCode both count as unbound. In either case the
                // number is hidden and the intro and unbind labels are shown, and any earlier
                // cached bean is left as it was.
                if (data?.licenseCode == null) {
                    tvNo2.visibility = View.GONE
                    intro2.visibility = View.VISIBLE
                    tvUnBind2.visibility = View.VISIBLE
                } else {
                    tvNo2.text = data?.licenseCode
                    tvNo2.visibility = View.VISIBLE
                    tvUnBind2.visibility = View.GONE
                    intro2.visibility = View.GONE
                    mVehicleLicenseInfoBean = data
                }
            }


            // Errors are ignored, so card 2 keeps whatever state it showed before.
            override fun onError(response: ApiErrorBean?) {}
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refetch only for the bind screen's 10001 request when it ends with RESULT_OK; false
        // keeps the refetch from reopening that screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            getVInfo(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both repositories are released together when the screen is destroyed.
        mEtcRepository.onDestroy()
        repository.onDestroy()
    }
}
