/*
 * Runs a screen for writing a report: the user types content, picks one report type from a list
 * fetched from the server, can attach up to 3 images and can pick a location, then publishes. The
 * header's publish button checks content and type and shows a progress dialog. If images are
 * attached, it uploads each one as base64 and calls report() once every upload URL has come back;
 * otherwise it calls report() directly. imgUrl holds local paths, upLoadUrl gathers remote URLs,
 * and uploadBatch marks the current upload round so callbacks from an abandoned round are ignored.
 * A successful report sets RESULT_OK and finishes.
 */
package com.belrero.gzgst.ui.index.v1

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.bean.test.TabBean
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.bean.setting.UploadPicBean
import cn.evmerix.data.gzgst.custom.repository.AppSettingRepository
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
import com.belrero.gzgst.ui.index.v3.SelectPositionActivity
import com.belrero.gzgst.utils.FileUtils
import com.belrero.gzgst.view.nineImage.NineImageView
import com.belrero.gzgst.view.nineImage.OptionListener

import java.io.File

/**
 * 实时爆料编辑页面
 */
class RealTimeReportingEditActivity : BaseHeadActivity() {

    /** 资源库 */
    private val sReportRepository = ReportRepository()
    /**
     * Both repositories are released in onDestroy.
     */
    private val smAppSettingRepository = AppSettingRepository()


    private var tabAdapter: FlexBoxAdapter? = null
    /**
     * Local paths of the chosen images in display order, so a position from OnDeleteClick indexes
     * straight into this list.
     */
    private var imgUrl = ArrayList<String>()
    /**
     * Remote URLs added in the order the success callbacks arrive, which need not match the order
     * of imgUrl.
     */
    private var upLoadUrl = ArrayList<String>()
    /**
     * Number of the current upload round: uploadImgs increments it and each callback captures it.
     * For example, round 1 captures 1; if one image fails, onError raises the counter to 2, so a
     * later success from round 1 returns early; pressing publish again starts round 3.
     */
    private var uploadBatch = 0

    private val tabList = ArrayList<TabBean>()
    /**
     * Stays empty until a tag is tapped, and publishing is refused while it is empty.
     */
    private var chooseType = ""//选择分类

