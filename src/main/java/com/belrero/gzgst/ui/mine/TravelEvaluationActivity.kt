/*
 * Collects a travel evaluation and submits it: a chosen tag, a chosen type, free text of up to 200
 * characters, a phone number and up to nine picked images. On create, type and tag labels are
 * loaded from ReportRepository into two wrapping flexbox lists, with fixed labels used when the
 * server returns none. Submitting validates the inputs and shows a progress dialog. It then either
 * posts at once, or first uploads each image as base64 and posts after every upload URL has come
 * back. Picked images and a type chosen on the selection screen arrive through onActivityResult,
 * and all three repositories are released in onDestroy.
 */
package com.belrero.gzgst.ui.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.SoftKeyboardFixerForFullscreen
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.test.TabBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.bean.setting.UploadPicBean
import cn.evmerix.data.gzgst.custom.repository.AppSettingRepository
import cn.evmerix.data.gzgst.custom.repository.FeedBackRepository
import cn.evmerix.data.gzgst.custom.repository.ReportRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean
import cn.evmerix.libOss.photo.MediaPickerHelper

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.FlexBoxAdapter
import com.belrero.gzgst.ui.index.v3.SelectTypectivity
import com.belrero.gzgst.utils.FileUtils
import com.belrero.gzgst.utils.SpannableUtil
import com.belrero.gzgst.utils.Util
import com.belrero.gzgst.view.nineImage.OptionListener

import kotlinx.android.synthetic.main.activity_travel_evaluation.*

import java.io.File
import java.net.URLEncoder

/**
 * Listens for clicks on the submit button, which both the header's right button and the form
 * itself trigger.
 */
class TravelEvaluationActivity : BaseHeadActivity(), View.OnClickListener {

    /**
     * tabAdapter feeds rcTab with tag labels and its taps set chooseTabTag; typeAdapter feeds
     * rcType with type labels and its taps set chooseTabType.
     */
    private var tabAdapter: FlexBoxAdapter? = null
    private var typeAdapter: FlexBoxAdapter? = null

    private var mFeedBackRepository = FeedBackRepository()
    private val smAppSettingRepository = AppSettingRepository()

    private var mReportRepository = ReportRepository()

    /**
     * imgUrl holds local paths in the order the nine-image view shows them, so positions from its
     * delete callback index straight into it; upLoadUrl gathers server URLs in the order uploads
     * finish.
     */
    private var imgUrl = ArrayList<String>()
    private var upLoadUrl = ArrayList<String>()

