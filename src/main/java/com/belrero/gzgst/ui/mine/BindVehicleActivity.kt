/*
 * Shows a form for a license record and either submits it as a new binding or displays an existing
 * record read-only. Callers open it through startForResult. When a bean is passed, it travels as a
 * Gson JSON string under the "infoBean" extra, and initHead decodes it and locks the form through
 * setBindData; otherwise the form stays editable under the bind title. The date, sex and
 * vehicle-type fields are filled by three bottom-sheet fragments whose confirm callbacks write
 * into the tapped view. Tapping tvBind runs bindVehicle, which validates the form, calls
 * LicenseRepository, and on success returns RESULT_OK and closes.
 */
package com.belrero.gzgst.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.DateUtils
import cn.evmerix.base.util.GsonUtil
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.bean.license.VehicleLicenseInfoBean
import cn.evmerix.data.gzgst.custom.repository.LicenseRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.belrero.gzgst.R
import com.belrero.gzgst.dialog.CustomBottomSheetDialogFragment
import com.belrero.gzgst.dialog.DateBottomSheetDialogFragment
import com.belrero.gzgst.dialog.PastDateBottomSheetDialogFragment
import com.belrero.gzgst.utils.Util

class BindVehicleActivity : BaseHeadActivity() {
    /**
     * One instance serves both the sex picker and the vehicle-type picker; each opener calls
     * setTitle with a TYPE_ constant so the shared confirm listener knows which view to fill.
     */
    private val mBottomSheetfragment = CustomBottomSheetDialogFragment()
    /**
     * Shared by the birthday and card-date fields; its index property, set just before show,
     * selects which field receives the date on confirm.
     */
    private val mPastDateBottomSheetDialogFragment = PastDateBottomSheetDialogFragment()
    private val dateBottomSheetDialogFragment = DateBottomSheetDialogFragment()

