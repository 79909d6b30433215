/*
 * Collects advanced search criteria for statutes: a title, a document number, a publishing
 * organization and a publish date range. It then opens the local search result screen with those
 * criteria. Each date field opens a new bottom-sheet date picker, and its confirm callback rejects
 * a date that would put the start after the end. Dates are shown with dots and converted to
 * slashes only when the search is submitted. At least one field must be filled before a search
 * starts.
 */
package com.belrero.gzgst.ui.index.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper

import com.belrero.gzgst.R
import com.belrero.gzgst.dialog.DateBottomSheetDialogFragment
import com.belrero.gzgst.utils.SpannableUtil
import com.belrero.gzgst.utils.Util

import kotlinx.android.synthetic.main.activity_search_senior.*

import java.text.SimpleDateFormat

class SearchSeniorActivity : BaseHeadActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchSeniorActivity::class.java))
        }
    }

    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Replaced on every date-field click. The callbacks read the dialog through this field, so
     * they always act on the most recently opened picker.
     */
    private var mDateBottomSheetDialogFragment: DateBottomSheetDialogFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_senior)

        initHead()
        initListener()
    }

    private fun initHead() {
        getBaseHeadView().showBackButton(View.OnClickListener {
            finish()
        })
        getBaseHeadView().showTitle("高级搜索")
    }

    private fun initListener() {
        // The three free-text inputs are set to filter out emoji as the user types.
        SpannableUtil.filterEmoji(ed_title)
        SpannableUtil.filterEmoji(ed_the_titanic)
        SpannableUtil.filterEmoji(ed_release_mechanism)


        tv_start_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new picker is created on each click, so no state from a previous selection
                // carries over.
                mDateBottomSheetDialogFragment = DateBottomSheetDialogFragment()
                mDateBottomSheetDialogFragment?.setOnItemClickListener(object :
                    DateBottomSheetDialogFragment.OnItemClickListener {
                    override fun onCancelItemClick() {
                        mDateBottomSheetDialogFragment?.dismiss()
                    }

                    override fun onOnConfirmItemClick() {
                        var date = mDateBottomSheetDialogFragment?.getDate()
                        // The picker's date uses dashes; swapping them for dots makes it match the
                        // "yyyy.MM.dd" pattern that is used both for parsing and for the text
                        // shown in the field.
                        date = date?.replace("-", ".")

                        var s = SimpleDateFormat("yyyy.MM.dd")
                        // The order check runs only when an end date has already been chosen; with
                        // an empty end field, any start date is accepted.
                        if (tv_end_time.text != "") {
                            var start_date = s.parse(date)
                            var end_date = s.parse(tv_end_time.text.toString())
                            // Only a start date strictly after the end date is rejected, so equal
                            // dates pass. Returning early skips both setting the text and
                            // dismissing, so the picker stays open for another choice.
                            if (start_date.compareTo(end_date) > 0) {
                                ToastHelper.ShowToast("开始时间不能在结束时间之后", this@SearchSeniorActivity)
                                return
                            }
                        }
                        tv_start_time.text = date
                        // Stores the picker's getIsSameDay result, or 0 when there is no dialog.
                        startTime = mDateBottomSheetDialogFragment?.getIsSameDay() ?: 0
                        mDateBottomSheetDialogFragment?.dismiss()
                    }
                })

                mDateBottomSheetDialogFragment?.show(
                    supportFragmentManager,
                    "DateBottomSheetDialogFragment"
                )
            }
        })

        tv_end_time.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mDateBottomSheetDialogFragment = DateBottomSheetDialogFragment()
                mDateBottomSheetDialogFragment?.setOnItemClickListener(object :
                    DateBottomSheetDialogFragment.OnItemClickListener {
                    override fun onCancelItemClick() {
                        mDateBottomSheetDialogFragment?.dismiss()
                    }

                    override fun onOnConfirmItemClick() {
                        var date = mDateBottomSheetDialogFragment?.getDate()
                        date = date?.replace("-", ".")

                        var s = SimpleDateFormat("yyyy.MM.dd")
                        // This mirrors the start-date check: the comparison runs only when a start
                        // date has been chosen, and it reads the stored start text against the
                        // newly picked end.
                        if (tv_start_time.text != "") {
                            var start_date = s.parse(tv_start_time.text.toString())
                            var end_date = s.parse(date)
                            // As with the start field, only a strictly later start is rejected,
                            // and returning early keeps the picker open with the end field
                            // unchanged.
                            if (start_date.compareTo(end_date) > 0) {
                                ToastHelper.ShowToast("结束时间不能在开始时间之前", this@SearchSeniorActivity)
                                return
                            }
                        }
                        tv_end_time.text = date
                        endTime = mDateBottomSheetDialogFragment?.getIsSameDay() ?: 0
                        mDateBottomSheetDialogFragment?.dismiss()
                    }
                })

                mDateBottomSheetDialogFragment?.show(
                    supportFragmentManager,
                    "DateBottomSheetDialogFragment"
                )
            }
        })

        tv_advanced_query.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submit()
            }
        })
    }

    /**
     * The search is refused only when all five fields are empty; a single filled field, even one
     * date alone, is enough to proceed.
     */
    private fun submit() {
        if (TextUtils.isEmpty(ed_title.text.toString()) &&
            TextUtils.isEmpty(ed_the_titanic.text.toString()) &&
            TextUtils.isEmpty(ed_release_mechanism.text.toString()) &&
            TextUtils.isEmpty(tv_start_time.text.toString()) &&
            TextUtils.isEmpty(tv_end_time.text.toString())
        ) {
            Util.toast("请输入至少一项查询条件！")
            return
        }
        // Empty fields are passed through as empty strings, and contentKey is always empty. The
        // dot-separated dates are converted to slashes, so text in "yyyy.MM.dd" form becomes
        // "yyyy/MM/dd".
        StatuteLocalSearchResultActivity.start(
            context = this,
            contentKey = "",
            titleKey = ed_title.text.toString(),
            documentNumKey = ed_the_titanic.text.toString(),
            organizationKey = ed_release_mechanism.text.toString(),
            beginPublishDate = tv_start_time.text.toString().replace(".", "/"),
            endPublishDate = tv_end_time.text.toString().replace(".", "/")
        )
    }


}
