/*
 * Books a chartered car, either a single trip or a multi-day hire. The user picks start and end
 * places through a search screen, the trip type from a bottom-sheet list, times from a date bottom
 * sheet, and a passenger count. Whenever both place names are filled in, the fragment asks
 * RuralTravelRepository for the distance. That reply fills tvDis, which asks for a price estimate,
 * and the estimate fills tvMoney and money. The chosen PoiBeans, singleWay, the time fields,
 * distance and money are shared state that postOrder reads when the order is submitted, after
 * which the fragment opens the order list and finishes the activity.
 */
package com.belrero.gzgst.ui.index.function_rural_travel.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import cn.evmerix.base.base.BaseFragment
import cn.evmerix.base.util.DateUtils
import cn.evmerix.base.util.SoftKeyboardFixerForFullscreen
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.gzgst.rural_travell.bean.KilometoBean
import cn.evmerix.data.gzgst.rural_travell.bean.OrderResultBean
import cn.evmerix.data.gzgst.rural_travell.bean.PredictionPriceBean
import cn.evmerix.data.gzgst.rural_travell.repository.RuralTravelRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean

import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.dialog.CustomBottomSheetDialogFragment
import com.belrero.gzgst.dialog.FutureDateAndTimeBottomFragment
import com.belrero.gzgst.ui.index.v2.MyOrderActivity
import com.belrero.gzgst.ui.location.SearchLocationActivity
import com.belrero.gzgst.web.WebActivityHelper

import kotlinx.android.synthetic.main.fragment_chartered_car.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * @function : 包车
 **/
class CharteredCarFragment : BaseFragment(), View.OnClickListener {
    /**
     * One repository serves distance, price and order requests; onDestroy hands it teardown when
     * the fragment is destroyed.
     */
    private val mRuralTravelRepository = RuralTravelRepository()

    private var fromTimeLong: Long? = null//包车多天 出发时间

    private var startTime: Long? = null//几号 几点 多天  start

    private var endTime: Long? = null//几号 几点 多天  end

    /**
     * Start and end places come from onActivityResult or setData and are swapped by the exchange
     * button. Both must hold lon and lat before getDistance or postOrder, which unwrap them with
     * !!.
     */
    private var mStartPoiBean: PoiBean? = null
    private var mEndPoiBean: PoiBean? = null
    /**
     * Only holds a PoiBean during the swap in the exchange branch and is cleared right after.
     */
    private var tempPoiBean: PoiBean? = null

    /**
     * Set when a concrete single-trip time is picked, or at submit for the immediate-departure
     * label. When it is null, postOrder sends singleTimeLong instead.
     */
    private var singleDate: Date? = null
    /**
     * Departure and return dates of a multi-day hire. Both are needed before the day count is
     * shown, the price is estimated or the order is sent.
     */
    private var moreDayToTime: Date? = null
    private var moreDayBackTime: Date? = null

    private var singleTimeLong: Long? = null//包车单程 时间

    /**
     * The last distance in km from getDistance, reset to 0 on error. It is sent to both the price
     * estimate and the order.
     */
    private var distance: Double = 0.toDouble()//距离
    /**
     * The last parsed estimate. It stays 0 after resetMoney or when the estimate is "0", and is
     * sent with the order.
     */
    private var money: Double = 0.toDouble()//价格

    /**
     * Controls which time rows are visible, which dialogs open, and the day count used for pricing
     * and ordering.
     */
    var singleWay = true//true:单程  false:多天
    /**
     * Both dialogs are reused single instances. Their listeners are attached once in initListener
     * and each confirm or cancel dismisses them.
     */
    private val mCustomBottomSheetDialogFragment = CustomBottomSheetDialogFragment()
    private val mDateBottomSheetDialogFragment = FutureDateAndTimeBottomFragment()

    /**
     * Used only as scratch values for the text swap in the exchange branch.
     */
    private var mFromLoc = ""//始发地
    private var mToLoc = ""//目的地