    /**
     * Held for the activity's lifetime and released in onDestroy.
     */
    val repository = LicenseRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_vehicle)

        // initHead runs first, so in display mode the fields are filled and disabled before
        // initListener attaches click handlers to them.
        initHead()
        initView()
        initData()
        initListener()
    }

    //初始化头部
    private fun initHead() {
        val infoBean = intent.getStringExtra("infoBean")
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
        // No extra means bind mode: the form stays editable and the bind button stays visible.
        if (infoBean == null) {
            baseHeadView.showTitle("绑定驾驶证")
        } else {
            // The cast relies on the extra having been written by startForResult with the same
            // Gson helper.
            val licenseInfoBean = GsonUtil.jsonToBean(
                    infoBean,
                    VehicleLicenseInfoBean::class.java
            ) as VehicleLicenseInfoBean
            setBindData(licenseInfoBean)
        }
    }

    private fun initView() {
        val name = findViewById<TextView>(R.id.name)
        setRedStar(name)
        val sex = findViewById<TextView>(R.id.sex)
        setRedStar(sex)
        val no = findViewById<TextView>(R.id.no)
        setRedStar(no)
        val get_card_date = findViewById<TextView>(R.id.getCardDate)
        setRedStar(get_card_date)
        val validity_period = findViewById<TextView>(R.id.validity_period)
        setRedStar(validity_period)
    }

    // Colors the "*" of a required-field label red
    private fun setRedStar(view: TextView) {
        val str = view.text.toString()
        // Labels without "*" keep their plain text. Only the first asterisk is colored: for
        // "*Name" the index is 0 and the span covers 0 to 1.
        if(str.contains("*")){
            val index = str.indexOf("*")
            val ssp_name = SpannableString(str)
            ssp_name.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@BindVehicleActivity, R.color.red4)),
                index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            view.text = ssp_name
        }
    }

    private fun initListener() {
        mPastDateBottomSheetDialogFragment.setOnItemClickListener(object :
            PastDateBottomSheetDialogFragment.OnItemClickListener {
            override fun onOnConfirmItemClick() {
                // Index 0 fills the birthday field and 1 fills the card-date field; any other
                // index only dismisses the sheet.
                when (mPastDateBottomSheetDialogFragment.index) {
                    0->{
                        findViewById<TextView>(R.id.edBirthday)
                                .text = mPastDateBottomSheetDialogFragment.date
                    }
                    1->{
                        findViewById<TextView>(R.id.edGetCardDate)
                                .text = mPastDateBottomSheetDialogFragment.date
                    }
                }

                mPastDateBottomSheetDialogFragment.dismiss()
            }

            override fun onCancelItemClick() {
                mPastDateBottomSheetDialogFragment.dismiss()
            }
        })
        dateBottomSheetDialogFragment.setOnItemClickListener(object :
            DateBottomSheetDialogFragment.OnItemClickListener {
            override fun onOnConfirmItemClick() {
                // Only one field uses this picker, so no index is checked.
                findViewById<TextView>(R.id.tvValidity_period)
                    .text = dateBottomSheetDialogFragment.getDate2()


                dateBottomSheetDialogFragment.dismiss()
            }

            override fun onCancelItemClick() {
                dateBottomSheetDialogFragment.dismiss()
            }
        })
        findViewById<TextView>(R.id.edBirthday)
            .setOnClickListener {
                // Set before show so that the confirm callback routes the picked date to the
                // birthday field.
                mPastDateBottomSheetDialogFragment.index = 0
                mPastDateBottomSheetDialogFragment.show(supportFragmentManager, "PastDateBottomSheetDialogFragment")
            }
        findViewById<TextView>(R.id.edGetCardDate)
            .setOnClickListener {
                mPastDateBottomSheetDialogFragment.index = 1
                mPastDateBottomSheetDialogFragment.show(supportFragmentManager, "PastDateBottomSheetDialogFragment")
            }
        findViewById<TextView>(R.id.tvValidity_period)
            .setOnClickListener {
                dateBottomSheetDialogFragment.show(supportFragmentManager, "FutureDateBottomSheetDialogFragment")
            }
        findViewById<TextView>(R.id.tvBind)
                .setOnClickListener {
                bindVehicle()
            }
        findViewById<TextView>(R.id.edSex).setOnClickListener {
            // The list is rebuilt on every tap and handed to the shared sheet together with
            // TYPE_CHOOSE_SEX, replacing any vehicle-type list from an earlier open.
            val data = ArrayList<String>()
            data.add("男")
            data.add("女")
            mBottomSheetfragment.setTitle("性别",TYPE_CHOOSE_SEX)
            mBottomSheetfragment.setDatas(data)
            mBottomSheetfragment.show(supportFragmentManager, "carType")
        }
        findViewById<TextView>(R.id.tvCarType).setOnClickListener {
            val data = ArrayList<String>()
            data.add("小型车")
            data.add("微型车")
            data.add("紧凑车型")
            data.add("中等车型")
            data.add("高级车型")
            data.add("豪华车型")
            data.add("三厢车型")
            data.add("CDV车型")
            data.add("MPV车型")
            data.add("SUV车型")
            mBottomSheetfragment.setTitle("车型",TYPE_CHOOSE_CAR)
            mBottomSheetfragment.setDatas(data)
            mBottomSheetfragment.show(supportFragmentManager, "carType")
        }
        mBottomSheetfragment.setOnItemClickListener(object :
            CustomBottomSheetDialogFragment.OnItemClickListener {
            override fun onCancelItemClick() {
                mBottomSheetfragment.dismiss()
            }

            override fun onOnConfirmItemClick() {
                // Routes by the type given to setTitle on the most recent open; the sheet's result
                // text becomes the field's text.
                when(mBottomSheetfragment.getType()){
                    TYPE_CHOOSE_SEX->{
                        findViewById<TextView>(R.id.edSex).text = mBottomSheetfragment.getResult()
                    }
                    TYPE_CHOOSE_CAR->{
                        findViewById<TextView>(R.id.tvCarType).text = mBottomSheetfragment.getResult()
                    }
                }

                mBottomSheetfragment.dismiss()
            }
        })
    }

    /**
     * Reads all fields and requires name, sex, number, card date and validity period; car type,
     * address, nationality and birthday may be empty. It then checks the number with Util.isIDCard
     * before sending.
     */
    private fun bindVehicle() {
        val name = findViewById<EditText>(R.id.edName).text.toString()
        val sex = findViewById<TextView>(R.id.edSex).text.toString()
        val no = findViewById<EditText>(R.id.edNo).text.toString()
        val address = findViewById<EditText>(R.id.edAddress).text.toString()
        val nationality = findViewById<EditText>(R.id.edNationality).text.toString()
        // An empty birthday is sent as an empty string; otherwise the picked date D becomes "D
        // 00:00:00". The two required dates get the same suffix inline in the call below, with no
        // empty check, since the validation above guarantees they have text.
        val birthday = if(TextUtils.isEmpty(
                findViewById<TextView>(R.id.edBirthday)
                .text.toString())
        ) "" else findViewById<TextView>(R.id.edBirthday)
                .text.toString() + " 00:00:00"
        val get_card_date = findViewById<TextView>(R.id.edGetCardDate).text.toString()
        val validity_period = findViewById<TextView>(R.id.tvValidity_period).text.toString()
        val car_type = findViewById<TextView>(R.id.tvCarType).text.toString()
        if(TextUtils.isEmpty(name)
                || TextUtils.isEmpty(sex) || TextUtils.isEmpty(no)
                || TextUtils.isEmpty(get_card_date) || TextUtils.isEmpty(validity_period)){
            ToastHelper.ShowToast("请填写必填信息",this)
            return
        }
        // Runs only after the emptiness check, so an empty number gets the missing-field message
        // rather than this one.
        if(!Util.isIDCard(no)){
            Util.toast("请填写正确的证件号码/身份证号码")
            return
        }
        // The dialog is dismissed in onError and onComplete; onSuccess instead finishes the
        // activity with RESULT_OK so that the caller can react.
        showProgressDialog()
        repository.bindVehicleLicense(car_type,name,sex,no,nationality,
            address,birthday,"$get_card_date 00:00:00","$validity_period 00:00:00",
            object : DataCallBack<CustomStringDataBean>(){
                override fun onSuccess(data: CustomStringDataBean?) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onError(response: ApiErrorBean?) {
                    // A null response gives a null info, which is still passed to the toast.
                    ToastHelper.ShowToast(response?.info,this@BindVehicleActivity)
                    dismissProgressDialog()
                }

                override fun onComplete() {
                    dismissProgressDialog()
                }

            })
    }

    /**
     * Display mode: hides the bind button and disables every input so that neither typing nor the
     * pickers can change it, then copies the bean's fields into them.
     */
    private fun setBindData(data: VehicleLicenseInfoBean?) {
        baseHeadView.showTitle("我的驾驶证")
        findViewById<TextView>(R.id.tvBind).visibility = View.GONE
        findViewById<EditText>(R.id.edName).isEnabled = false
        findViewById<TextView>(R.id.edSex).isEnabled = false
        findViewById<EditText>(R.id.edNo).isEnabled = false
        findViewById<EditText>(R.id.edAddress).isEnabled = false
        findViewById<EditText>(R.id.edNationality).isEnabled = false
        findViewById<TextView>(R.id.edBirthday).isEnabled = false
        findViewById<TextView>(R.id.edGetCardDate).isEnabled = false
        findViewById<TextView>(R.id.tvValidity_period).isEnabled = false
        findViewById<TextView>(R.id.tvCarType).isEnabled = false

        findViewById<EditText>(R.id.edName).setText(data?.vehicleOwner)
        findViewById<TextView>(R.id.edSex).setText(data?.sex)
        findViewById<EditText>(R.id.edNo).setText(data?.licenseCode)
        findViewById<EditText>(R.id.edAddress).setText(data?.address)
        findViewById<EditText>(R.id.edNationality).setText(data?.nationality)
        // Dates are kept as numeric strings: an empty or null value shows as blank, otherwise
        // toLong parses it for DateUtils.formatDate. A non-numeric string would make toLong throw
        // NumberFormatException.
        findViewById<TextView>(R.id.edBirthday)
            .setText(if(TextUtils.isEmpty(data?.brithday)) "" else DateUtils.formatDate(data?.brithday!!.toLong()))
        findViewById<TextView>(R.id.edGetCardDate)
            .setText(if(TextUtils.isEmpty(data?.licenseStartTime)) "" else DateUtils.formatDate(data?.licenseStartTime!!.toLong()))
        findViewById<TextView>(R.id.tvValidity_period)
            .setText(if(TextUtils.isEmpty(data?.licenseEndTime)) "" else DateUtils.formatDate(data?.licenseEndTime!!.toLong()))
        findViewById<TextView>(R.id.tvCarType).setText(data?.vehicleType)


    }

    private fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository together with the activity.
        repository.onDestroy()
    }

    companion object{
        /**
         * Picker type tags passed to setTitle and compared in the shared confirm listener; they
         * only need to differ from each other.
         */
        const val TYPE_CHOOSE_SEX = 1000
        const val TYPE_CHOOSE_CAR = 1001
        /**
         * Request code constant for callers; startForResult uses whatever request value it is
         * given.
         */
        const val REQUEST_CODE:Int = 10001
        fun startForResult(context: Activity,
                           request: Int,infoBean: VehicleLicenseInfoBean?){
            val intent = Intent(context,BindVehicleActivity::class.java)
            // A null bean adds no extra, which initHead treats as bind mode.
            if(infoBean != null){
                val infoJson = GsonUtil.objectToJson(infoBean)
                intent.putExtra("infoBean",infoJson)
            }
            context.startActivityForResult(intent,request)
        }
    }
}