    /**
     * Read once when the activity is created, so it is null if no stored location exists; a result
     * from the position picker replaces it.
     */
    var latitude: String? = AccountRepository.getMyLocation()?.latitude?.toString()
    var longitude: String? = AccountRepository.getMyLocation()?.longitude?.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_realtime_report_edit)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        initHeader()
        initView()
        initListener()
        initData()
    }

    private fun initHeader() {
        baseHeadView.showBackButton(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        baseHeadView.showTitle("报料")
        baseHeadView.showHeadRightButton(
            "发布",
            resources.getColor(R.color.white),
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    val etContent: EditText =
                        findViewById(R.id.eval_content_evaluation) as EditText
                    // Content is checked before type, and either failure only shows a toast and
                    // returns, before any progress dialog is shown.
                    if (TextUtils.isEmpty(etContent.text.toString())) {
                        ToastHelper.ShowToast("请填写报料内容", this@RealTimeReportingEditActivity)
                        return
                    }
                    if (TextUtils.isEmpty(chooseType)) {
                        ToastHelper.ShowToast("请选择报料类型", this@RealTimeReportingEditActivity)
                        return
                    }
                    // The dialog is shown before branching; the upload or report callbacks dismiss
                    // it.
                    showProgressDialog()
                    if (imgUrl.size > 0) {
                        uploadImgs()
                    } else {
                        report()
                    }
                }
            })
    }

    /**
     * The value 3 passed to the image view matches the limit used in OnAddClick (3 - imgUrl.size).
     */
    private fun initView() {
        (findViewById(R.id.iv_nine_pick) as NineImageView).setMode(true)
        (findViewById(R.id.iv_nine_pick) as NineImageView).setSelectModeConfig(
            3,
            R.drawable.img_evaluation_photo_add_gray,
            R.drawable.ic_evaluation_del_gray
        );
        (findViewById(R.id.iv_nine_pick) as NineImageView).setData(
            null,
            R.drawable.img_imformation_normal
        );
        // Tags are laid out left to right and wrap to new rows.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP;//按正常方向换行
        flexboxLayoutManager.flexDirection = FlexDirection.ROW;//主轴为水平方向，起点在左端
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START;
        tabAdapter = FlexBoxAdapter(
            this,
            R.drawable.shape_e8f0ff_13dp,
            R.drawable.shape_boder_dddddd_13dp
        )
        tabAdapter?.setTextColor(Color.parseColor("#4581F8"), Color.parseColor("#666666"))
        (findViewById(R.id.rcTab) as RecyclerView).layoutManager = flexboxLayoutManager
        (findViewById(R.id.rcTab) as RecyclerView).isNestedScrollingEnabled = false
        (findViewById(R.id.rcTab) as RecyclerView).adapter = tabAdapter
        // The label is filled only when both city and address are non-null; otherwise it keeps the
        // layout's text, and report() sends whatever text the label shows as the address.
        if (AccountRepository.getMyLocation()?.city != null && AccountRepository.getMyLocation()?.address != null) {
            (findViewById(R.id.tvLoc) as TextView).text =
                AccountRepository.getMyLocation().address.toString()
            (findViewById(R.id.iv_loc) as ImageView).setImageResource(R.drawable.ic_a_real_time_source_adress_blue)
        }
    }

    private fun initListener() {
        //选择标签
        (findViewById(R.id.tvType) as TextView).setOnClickListener {
            // Each tap sends a new request for the tag list.
            getReportTagList()
        }
        (findViewById(R.id.raSelectAddress) as RelativeLayout).setOnClickListener {
            // Request code 1 is handled in onActivityResult, which reads the address and
            // coordinates from the result.
            SelectPositionActivity.start(this@RealTimeReportingEditActivity, 1)
        }
        (findViewById(R.id.iv_nine_pick) as NineImageView).setOptionListener(object :
            OptionListener {
            override fun OnAddClick() {
                // Request code 0 returns the picked images; the count allowed is what remains of
                // 3, so with 1 image already chosen the picker allows 2 more.
                MediaPickerHelper.chooseMedia(
                    this@RealTimeReportingEditActivity,
                    0,
                    3 - imgUrl.size,
                    MediaPickerHelper.Mode.MULTI_IMG
                )
            }

            override fun OnDeleteClick(po: Int) {
                // Removes the path at the tapped position and redraws the grid from the remaining
                // list.
                imgUrl.removeAt(po)
                (findViewById(R.id.iv_nine_pick) as NineImageView).setData(
                    imgUrl,
                    R.drawable.img_imformation_normal
                )
            }

            override fun OnItemClick(po: Int) {

            }
        })
        tabAdapter?.setOnSingleItemClickListener(object : FlexBoxAdapter.OnSingleItemClickListener {
            override fun onSingleItemClick(bean: TabBean, position: Int) {
                // Holds the tag text of the most recently tapped item.
                chooseType = bean.tab
            }
        })
    }

    /**
     * The tag list is fetched as soon as the screen opens.
     */
    private fun initData() {
        getReportTagList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is ignored, and resultCode is not checked.
        if (data != null) {
            when (requestCode) {
                0 -> {
                    // New picks are appended to the existing selection rather than replacing it.
                    imgUrl.addAll(
                        MediaPickerHelper.getRawImg(data)
                    )
                    (findViewById(R.id.iv_nine_pick) as NineImageView).setData(
                        imgUrl,
                        R.drawable.img_imformation_normal
                    );
                }
                1 -> {
                    val address = data.getStringExtra("address")
                    (findViewById(R.id.tvLoc) as TextView).text = address
                    // The coordinates become the picker's string extras and are null if those
                    // extras are absent.
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                }

            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        sReportRepository.onDestroy()
        smAppSettingRepository.onDestroy()
    }

    //图片上传
    private fun uploadImgs() {
        // Clears URLs from any earlier round so the count check starts from zero.
        upLoadUrl.clear()
        val batch = ++uploadBatch
        // One request per image is started inside the loop, without waiting for the previous one
        // to finish.
        for (po in 0 until imgUrl.size) {
            // Each file is read and converted to base64 inside the loop before its request is
            // sent.
            val base64Pic = FileUtils.fileToBase64(File(imgUrl[po]))
            smAppSettingRepository.uploadPic(
                base64Pic, "jpg",
                object : DataCallBack<UploadPicBean>() {
                    override fun onSuccess(data: UploadPicBean?) {
                        // Ignores a success from a round that has since failed or been replaced.
                        if (batch != uploadBatch) return
                        upLoadUrl.add(data!!.fileUrl)
                        // Reports once the count of URLs reaches the count of local images; with 3
                        // images, the third success calls report().
                        if (upLoadUrl.size == imgUrl.size) {
                            report()
                        }
                    }

                    override fun onError(response: ApiErrorBean?) {
                        ToastHelper.ShowToast(response?.info, this@RealTimeReportingEditActivity)
                        // Only the first error in a round advances the counter and clears the
                        // URLs; a second error in the same round fails this check and only shows
                        // its toast.
                        if (batch == uploadBatch) {
                            uploadBatch++
                            upLoadUrl.clear()
                        }
                        dismissProgressDialog()
                    }

                    override fun onComplete() {
                        dismissProgressDialog()
                    }
                })
        }
    }

    //获取事件类型
    private fun getReportTagList() {
        // The dialog stays up while the tag list loads.
        showProgressDialog()
        sReportRepository.getAllReportTypeList(object : DataListCallBack<String> {
            override fun onSuccess(data: List<String>?, meta: MetaBean?) {
                if (data != null) {
                    // The old list is cleared only when data arrives; a null result keeps the
                    // previous tags.
                    tabList.clear()
                    for (i in data) {
                        val tabBean = TabBean()
                        tabBean.tab = i
                        tabList.add(tabBean)
                    }
                }
                // Called even when data is null, in which case the adapter gets the unchanged
                // previous list.
                tabAdapter?.setDataList(tabList)
            }

            override fun onError(response: ApiErrorBean?) {
                dismissProgressDialog()
                ToastHelper.ShowToast(response?.info, this@RealTimeReportingEditActivity)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    private fun report() {
        showProgressDialog("正在发布")
        // The text of tvLoc is passed as the address, and the typed text as the content.
        val address = (findViewById(R.id.tvLoc) as TextView).text.toString()
        val etContent: EditText = findViewById(R.id.eval_content_evaluation)
        val content = etContent.text.toString()
        var picUrls: String? = null;
        // Joins the uploaded URLs with "|" only when local images exist, so ["a","b"] becomes
        // "a|b"; with no images, picUrls stays null.
        if (imgUrl.size > 0) {
            val builder = StringBuilder()
            for (tempUrl in upLoadUrl) {
                builder.append(tempUrl).append("|")
            }
            if (builder.isNotEmpty()) {
                // Drops the trailing separator added after the last URL.
                builder.deleteCharAt(builder.length - 1)
            }
            picUrls = builder.toString()
        }
        sReportRepository.report(
            latitude,
            longitude,
            content,
            chooseType,
            address,
            picUrls,
            object : DataCallBack<CustomStringDataBean>() {
                override fun onSuccess(data: CustomStringDataBean?) {
                    ToastHelper.ShowToast("已发布,审核后显示", this@RealTimeReportingEditActivity)
                    // Lets the caller that used start() see the publish as successful in its
                    // onActivityResult.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                override fun onError(response: ApiErrorBean?) {
                    dismissProgressDialog()
                    ToastHelper.ShowToast("“网络不稳定，请重试", this@RealTimeReportingEditActivity)
                }

                override fun onComplete() {
                    dismissProgressDialog()
                }
            })

    }

    companion object {
        /**
         * The caller receives this request code in onActivityResult after the screen started by
         * start() finishes.
         */
        const val requestCode = 1000


        fun start(context: Activity) {
            context.startActivityForResult(
                Intent(context, RealTimeReportingEditActivity::class.java),
                requestCode
            )
        }
    }
}