    /**
     * Passenger count, held between 1 and 32 by the reduce and add buttons.
     */
    private var mPeopleNumber = 1//人数

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_chartered_car, container, false)
    }

    /**
     * Submission is blocked while this is false; it starts as true.
     */
    private var isLocationFinish: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps the keyboard hidden when the screen opens.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        SoftKeyboardFixerForFullscreen.assistActivity(activity)
        // Order matters: initData sets the place texts before initListener attaches the text
        // watchers, so names restored from setData do not start a distance query by themselves.
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        rlMoreDay.visibility = View.GONE
        tvStartTime.visibility = View.VISIBLE
    }

    private fun initData() {
        // Shows names only when setData ran before the view was created.
        if (mStartPoiBean != null && mEndPoiBean != null) {
            route_plan_from_edit.text = mStartPoiBean?.name.toString()
            route_plan_to_edit.text = mEndPoiBean?.name.toString()
        }
    }

    private fun initListener() {
        rlMethod.setOnClickListener(this)
        rlTime.setOnClickListener(this)

        rlCarType.setOnClickListener(this)
        rlMoney.setOnClickListener(this)
        rlPhone.setOnClickListener(this)
        summit.setOnClickListener(this)
        tvAgreement.setOnClickListener(this)
        rule.setOnClickListener(this)

        route_plan_from_edit.setOnClickListener(this)
        route_plan_to_edit.setOnClickListener(this)
        route_plan_exchange_btn.setOnClickListener(this)

        reduce.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The count never drops below 1, so a tap at 1 only shows the toast.
                if (mPeopleNumber == 1) {
                    ToastHelper.ShowToast("人数不能为0", activity!!)
                    return
                }
                mPeopleNumber -= 1
                tvNumber.text = mPeopleNumber.toString()
                repriceIfDistanceKnown()
            }
        })

        add.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 32 is the upper bound; a tap at 32 leaves the count unchanged.
                if (mPeopleNumber == 32) {
                    ToastHelper.ShowToast("人数不能大于32", activity!!)
                    return
                }
                mPeopleNumber += 1
                tvNumber.text = mPeopleNumber.toString()
                repriceIfDistanceKnown()
            }
        })

        // tvDis changes lead to a price check. The place fields pass their own view, so
        // checkDistanceEvent sends them to the distance query instead.
        tvDis.addTextChangedListener(textWatcher)
        route_plan_from_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkDistanceEvent(route_plan_from_edit)
            }

        })
        route_plan_to_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                checkDistanceEvent(route_plan_to_edit)
            }

        })

        tvMoreDayToTime.setOnClickListener(this)
        tvMoreDayBackTime.setOnClickListener(this)

        mCustomBottomSheetDialogFragment.setOnItemClickListener(object : CustomBottomSheetDialogFragment.OnItemClickListener {
            override fun onOnConfirmItemClick() {
                // The type tag set in the rlMethod branch makes this confirm act only on the
                // trip-method list.
                if (mCustomBottomSheetDialogFragment.getType() == TYPE_CHOOSE_METHOD) {
                    tvMethod.text = mCustomBottomSheetDialogFragment.getResult()
                    when (mCustomBottomSheetDialogFragment.getResult()) {
                        "单程" -> {
                            // Single trip shows the one start-time row and the distance row.
                            // Multi-day hides both and shows the departure and return rows.
                            tvStartTime.visibility = View.VISIBLE
                            rlMoreDay.visibility = View.GONE
                            singleWay = true
                            rlDis.visibility = View.VISIBLE
                        }

                        "多天" -> {
                            tvStartTime.visibility = View.GONE
                            rlMoreDay.visibility = View.VISIBLE
                            singleWay = false
                            rlDis.visibility = View.GONE
                        }
                    }
                    // The price depends on the trip type, so it is requested again when a distance
                    // is already shown.
                    repriceIfDistanceKnown()
                }
                mCustomBottomSheetDialogFragment.dismiss()
            }

            override fun onCancelItemClick() {
                mCustomBottomSheetDialogFragment.dismiss()
            }
        })

        mDateBottomSheetDialogFragment.setOnItemClickListener(object : FutureDateAndTimeBottomFragment.OnItemClickListener {
            override fun onOnConfirmItemClick() {
                mDateBottomSheetDialogFragment.getDate()
                val isSameDay = mDateBottomSheetDialogFragment.getIsSameDay()
                val timeStamp = mDateBottomSheetDialogFragment.getTimeStamp()
                // index is set by onClick before the dialog is shown: 0 for the single-trip time,
                // 1 for multi-day departure, 2 for multi-day return.
                when (mDateBottomSheetDialogFragment.index) {
                    0 -> {
                        tvStartTime.setText(SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(timeStamp)))
                        // A zero isSameDay keeps the picked timestamp as singleDate. Any other
                        // value clears singleDate and keeps isSameDay in singleTimeLong, which
                        // postOrder then sends as the start time.
                        if (isSameDay == 0L) {
                            singleDate = Date(timeStamp)
                        } else {
                            singleDate = null
                            singleTimeLong = isSameDay
                        }
                    }
                    1 -> {
                        // Swapping the space for a newline puts the date and the time on separate
                        // lines in the compact time cells.
                        tvMoreDayToTime.setText(SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(timeStamp)).replace(" ", "\n"))
                        moreDayToTime = Date(timeStamp)
                        startTime = timeStamp
                        // A zero isSameDay clears fromTimeLong so that postOrder falls back to
                        // moreDayToTime.
                        if (isSameDay != 0L) {
                            fromTimeLong = isSameDay
                        } else {
                            fromTimeLong = null
                        }
                    }
                    2 -> {
                        tvMoreDayBackTime.setText(SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(timeStamp)).replace(" ", "\n"))
                        // endTime and startTime are used only for the displayed day count. Pricing
                        // and ordering use moreDayToTime and moreDayBackTime.
                        moreDayBackTime = Date(timeStamp)
                        endTime = timeStamp

                    }
                }

                if (moreDayToTime != null && moreDayBackTime != null) {
                    // Day count shown to the user, rounded up to whole days with a minimum of 1.
                    // The millisecond gap is cut to whole hours, then divided by 24 at scale 1 with
                    // rounding mode 0 (round up), e.g. 26 h gives 1.1, so days is 1, the remainder
                    // is 0.1, and the result is 2. A gap under one hour gives 0.0, which is shown as 1.
                    var b: Int? = 1
                    val toB= endTime?.let { BigDecimal(it) }
                    val fromB= startTime?.let { BigDecimal(it) }
                    val b1: BigDecimal? =toB?.subtract(fromB)
                    // 3600000 is the number of milliseconds in one hour.
                    val b2=b1?.divide(BigDecimal(3600000), 0, 1)?.divide(BigDecimal(24), 1, 0)
                 Log.e("天数",  "${b2}天")
                    val days:Int? = b2?.toInt()
                    if (days == 0) {
                        b = 1
                    } else {
                        val b4: BigDecimal? = if (days == null) null else BigDecimal(days)
                        val divide: Array<BigDecimal?>? = b2?.divideAndRemainder(b4)
                        val remainder = divide?.get(1)
                        Log.e("余数", remainder.toString())
                        val rbl = if (remainder == null) null else remainder.compareTo(BigDecimal(0))
                        b = days
                        if (rbl != null && rbl > 0 && days != null) {
                            b = days + 1
                        }
                    }
                    tvDays.text = b.toString() + "天"
                    // Single trips are always priced as one day, so only multi-day prices change
                    // with the dates.
                    if (!singleWay) repriceIfDistanceKnown()
                }

                mDateBottomSheetDialogFragment.dismiss()
            }

            override fun onCancelItemClick() {
                mDateBottomSheetDialogFragment.dismiss()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hgsoft.qtt.R.id.rlMethod -> {
                var mList = ArrayList<String>()
                mList.add("单程")
                mList.add("多天")
                mCustomBottomSheetDialogFragment.setTitle("包车方式", TYPE_CHOOSE_METHOD)
                mCustomBottomSheetDialogFragment.setDatas(mList)
                mCustomBottomSheetDialogFragment.show(childFragmentManager, "CustomBottomSheetDialogFragment")
            }

            com.hgsoft.qtt.R.id.rlTime -> {
                // The single-time picker opens only in single-trip mode, and the departure and
                // return pickers only in multi-day mode, so each index matches the visible row.
                if (singleWay) {
                    mDateBottomSheetDialogFragment.index=0
                    mDateBottomSheetDialogFragment.show(childFragmentManager, "OrderTimeBottomSheetDialogFragment")
                }
            }

            com.hgsoft.qtt.R.id.tvMoreDayToTime -> {
                if (!singleWay) {
                    mDateBottomSheetDialogFragment.index=1
                    mDateBottomSheetDialogFragment.show(childFragmentManager, "OrderTimeBottomSheetDialogFragment")
                }
            }

            com.hgsoft.qtt.R.id.tvMoreDayBackTime -> {
                if (!singleWay) {
                    mDateBottomSheetDialogFragment.index=2
                    mDateBottomSheetDialogFragment.show(childFragmentManager, "OrderTimeBottomSheetDialogFragment")
                }
            }

            com.hgsoft.qtt.R.id.rlCarType,
            com.hgsoft.qtt.R.id.rlMoney,
            com.hgsoft.qtt.R.id.rlPhone -> {
            }

            com.hgsoft.qtt.R.id.rule -> {
                WebActivityHelper.jumpToRuleCharterCar(activity!!)
            }

            com.hgsoft.qtt.R.id.tvAgreement -> {
                WebActivityHelper.jumpToAgreementCharterCar(activity!!)
            }

            com.hgsoft.qtt.R.id.summit -> {
                // Checks run in this order, and the first failure shows its toast and stops. The
                // phone check only asks for at least 11 characters.
                if (!isLocationFinish) {
                    ToastHelper.ShowToast("定位中，请稍后在尝试提交订单", activity)
                    return
                }
                if (mStartPoiBean == null || mEndPoiBean == null) {
                    ToastHelper.ShowToast("请选择地点", activity)
                    return
                }
                if (!cbRead.isChecked) {
                    ToastHelper.ShowToast("请先同意包车协议，再进行提交订单", activity)
                    return
                }
                val phone = tvPhone.text.toString()
                if (TextUtils.isEmpty(phone) || phone.length < 11) {
                    ToastHelper.ShowToast("请填写正确的手机号码", activity)
                    return
                }
                if (!singleWay && (moreDayToTime == null || moreDayBackTime == null)) {
                    ToastHelper.ShowToast("请选择时间", activity)
                    return
                }

                // When the start-time label is still the immediate-departure text, the start is
                // set to now plus 20 minutes (20 × 60 × 1000 = 1,200,000 ms).
                if (TextUtils.equals(tvStartTime.text.toString(), "立即出发")) {
                    singleDate = Date(System.currentTimeMillis() + 20 * 60 * 1000)
                }

                postOrder()
            }

            com.hgsoft.qtt.R.id.route_plan_from_edit -> {
                // Request codes 10000 and 10001 tell onActivityResult whether the result fills the
                // start or the end place.
                SearchLocationActivity.startActivityForResult(this, activity!!, "", 10000)
            }

            com.hgsoft.qtt.R.id.route_plan_to_edit -> {
                SearchLocationActivity.startActivityForResult(this, activity!!, "", 10001)
            }

            com.hgsoft.qtt.R.id.route_plan_exchange_btn -> {
                // Each setText below fires that field's watcher, which can start a distance query.
                // Those calls run before the PoiBean swap that follows.
                mFromLoc = route_plan_from_edit.text.toString()
                mToLoc = route_plan_to_edit.text.toString()
                route_plan_from_edit.setText(mToLoc, TextView.BufferType.EDITABLE)
                route_plan_to_edit.setText(mFromLoc, TextView.BufferType.EDITABLE)

                mToLoc = mFromLoc
                mFromLoc = mToLoc
                tempPoiBean = mStartPoiBean
                mStartPoiBean = mEndPoiBean
                mEndPoiBean = tempPoiBean
                tempPoiBean = null
            }
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Passing null sends checkDistanceEvent to the price branch instead of the distance
            // branch.
            checkDistanceEvent(null)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mRuralTravelRepository.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                10000 -> {
                    // The chosen place arrives as JSON under "childBean" and is parsed with Gson.
                    // The bean is stored before setText, so the watcher that setText fires already
                    // sees the new place.
                    if (data?.getStringExtra("childBean") != null) {
                        val jsonResult = data!!.getStringExtra("childBean")
                        val childBean = Gson().fromJson(jsonResult, PoiBean::class.java)
                        mStartPoiBean = childBean
                        if (childBean.name is String) {
                            route_plan_from_edit.setText(childBean.name.toString())
                        }
                    }
                }

                10001 -> {
                    if (data?.getStringExtra("childBean") != null) {
                        val jsonResult = data!!.getStringExtra("childBean")
                        val childBean = Gson().fromJson(jsonResult, PoiBean::class.java)
                        mEndPoiBean = childBean
                        if (childBean.name is String) {
                            route_plan_to_edit.setText(childBean.name.toString())
                        }
                    }
                }
            }
        }
    }

    private fun checkDistanceEvent(tv: TextView?) {
        // Place-field changes query the distance only when both fields have text. Any other
        // caller, here the tvDis watcher, goes straight to the price check.
        if (tv?.id == com.hgsoft.qtt.R.id.route_plan_from_edit || tv?.id == com.hgsoft.qtt.R.id.route_plan_to_edit) {
            if (!TextUtils.isEmpty(route_plan_from_edit.text.toString()) && !TextUtils.isEmpty(route_plan_to_edit.text.toString())) {
                getDistance()
            }
        } else {
            checkPricePrediction()
        }
    }

    /** A choice that changes the price (seats, trip type, dates) asks for it again once the distance is known. */
    private fun repriceIfDistanceKnown() {
        if (!TextUtils.isEmpty(tvDis.text.toString())) {
            checkPricePrediction()
        }
    }

    private fun checkPricePrediction() {
        // The old price is cleared first, so no stale estimate stays on screen when a check below
        // returns early.
        resetMoney()
        // getPricePrediction casts adcode with as String, so a start place without a String adcode
        // is rejected here with a toast.
        if (mStartPoiBean?.adcode != null && mStartPoiBean?.adcode is String) {

        } else {
            ToastHelper.ShowToast("出发地址选择有误，请重新选择搜索", activity)
            return
        }

        if (!singleWay) {//多天
            if (TextUtils.isEmpty(tvMoreDayToTime.text.toString())) {
                ToastHelper.ShowToast("请选择时间", activity)
                return
            }

            if (TextUtils.isEmpty(tvMoreDayBackTime.text.toString())) {
                ToastHelper.ShowToast("请选择时间", activity)
                return
            }
        }
        // With no distance shown yet there is nothing to price, so it returns without a message.
        if (TextUtils.isEmpty(route_plan_from_edit.text.toString()) || TextUtils.isEmpty(route_plan_to_edit.text.toString()) || TextUtils.isEmpty(tvDis.text.toString())) {
            return
        }
        getPricePrediction()
    }


    private fun getDistance() {
        // Both PoiBeans and their coordinates must be set; !! throws otherwise. Callers only reach
        // this after both place texts are non-empty.
        mRuralTravelRepository.queryDistance(
            mStartPoiBean!!.lon!!,
            mStartPoiBean!!.lat!!,
            mEndPoiBean!!.lon!!,
            mEndPoiBean!!.lat!!,
            object : DataCallBack<KilometoBean>() {
                override fun onSuccess(data: KilometoBean?) {
                    if (data != null) {
                        // Setting tvDis also fires textWatcher, which runs checkPricePrediction as
                        // well: the distance is set first, so that one prices it too.
                        distance = data.kilometreNum.toDouble()
                        tvDis.text = data.kilometreNum + "km"
                        checkPricePrediction()
                    }
                }

                override fun onComplete() {

                }

                override fun onError(response: ApiErrorBean?) {
                    // The view can be gone when the reply arrives. Clearing tvDis then also fires
                    // textWatcher, which clears the shown price.
                    if (view == null) return
                    distance = 0.toDouble()
                    tvDis.text = ""
                    ToastHelper.ShowToast(response?.info, activity)
                }

            })
    }

    private fun getPricePrediction() {
        val day: Int
        if (singleWay) {
            day = 1
        } else {
            val hour: Long
            // Hours between the two dates are counted, then rounded up to whole days. For example,
            // 26 h gives 26 / 24 = 1 with a remainder, so day is 2, while 48 h gives exactly 2.
            hour = DateUtils.subtractDate(moreDayToTime, moreDayBackTime) / 1000 / 60 / 60

            if (hour % 24 != 0L) {
                day = hour.toInt() / 24 + 1

            } else {
                day = hour.toInt() / 24
            }
        }
        mRuralTravelRepository.queryPricePrediction(
            mStartPoiBean?.adcode as String,
            distance, mPeopleNumber, singleWay, day,
            object : DataCallBack<PredictionPriceBean>() {
                override fun onSuccess(data: PredictionPriceBean?) {
                    // A "0" estimate is shown as no estimate, and money keeps the 0 set by
                    // resetMoney.
                    if (data?.pricePrediction == "0") {
                        tvMoney.text = "暂无预估价格"
                    } else {
                        tvMoney.text = "￥" + data?.pricePrediction
                        money = data?.pricePrediction?.toDouble()!!
                    }
                }

                override fun onComplete() {
                }

                override fun onError(response: ApiErrorBean?) {
                }

            })
    }

    private fun resetMoney() {
        tvMoney.text = ""
        money = 0.toDouble()
    }

    private fun postOrder() {
        // This local Int shadows the field, so the checks below that need the Boolean use
        // this.singleWay.
        val singleWay = if (singleWay) 1 else 0
        val isRoundWay = if (singleWay == 1) 0 else 1
        // The day count repeats the rounding in getPricePrediction, so the order carries the same
        // day count the estimate was priced with.
        var days = 0;
        if (singleWay == 1) {
            days = 1
        } else {
            val hour: Long = DateUtils.subtractDate(moreDayToTime, moreDayBackTime) / 1000 / 60 / 60

            if (hour % 24 != 0L) {
                days = hour.toInt() / 24 + 1
            } else {
                days = hour.toInt() / 24
            }
        }
        val startTime: Long?
        if (this.singleWay) {
            // Single trips send singleDate if it is set, otherwise the singleTimeLong from the
            // picker. Multi-day sends fromTimeLong when it is set and otherwise the departure
            // date.
            startTime = if (singleDate != null) singleDate?.time else singleTimeLong
        } else {
            startTime = fromTimeLong ?: moreDayToTime?.time
        }
        // Single trips send 0 as the end time; multi-day sends the return date, which the submit
        // checks have required.
        var endTime = 0L
        if (!this.singleWay) {
            endTime = moreDayBackTime!!.time
        }
        val phone = tvPhone.text.toString()
        mRuralTravelRepository.postOrder(mStartPoiBean?.name, mEndPoiBean?.name, mStartPoiBean?.adcode.toString(),
            mStartPoiBean!!.lon!!, mStartPoiBean!!.lat!!,
            mEndPoiBean!!.lon!!, mEndPoiBean!!.lat!!, startTime.toString(), endTime.toString(),
            distance, mPeopleNumber, money, phone, isRoundWay, days, null,
            object : DataCallBack<OrderResultBean>() {
                override fun onSuccess(data: OrderResultBean?) {
                    // A successful order opens the order list and closes the host activity.
                    MyOrderActivity.start(activity!!)
                    activity?.finish()
                }

                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, activity)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Call this before the view is created if the names should appear, since initData reads these
     * beans in onViewCreated.
     */
    fun setData(mStartPoiBean: PoiBean, mEndPoiBean: PoiBean) {
        this.mStartPoiBean = mStartPoiBean
        this.mEndPoiBean = mEndPoiBean
    }

    companion object {
        /**
         * Tags the bottom sheet when it shows the trip-method list, so its confirm handler knows
         * which choice came back.
         */
        const val TYPE_CHOOSE_METHOD = 1000
        /**
         * The fragment is created with an empty argument Bundle; places are passed later through
         * setData.
         */
        fun newInstance(): CharteredCarFragment {
            val args = Bundle()
            val fragment = CharteredCarFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
