/*
 * Collects a plate color, a plate number and one photo, submits them through
 * VPADRepository.applyCar and shows the returned id. A bottom sheet listing DataProvider.carColor
 * fills the tvChose label. A second bottom dialog starts either ImageGridActivity with request
 * code 101 or MediaPickerHelper with request code 0. onActivityResult previews the picked image
 * for either code, stores it in file and sets isChoseImage, which the submit button checks before
 * encoding file.
 */
package com.belrero.gzgst.ui.vpad

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.gzgst.custom.bean.user.CertificationBean
import cn.evmerix.data.gzgst.custom.repository.VPADRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.libOss.glide.ImageLoaderHelper
import cn.evmerix.libOss.photo.MediaPickerHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.orange.amaplike.utils.RecyclerViewDivider
import com.belrero.gzgst.DataProvider
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.SimpleCarRecycleAdapter
import com.belrero.gzgst.utils.FileUtils
import com.belrero.gzgst.utils.PicassoImageLoader
import com.belrero.gzgst.utils.Util
import java.io.File

class CarDealActivity : BaseHeadActivity(), View.OnClickListener {
    /**
     * Plate color sheet, built once in initPop, reused by every tap on layoutType and cancelled
     * after a color is picked.
     */
    var dialog: BottomSheetDialog? = null
    /**
     * Picked photo, set in onActivityResult for either request code and Base64-encoded only when
     * the form is submitted.
     */
    var file: File? = null
    /**
     * Set true by any successful picker result and never reset, so the submit check only knows
     * that a photo was picked at some point.
     */
    private var isChoseImage = false
    private val repository = VPADRepository()
    private val imagePicker: ImagePicker = ImagePicker.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_deal)
        initHead()
        initListener()
        initPop()
        initImagePicker()
    }

    /**
     * Builds the sheet once at creation, so later taps only call show; cancel or an outside tap
     * closes it.
     */
    private fun initPop() {
        dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_item, null)
        val list = view.findViewById<RecyclerView>(R.id.mRecycler)
        val tv = view.findViewById<TextView>(R.id.tv)
        initDialogList(list)
        tv.text = "请选择车牌颜色"
        dialog?.setContentView(view)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
    }

    private fun initDialogList(recyclerView: RecyclerView) {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = OrientationHelper.VERTICAL
        recyclerView.layoutManager = layoutManager
        val adapter = SimpleCarRecycleAdapter()
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL))
        adapter.setOnItemClickListener(object : SimpleCarRecycleAdapter.onItemClickListener {
            // Writes the chosen item's name, not its id, into tvChose; the submit handler later
            // sends that label text as the color.
            override fun onItemLick(position: Int, name: String, id: String) {
                findViewById<TextView>(R.id.tvChose).text = name
                dialog?.cancel()
            }
        })
        adapter.setData(DataProvider.carColor)

    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.layoutType).setOnClickListener(this)
        findViewById<Button>(R.id.btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgDriveLicense).setOnClickListener(this)
    }

    private fun initHead() {
        getBaseHeadView().showBackButton({ view -> finish() })
        getBaseHeadView().showTitle("普通货物运输车辆道路运输证年审")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layoutType -> {
                dialog?.show()
            }
            R.id.imgDriveLicense -> {
                showChoseDialog()
            }
            R.id.btn -> {
                val colorCode = findViewById<TextView>(R.id.tvChose).text.toString()
                val carNo = findViewById<EditText>(R.id.edCarNo).text.toString()
                // This literal counts as no color chosen; only the sheet's item click changes the
                // label, and any other text passes this check.
                if (colorCode == "请选择") {
                    Util.toast("请选择车牌颜色")
                } else if (carNo == "") {
                    Util.toast("请输入车牌号")
                } else if (!isChoseImage) {
                    Util.toast("请选择行驶证照片")
                } else {

                    // The progress dialog is dismissed in onComplete, not in onSuccess or onError.
                    showProgressDialog("资料提交中...")
                    val base64 = FileUtils.fileToBase64(file)
                    repository.applyCar(colorCode, carNo, base64, object : DataCallBack<CertificationBean>() {
                        override fun onSuccess(data: CertificationBean?) {
                            // A null data, a null id or an empty id counts as failure; a non-empty
                            // id is shown in tvId.
                            if (data?.id != null && data?.id != "") {
                                this@CarDealActivity.findViewById<TextView>(R.id.tvId).text = data?.id
                                Util.toast("操作成功")
                            } else Util.toast("操作失败，请重新确认相关信息")
                        }

                        override fun onError(response: ApiErrorBean?) {
                            Util.toast(response?.info)
                        }

                        override fun onComplete() {
                            dismissProgressDialog()

                        }
                    })

                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either result code counts as success for both request codes; any other code, such as a
        // cancel, leaves file and isChoseImage unchanged.
        if (resultCode == Activity.RESULT_OK || resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            when (requestCode) {
                // Request code 0 comes from MediaPickerHelper.chooseMedia in showChoseDialog; the
                // first compressed path is loaded into the preview with the given drawable
                // resource and also wrapped as the upload file.
                0 -> {
                    isChoseImage = true
                    findViewById<ImageView>(R.id.imgDriveLicense).setScaleType(ImageView.ScaleType.FIT_XY)

                    val srcPath = MediaPickerHelper.getCompressImg(this, data!!)[0]
                    file = File(MediaPickerHelper.getCompressImg(this, data)[0])
                    ImageLoaderHelper.loadImage(this, srcPath, findViewById<ImageView>(R.id.imgDriveLicense), R.drawable.img_a_real_time_source_the_default_avatar)
                }
                // Request code 101 comes from ImageGridActivity started for the camera; the first
                // returned ImageItem's path is previewed through the ImagePicker loader and used
                // as the upload file as-is, with no getCompressImg step.
                101 -> {
                    isChoseImage = true
                    findViewById<ImageView>(R.id.imgDriveLicense).setScaleType(ImageView.ScaleType.FIT_XY)
                    val images = data?.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                    val imageItem = images[0]
                    ImagePicker.getInstance().getImageLoader().displayImage(this, imageItem.path, findViewById<ImageView>(R.id.imgDriveLicense), 0, 0)
                    file = File(imageItem.path)

                }
            }

        }
    }

    /**
     * ImagePicker is a shared singleton, so these settings apply to every later use of it; with a
     * limit of 1, onActivityResult reads only the first item.
     */
    private fun initImagePicker() {
        imagePicker.setImageLoader(PicassoImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                  //显示拍照按钮
        imagePicker.setCrop(false);                        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);               //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setFocusWidth(1000);                  //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                 //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                    //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                   //保存文件的高度。单位像素
    }

    /**
     * Builds a new Dialog on each tap, pinned to the bottom at full width with its window
     * background cleared, and slides its layout up after showing it. Each choice starts its picker
     * and then cancels the dialog.
     */
    private fun showChoseDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_chose_media_bottom)
        val window = dialog.window
        val lp = window.attributes
        lp.gravity = Gravity.BOTTOM
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        dialog.window.setBackgroundDrawable(null)
        val btnCamera = dialog.findViewById<TextView>(R.id.btnCamera)
        val btnPhoto = dialog.findViewById<TextView>(R.id.btnPhoto)
        val cancel = dialog.findViewById<TextView>(R.id.cancel)
        btnCamera.setOnClickListener {
            val intent = Intent(this, ImageGridActivity::class.java)
            // EXTRAS_TAKE_PICKERS asks the grid screen to open the camera directly, and its result
            // comes back under request code 101.
            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true)
            startActivityForResult(intent, 101)
            dialog.cancel()
        }
        btnPhoto.setOnClickListener {
            // Request code 0, a limit of 1 and single-image mode; the result is handled in the
            // request code 0 branch of onActivityResult.
            MediaPickerHelper.chooseMedia(this@CarDealActivity,
                    0, 1,
                    MediaPickerHelper.Mode.SINGLE_IMG, false)
            dialog.cancel()
        }
        cancel.setOnClickListener { dialog.cancel() }
        dialog.show()
        Util.slideToUp(dialog.findViewById(R.id.layout))
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, CarDealActivity::class.java)
            context.startActivity(starter)
        }
    }
}
