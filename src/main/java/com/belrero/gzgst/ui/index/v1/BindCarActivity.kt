/*
 * Collects a vehicle's plate, identification code, engine code and vehicle type, and submits them
 * through HighWayRepository to bind the car. The spinner keeps platePrefix matched to the chosen
 * region entry. A second screen started with request code 0 fills tvCarType through
 * onActivityResult. bindCar joins the prefix and the typed plate before the call, and on success
 * returns RESULT_OK to the screen that called start. The repository is released in onDestroy.
 */
package com.belrero.gzgst.ui.index.v1

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.repository.HighWayRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.SpinnerAdapter
import com.belrero.gzgst.web.WebActivityHelper

import kotlinx.android.synthetic.main.activity_bind_car.*

class BindCarActivity : BaseHeadActivity(), View.OnClickListener {

    // One instance per activity, released in onDestroy.
    private val mHighWayRepository: HighWayRepository = HighWayRepository()

    // Prefix used until the spinner reports a selection; onItemSelected then overwrites it with
    // the chosen entry of R.array.car_location.
    private var platePrefix = "贵A"

    companion object {
        /**
         * Launches for a result, so the caller's onActivityResult receives RESULT_OK after a
         * successful bind; requestCode belongs to the caller and is separate from the 0 used
         * inside this screen for the car type.
         */
        fun start(context: Activity, requestCode: Int) {
            val intent = Intent(context, BindCarActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_car)

        initHeader()
        initView()
        initListener()
    }

    private fun initHeader() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("填写车辆信息")
    }

    private fun initView() {
        // The same array feeds the adapter and the listener, so position indexes the text shown;
        // e.g. selecting position 2 sets platePrefix to the third string of car_location.
        val array = resources.getStringArray(R.array.car_location)
        val adapter = SpinnerAdapter(this, array)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                platePrefix = array[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun initListener() {
        rule.setOnClickListener(this)
        rlCarType.setOnClickListener(this)
        btnConfirm.setOnClickListener(this)
        img1.setOnClickListener(this)
        img2.setOnClickListener(this)
        rlSecret.setOnClickListener(this)
        rlPreciseQuery.setOnClickListener(this)
        rlResponse.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rule -> WebActivityHelper.jumpToHandlerGuide(this)
            R.id.img1 -> WebActivityHelper.jumpToHandlerGuide(this)
            R.id.img2 -> WebActivityHelper.jumpToHandlerGuide(this)
            // Request code 0 must match the check in onActivityResult, which is how the chosen
            // type reaches tvCarType.
            R.id.rlCarType -> ChooseCarTypeActivity.startForResult(this, 0)
            R.id.rlPreciseQuery -> {

            }
            R.id.rlResponse -> {

            }
            R.id.rlSecret -> {

            }
            R.id.btnConfirm -> bindCar()
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the type picker is applied, so a cancelled pick keeps the previous
        // text; a missing "result" extra sets the text to null, which shows as empty and is then
        // rejected by bindCar's check.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            tvCarType.text = data?.getStringExtra("result")
        }
    }

    fun bindCar() {
        // Only the plate number is trimmed; the other fields are checked and sent exactly as
        // typed, so a value of only spaces passes the emptiness test.
        val carNo = edCarNo.text.toString().trim()
        val idCode = edIdCode.text.toString()
        val engineCode = edEngineCode.text.toString()
        val carType = tvCarType.text.toString()
        if ((TextUtils.isEmpty(carNo) || TextUtils.isEmpty(idCode)) ||
                TextUtils.isEmpty(engineCode) || TextUtils.isEmpty(carType)) {
            ToastHelper.ShowToast("请填写完整信息", this)
            return
        }

        // The full plate is prefix plus typed number, e.g. "贵A" and "12345" give "贵A12345"; the
        // arguments go in the order plate, type, engine code, id code.
        mHighWayRepository.bindCar(platePrefix + carNo, carType, engineCode, idCode, object : DataCallBack<CustomStringDataBean>() {
            override fun onSuccess(data: CustomStringDataBean?) {
                ToastHelper.ShowToast("绑定成功", this@BindCarActivity)
                setResult(Activity.RESULT_OK)
                finish()
            }

            // A failure only shows the server's info text and keeps the form open for another
            // attempt.
            override fun onError(response: ApiErrorBean?) {
                ToastHelper.ShowToast(response?.info, this@BindCarActivity)
            }

            override fun onComplete() {
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        mHighWayRepository.onDestroy()
    }
}
