/*
 * Collects driving-license fields from a form and submits them through
 * LicenseRepository.bindDriverLicense, handing RESULT_OK back to the caller when the bind
 * succeeds. Car type and use type are chosen from one shared bottom sheet: each opening click
 * reloads the sheet's title, type code and options, and a single confirm listener sends the choice
 * back to the right field by that code. bindDriver reads sixteen text fields and submits only when
 * none is empty, otherwise it shows a toast. onDestroy releases the repository.
 */
package com.belrero.gzgst.ui.mine

import android.app.Activity
import android.os.Bundle
import android.content.Intent
import android.text.TextUtils
import android.view.View
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.repository.LicenseRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import com.belrero.gzgst.R
import com.belrero.gzgst.dialog.CustomBottomSheetDialogFragment
import kotlinx.android.synthetic.main.activity_my_driver.*

class BindDriverActivity : BaseHeadActivity() {

    companion object {
        /**
         * Request code callers pass to startForResult, as AddLicenseActivity does.
         */
        const val REQUEST_CODE = 10000
        /**
         * The two picker codes are stored in the bottom sheet through setTitle and read back with
         * getType, so the shared confirm handler knows which field to fill.
         */
        const val TYPE_CHOOSE_TYPE = 1000
        const val TYPE_CHOOSE_CAR = 1001
        fun startForResult(context: Activity, requestCode: Int) {
            context.startActivityForResult(
                Intent(
                    context,
                    BindDriverActivity::class.java
                ), requestCode
            )
        }
    }

    val repository = LicenseRepository()
    // One sheet instance serves both pickers, and its title, type and data are overwritten each
    // time it opens, so a confirm always applies to the picker opened last.
    private val mBottomSheetfragment = CustomBottomSheetDialogFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_driver)
        initHead()
        initView()
        initData()
        initListener()
    }


    private fun initHead() {
        baseHeadView.showTitle("绑定行驶证")
        baseHeadView.showBackButton(View.OnClickListener {
            this@BindDriverActivity.finish()
        })
    }

    private fun initListener() {
        tvBind.setOnClickListener {
            bindDriver()
        }
        tvCarType.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The option list is rebuilt on every click, so the sheet never keeps the use-type
                // options from an earlier opening.
                var sourceArray = ArrayList<String>()
                sourceArray.add("小型车")
                sourceArray.add("微型车")
                sourceArray.add("紧凑车型")
                sourceArray.add("中等车型")
                sourceArray.add("高级车型")
                sourceArray.add("豪华车型")
                sourceArray.add("三厢车型")
                sourceArray.add("CDV车型")
                sourceArray.add("MPV车型")
                sourceArray.add("SUV车型")
                // The type must be set before show, or a confirm would write into whichever field
                // the previous opening targeted.
                mBottomSheetfragment.setTitle("车型", TYPE_CHOOSE_CAR)
                mBottomSheetfragment.setDatas(sourceArray)
                mBottomSheetfragment.show(supportFragmentManager, "carType")
            }

        })
        edUseType.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var sourceArray = ArrayList<String>()
                sourceArray.add("家用")
                sourceArray.add("商用")
                mBottomSheetfragment.setTitle("使用性质", TYPE_CHOOSE_TYPE)
                mBottomSheetfragment.setDatas(sourceArray)
                mBottomSheetfragment.show(supportFragmentManager, "useType")
            }
        })
        tvRegisterTime.setOnClickListener {
        }
        getCardDate.setOnClickListener {
        }
        // Registered once for both pickers. Opening the use-type picker and confirming "商用" runs
        // getType, which returns TYPE_CHOOSE_TYPE, so edUseType gets that text. Any other code
        // leaves both fields unchanged but still closes the sheet.
        mBottomSheetfragment.setOnItemClickListener(object :CustomBottomSheetDialogFragment.OnItemClickListener{
            override fun onOnConfirmItemClick() {
                when(mBottomSheetfragment.getType()){
                    TYPE_CHOOSE_TYPE ->  edUseType.text = mBottomSheetfragment.getResult()
                    TYPE_CHOOSE_CAR ->    tvCarType.text = mBottomSheetfragment.getResult()
                }
                mBottomSheetfragment.dismiss()
            }

            override fun onCancelItemClick() {
                mBottomSheetfragment.dismiss()
            }

        })
    }

    private fun bindDriver() {
        // Values are read raw and untrimmed, so a field holding only spaces counts as filled in
        // the check below.
        var carNo = edCarNo.text.toString()
        var carType = tvCarType.text.toString()
        var owner = edOwner.text.toString()
        var address = edAddress.text.toString()
        var useType = edUseType.text.toString()
        var brand = edBrand.text.toString()
        var carOnlyNo = edCarOnlyNo.text.toString()
        var engine = etEngine.text.toString()
        var registerTime = tvRegisterTime.text.toString()
        var getCardDate = tvGetCardDate.text.toString()
        var no = tvNO.text.toString()
        var peopleNo = tvPeopleNo.text.toString()
        var weight = edWeight.text.toString()
        var moreWeight = edMore_weight.text.toString()
        var size = edSize.text.toString()
        var sumWeight = edSumWeight.text.toString()
        // TextUtils.isEmpty is true for null or zero length, so any single blank field out of the
        // sixteen stops the request and shows the prompt instead.
        if (!TextUtils.isEmpty(carNo) &&
            !TextUtils.isEmpty(carType) &&
            !TextUtils.isEmpty(owner) &&
            !TextUtils.isEmpty(address) &&
            !TextUtils.isEmpty(useType) &&
            !TextUtils.isEmpty(brand) &&
            !TextUtils.isEmpty(carOnlyNo) &&
            !TextUtils.isEmpty(engine) &&
            !TextUtils.isEmpty(registerTime) &&
            !TextUtils.isEmpty(getCardDate) &&
            !TextUtils.isEmpty(no) &&
            !TextUtils.isEmpty(peopleNo) &&
            !TextUtils.isEmpty(weight) &&
            !TextUtils.isEmpty(moreWeight) &&
            !TextUtils.isEmpty(size) &&
            !TextUtils.isEmpty(sumWeight)
        ) {
            // Arguments go in the repository's parameter order, which puts carType before carNo,
            // so any reordering here must follow the bindDriverLicense signature.
            repository.bindDriverLicense(
                carType,
                carNo,
                owner,
                address,
                useType,
                brand,
                carOnlyNo,
                engine,
                registerTime,
                getCardDate,
                no,
                peopleNo,
                weight,
                moreWeight,
                size,
                sumWeight,
                object : DataCallBack<CustomStringDataBean>() {
                    override fun onSuccess(data: CustomStringDataBean?) {
                        // RESULT_OK tells the activity that started this screen through
                        // startForResult that the bind succeeded, before finish returns to it.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun onError(response: ApiErrorBean?) {
                        // The server's info text is shown as the toast, and a null response passes
                        // null through.
                        ToastHelper.ShowToast(
                            response?.info,
                            this@BindDriverActivity
                        )
                    }

                    override fun onComplete() {
                    }
                })
        } else {
            ToastHelper.ShowToast(
                "请填写完整信息",
                this
            )
        }
    }

    private fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository when the screen goes away.
        repository.onDestroy()
    }

    private fun initView() {
    }
}