    private val edTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // A paste taking the text to 230 characters is cut to the first 200 and the cursor
            // moved to the end; that setText fires this watcher again with length 200, so the else
            // branch then updates the counter.
            if (s.length > 200) {
                eval_content_evaluation.setText(s.toString().substring(0, 200), TextView.BufferType.EDITABLE)
                eval_content_evaluation.setSelection(200)
                //toast提示输入已达上限
                ToastHelper.ShowToast("输入已达上限", this@TravelEvaluationActivity)
            } else {
                tvContentLength_evaluation.text = s.length.toString()
            }
        }
    }

    /**
     * chooseTabType is set by a tap in the type list or by the selection screen's result, but
     * chooseTabTypeId only by that result (request code 27); chooseTabTag comes from the tag list.
     */
    var chooseTabType = ""
    var chooseTabTypeId = ""
    var chooseTabTag = ""

    /**
     * Both lists are only appended to, never cleared, and each success callback below adds its
     * labels before handing the list to its adapter.
     */
    var tabList = ArrayList<TabBean>()
    var typeList = ArrayList<TabBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_travel_evaluation)
        SoftKeyboardFixerForFullscreen.assistActivity(this)
        initHead()
        initView()
        initListener()
        initData()

        // Keeps the keyboard hidden when the screen opens, even though the content field is
        // editable.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener {
            finish()
        })
        baseHeadView.showTitle("评价")
        // Routes the header button through the submit button's click so both share the same
        // validation in onClick.
        baseHeadView.showHeadRightButton("发布") {
            summit_evaluation.performClick()
        }
    }

    private fun initView() {
        // The picker allows nine images; passing null data first shows an empty grid with only the
        // add cell.
        iv_nine_pick.setMode(true)
        iv_nine_pick.setSelectModeConfig(9, R.drawable.img_evaluation_photo_add_gray, R.drawable.ic_evaluation_del_gray)
        iv_nine_pick.setData(null, R.drawable.img_imformation_normal)

        // Wrapping rows aligned to the start let labels flow onto new lines as the width fills;
        // rcType below uses the same layout.
        val manager = FlexboxLayoutManager(this)
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.justifyContent = JustifyContent.FLEX_START
        tabAdapter = FlexBoxAdapter(this, R.drawable.shape_e8f0ff_13dp, R.drawable.shape_boder_dddddd_13dp)
        tabAdapter?.setTextColor(Color.parseColor("#4581F8"), Color.parseColor("#666666"))
        rcTab.layoutManager = manager
        rcTab.adapter = tabAdapter

        val manager1 = FlexboxLayoutManager(this)
        manager1.flexWrap = FlexWrap.WRAP
        manager1.flexDirection = FlexDirection.ROW
        manager1.justifyContent = JustifyContent.FLEX_START
        typeAdapter = FlexBoxAdapter(this, R.drawable.layout_circle_dark_blue_2dp, R.drawable.layout_circle_2dp)
        rcType.layoutManager = manager1
        rcType.adapter = typeAdapter
    }

    private fun initListener() {
        iv_nine_pick.setOptionListener(object : OptionListener {
            override fun OnDeleteClick(position: Int) {
                // The view is re-bound after removal so its cells and imgUrl keep matching
                // positions.
                imgUrl.removeAt(position)
                iv_nine_pick.setData(imgUrl, R.drawable.img_imformation_normal)
            }

            override fun OnItemClick(position: Int) {

            }

            override fun OnAddClick() {
                // Request code 10000 is matched in onActivityResult; the limit counts only free
                // slots, e.g. with 4 images already picked only 5 more can be chosen, keeping the
                // total at nine.
                MediaPickerHelper.chooseMedia(
                    this@TravelEvaluationActivity,
                    10000,
                    9 - imgUrl.size,
                    MediaPickerHelper.Mode.MULTI_IMG
                )
            }

        })
        summit_evaluation.setOnClickListener(this)
        SpannableUtil.filterEmoji(eval_content_evaluation)
        eval_content_evaluation.addTextChangedListener(edTextWatcher)
        tabAdapter?.setOnSingleItemClickListener(object : FlexBoxAdapter.OnSingleItemClickListener {
            override fun onSingleItemClick(bean: TabBean, position: Int) {
                chooseTabTag = bean.tab
            }
        })
        typeAdapter?.setOnSingleItemClickListener(object : FlexBoxAdapter.OnSingleItemClickListener {
            override fun onSingleItemClick(bean: TabBean, position: Int) {
                chooseTabType = bean.tab
            }
        })

        // Request code 27 is matched in onActivityResult, which reads typeName and typeId from the
        // returned intent.
        tvTypeContent.setOnClickListener(View.OnClickListener {
                SelectTypectivity.start(
                    this,
                    27
                )
            }
        )
    }

    private fun initData() {
        getFeedBackType()
        getFeedBackTag()
    }


    private fun getFeedBackType() {

        mReportRepository.getAllFeedbakTypeList(object : DataListCallBack<String> {
            override fun onSuccess(data: List<String>?, meta: MetaBean?) {

                // A null or empty reply falls back to seven built-in type labels, so the type list
                // is never left blank after a successful call.
                if (data==null||data.size==0){
                    var tabBean  = TabBean()
                    tabBean.tab= "高速路况"
                    var tabBean1 =TabBean()
                    tabBean1.tab = "救援"
                    var tabBean2 =TabBean()
                    tabBean2.tab="公交"
                    var tabBean3 =TabBean()
                    tabBean3.tab="周边服务"
                    var tabBean4 =TabBean()
                    tabBean4.tab="服务区"
                    var tabBean5 =TabBean()
                    tabBean5.tab="票务"
                    var tabBean6 =TabBean()
                    tabBean6.tab="ETC"
                    typeList.add(tabBean)
                    typeList.add(tabBean1)
                    typeList.add(tabBean2)
                    typeList.add(tabBean3)
                    typeList.add(tabBean4)
                    typeList.add(tabBean5)
                    typeList.add(tabBean6)
                }else{
                    // Each returned string is wrapped in its own TabBean, keeping the server's
                    // order.
                    for (i in data.indices) {
                        var bean = TabBean()
                        bean.tab = data[i]
                        typeList.add(bean)
                    }
                }

                typeAdapter?.setDataList(typeList)
            }

            // Failures are ignored here, so the type list simply stays empty.
            override fun onError(response: ApiErrorBean?) {

            }
            override fun onComplete() {

            }
        })
    }

    private fun getFeedBackTag() {

        mReportRepository.getAllFeedbackTagList(object : DataListCallBack<String> {
            override fun onSuccess(data: List<String>?, meta: MetaBean?) {

                // Same fallback rule as for types, with three built-in tag labels.
                if (data==null||data.size==0){
                    var tabBean  = TabBean()
                    tabBean.tab= "投诉举报"
                    var tabBean1 =TabBean()
                    tabBean1.tab = "意见建议"
                    var tabBean2 =TabBean()
                    tabBean2.tab="查询反馈"
                    tabList.add(tabBean)
                    tabList.add(tabBean1)
                    tabList.add(tabBean2)
                }else{
                    for (i in data.indices) {
                        var bean = TabBean()
                        bean.tab = data[i]
                        tabList.add(bean)
                    }
                }

                tabAdapter?.setDataList(tabList)
            }

            override fun onError(response: ApiErrorBean?) {

            }
            override fun onComplete() {

            }
        })
    }

    /**
     * All uploads start together in this loop; each success appends its URL, and the success that
     * brings the count up to imgUrl.size triggers publicEvaluation, e.g. with three images the
     * third reply posts the form.
     */
    private fun uploadImgs() {
        upLoadUrl.clear()
        for (i in 0 until imgUrl.size) {
            val file = File(imgUrl[i])
            val base64 = FileUtils.fileToBase64(file)
            smAppSettingRepository.uploadPic(base64, "jpg", object : DataCallBack<UploadPicBean>() {
                override fun onComplete() {
                }

                override fun onSuccess(data: UploadPicBean?) {
                    upLoadUrl.add(data!!.fileUrl)
                    if (upLoadUrl.size == imgUrl.size) {
                        publicEvaluation()
                    }
                }

                // An upload error shows the server message, drops the URLs gathered so far and
                // closes the progress dialog.
                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, this@TravelEvaluationActivity)
                    upLoadUrl.clear()
                    dismissProgressDialog()
                }
            })
        }
    }

    fun publicEvaluation() {
        val phone = et_phone_evaluation.text.toString()
        val contentStr = eval_content_evaluation.text.toString()
        // Only the content is URL-encoded as UTF-8; the phone number, tag and type id are passed
        // as they are.
        val content = URLEncoder.encode(contentStr, "UTF-8")

        val uploadImgStr = StringBuilder()
        for (i in upLoadUrl.indices) {
            // URLs are joined with "|" and the trailing separator removed: [a, b] gives "a|b|" and
            // then "a|b", while no uploads leave an empty string.
            uploadImgStr.append(upLoadUrl[i]).append("|")
        }
        if (uploadImgStr.isNotEmpty()) {
            uploadImgStr.deleteCharAt(uploadImgStr.length - 1)
        }

        // Arguments go in the order phone, encoded content, tag, type id, image string.
        mFeedBackRepository.appraise(
            phone, content, chooseTabTag, chooseTabTypeId,
            uploadImgStr.toString(), object : DataCallBack<CustomStringDataBean>() {
                override fun onComplete() {
                    // Closing the dialog here as well as in onError means it is dismissed
                    // whichever way the request ends.
                    dismissProgressDialog()
                }

                override fun onSuccess(data: CustomStringDataBean?) {
                    // RESULT_OK tells a caller that used start() that the evaluation was posted
                    // before this screen closes.
                    setResult(Activity.RESULT_OK)
                    ToastHelper.ShowToast(
                        data?.resultMsg,
                        this@TravelEvaluationActivity
                    )
                    finish()
                }

                override fun onError(response: ApiErrorBean?) {
                    dismissProgressDialog()
                }
            })
    }

    override fun onClick(v: View?) {
        // Checks run in order (tag, type, content, phone present, phone format), and the first
        // that fails shows its toast and stops submission.
        if (v?.id == com.hgsoft.qtt.R.id.summit_evaluation) {
            val phone = et_phone_evaluation.text.toString()
            val content = eval_content_evaluation.text.toString()

            if (TextUtils.isEmpty(chooseTabTag)) {
                ToastHelper.ShowToast("请选择标签", this)
                return
            }
            if (TextUtils.isEmpty(chooseTabType)) {
                ToastHelper.ShowToast("请选择类型", this)
                return
            }
            if (TextUtils.isEmpty(content)) {
                ToastHelper.ShowToast("请输入反馈内容", this)
                return
            }
            if (TextUtils.isEmpty(phone)) {
                ToastHelper.ShowToast("请输入您的手机号码", this)
                return
            }
            if (!Util.isChinaPhoneLegal(phone)) {
                ToastHelper.ShowToast("请输入正确的手机号码", this)
                return
            }
            // The dialog is shown before any network call and is closed by the publish callbacks
            // or by an upload error.
            showProgressDialog()
            if (imgUrl.size == 0) {
                publicEvaluation()
            } else {
                uploadImgs()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that carry no intent, such as a cancelled picker, leave the form unchanged.
        if (data != null) {

            if(requestCode==27){
                // Both extras must be present in the returned intent; the type name is also shown
                // in tvTypeContent.
                chooseTabType=data.getStringExtra("typeName")!!
                chooseTabTypeId=data.getStringExtra("typeId")!!
                tvTypeContent.setText(chooseTabType)
            }else if (requestCode==10000){
                val listPath = MediaPickerHelper.getRawImg(data)
                // New paths are appended, so repeated picks add to the images chosen earlier.
                imgUrl.addAll(listPath)
                iv_nine_pick.setData(imgUrl, R.drawable.img_imformation_normal)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each repository is released when the screen is destroyed, alongside the base class
        // cleanup.
        mFeedBackRepository.onDestroy()
        smAppSettingRepository.onDestroy()
        mReportRepository.onDestroy()
    }


    companion object {
        /**
         * Request code under which start() opens this screen, so the caller can recognise the
         * RESULT_OK set after a successful post.
         */
        const val requestCode: Int = 1000
        fun start(context: Activity) {
            context.startActivityForResult(Intent(context, TravelEvaluationActivity::class.java), requestCode)
        }
    }

}
