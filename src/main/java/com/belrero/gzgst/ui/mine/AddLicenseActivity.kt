/*
 * Offers two ways to add a license from one screen. One starts the driving-license binding screen
 * for a result, and the other opens the ETC screen. onCreate sets the layout before the header and
 * listeners, because both look up views from it.
 */
package com.belrero.gzgst.ui.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import com.belrero.gzgst.R
import com.belrero.gzgst.ui.index.v2.ETCActivityV2
import kotlinx.android.synthetic.main.activity_add_license.*

class AddLicenseActivity : BaseHeadActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_license)
        initHead()
        initView()
        initListener()
    }

    private fun initHead() {
        baseHeadView.showTitle("添加证照")
        baseHeadView.showBackButton(View.OnClickListener {
            this@AddLicenseActivity.finish()
        })
    }

    private fun initListener() {
        addCar.setOnClickListener() {
            // Started for a result under BindDriverActivity.REQUEST_CODE (10000), and the bind
            // screen sets RESULT_OK only after a successful bind.
            BindDriverActivity.startForResult(this, BindDriverActivity.REQUEST_CODE)
        }
        addETC.setOnClickListener {
            ETCActivityV2.start(this)
        }
    }

    private fun initView() {
    }

    companion object {
        fun start(context: Context) {
            // Starts with no extras.
            context.startActivity(Intent(context, AddLicenseActivity::class.java))
        }
    }
}
