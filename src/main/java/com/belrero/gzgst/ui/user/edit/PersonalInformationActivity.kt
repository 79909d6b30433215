/*
 * Shows the signed-in user's nickname, phone and avatar and lets them change the nickname or
 * avatar. Tapping the nickname opens EditNickActivity, and the returned text is saved through
 * upDateProfile. Tapping the avatar opens a bottom dialog: the camera goes through the shared
 * ImagePicker (request 101) and the gallery through MediaPickerHelper (request 0). A picked file
 * path is stored in imgUrl, and uploadImgs base64-encodes and uploads it, collecting the returned
 * URLs in upLoadUrl. Once every upload has returned, upDateProfile sends the nickname and avatar
 * URL and posts UpdateUserInfo on EventBus.
 */
package com.belrero.gzgst.ui.user.edit

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.bean.setting.UploadPicBean
import cn.evmerix.data.gzgst.custom.repository.AppSettingRepository
import cn.evmerix.data.gzgst.custom.repository.AppUserRepository
import cn.evmerix.data.http.ApiConfig
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.libOss.glide.ImageLoaderHelper
import cn.evmerix.libOss.photo.MediaPickerHelper

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.belrero.gzgst.R
import com.belrero.gzgst.event.UpdateUserInfo
import com.belrero.gzgst.utils.FileUtils
import com.belrero.gzgst.utils.PicassoImageLoader
import com.belrero.gzgst.utils.Util

import java.io.File

import kotlinx.android.synthetic.main.activity_personal_information.*

import org.greenrobot.eventbus.EventBus

class PersonalInformationActivity : BaseHeadActivity(), View.OnClickListener {


    /**
     * Local paths of the images picked last; uploadImgs compares upLoadUrl's size against this
     * list.
     */
    private var imgUrl = ArrayList<String>()
    /**
     * Server URLs returned by uploads. The list is not cleared after a profile update, so a later
     * nickname-only update sends the last uploaded avatar again.
     */
    private var upLoadUrl = ArrayList<String>()
    private val mAppUserRepository = AppUserRepository()
    private val mAppSettingRepository = AppSettingRepository()
    /**
     * Shared ImagePicker instance, set up by initImagePicker; onActivityResult's 101 branch uses
     * the loader configured here.
     */
    private val imagePicker: ImagePicker = ImagePicker.getInstance()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PersonalInformationActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_information)
        // The picker is configured before any view can start it.
        initImagePicker()
        initHead()
        initView()
        initListener()
    }

    private fun initView() {
        sp_NickName.rightText = AccountRepository.getUser().nickname
        sp_ChangePhone.rightText = AccountRepository.getUser().passwordPhone
        ImageLoaderHelper.loadAvatar(this, AccountRepository.getUser().avatar, cvAvatar,
                R.drawable.ic_default_hesd)
    }

    private fun initHead() {
        baseHeadView.showBackButton(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        baseHeadView.showTitle("个人资料")
    }

    /**
     * Sends both nickname and avatar on every call, so the avatar URL is always resolved even when
     * only the nickname changed.
     */
    private fun upDateProfile() {
        showProgressDialog()
        var url = ""
        if (upLoadUrl.size > 0) {
            // An uploaded path that already starts with "http" is used as is; otherwise it is
            // appended to ApiConfig.baseUrl, so "a/b.jpg" becomes that base followed by "a/b.jpg".
            if (upLoadUrl[0].startsWith("http"))
                url = upLoadUrl[0]
            else
                url = ApiConfig.baseUrl("http://api.example:8081/", "") + upLoadUrl[0]
        } else {
            // With no upload yet the stored avatar is resent, and a null avatar becomes "".
            url = AccountRepository.getUser().avatar ?: ""
        }
        val nickName = sp_NickName.rightText.toString()
        mAppUserRepository.editUserInfo(nickName, url, object : DataCallBack<CustomStringDataBean>() {
            override fun onSuccess(data: CustomStringDataBean?) {
                EventBus.getDefault().post(UpdateUserInfo())
                ToastHelper.ShowToast("更新成功", this@PersonalInformationActivity)
            }

            override fun onError(apiError: ApiErrorBean?) {
                dismissProgressDialog()
                // On failure the row goes back to the stored nickname, undoing the value put there
                // by onActivityResult.
                sp_NickName.rightText = AccountRepository.getUser().nickname
                ToastHelper.ShowToast(apiError?.info, this@PersonalInformationActivity)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }
        })
    }

    private fun initListener() {
        tv_EditPassword.setOnClickListener(this)
        sp_NickName.setOnClickListener(this)
        cl_chooseImg.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hgsoft.qtt.R.id.tv_EditPassword -> {
                EditPasswordActivity.start(this)
            }
            com.hgsoft.qtt.R.id.sp_NickName -> EditNickActivity.startForResult(this)
            com.hgsoft.qtt.R.id.cl_chooseImg -> showChoseDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK or result code 1004 are handled; any other result leaves the screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK || resultCode == 1004) {
            when (requestCode) {
                1 -> {
                    Log.e("tag", data?.getStringExtra("result"))
                    // The nickname row is set before upDateProfile, because upDateProfile reads
                    // the nickname from this row.
                    sp_NickName.rightText = data?.getStringExtra("result")
                    upDateProfile()
                }
                0 -> {
                    // The first compressed image is shown at once as the avatar, and the whole
                    // list replaces imgUrl for uploading.
                    val chooseImg = MediaPickerHelper.getCompressImg(this, data!!)[0]
                    imgUrl.clear()
                    imgUrl.addAll(MediaPickerHelper.getCompressImg(this, data))
                    ImageLoaderHelper.loadImage(this, chooseImg, cvAvatar, R.drawable.img_a_real_time_source_the_default_avatar)
                    if (imgUrl.size > 0) uploadImgs()
                }


                101 -> {
                    // The camera flow returns a list under "extra_result_items"; only its first
                    // ImageItem is used, and its path becomes the single entry of imgUrl.
                    val images = data?.getSerializableExtra("extra_result_items") as ArrayList<*>
                    val extra = images.get(0) as ImageItem

                    ImagePicker.getInstance().imageLoader.displayImage(this, extra.path, cvAvatar, 0, 0)
                    imgUrl.clear()
                    imgUrl.add(extra.path)
                    uploadImgs()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mAppSettingRepository.onDestroy()
        mAppUserRepository.onDestroy()
    }

    /**
     * Starts one upload per path in imgUrl, and upDateProfile runs only when upLoadUrl reaches
     * imgUrl's size. With one picked image, the first success makes both sizes 1 and triggers the
     * profile update.
     */
    private fun uploadImgs() {
        // Cleared first so URLs from an earlier round cannot count toward this round's total.
        upLoadUrl.clear()
        showProgressDialog()
        for (i in 0 until imgUrl.size) {
            val base64Img = FileUtils.fileToBase64(File(imgUrl[i]))
            mAppSettingRepository.uploadPic(base64Img, "jpg", object : DataCallBack<UploadPicBean>() {
                override fun onSuccess(data: UploadPicBean?) {
                    // Each success appends in the order replies arrive, so with several images
                    // upLoadUrl's order follows the replies, not imgUrl.
                    upLoadUrl.add(data!!.fileUrl)
                    if (upLoadUrl.size == imgUrl.size) {
                        upDateProfile()
                    }
                }

                override fun onError(apiError: ApiErrorBean?) {
                    ToastHelper.ShowToast(apiError?.info, this@PersonalInformationActivity)
                    // A failure empties the list and closes the dialog, so the profile is not
                    // updated in this round.
                    upLoadUrl.clear()
                    dismissProgressDialog()
                }

                // Left empty: the progress dialog stays up after a successful upload until
                // upDateProfile's own callbacks close it.
                override fun onComplete() {
                }

            })
        }

    }

    /**
     * Builds a dialog anchored to the bottom, full width and as tall as its content, with three
     * buttons; each button cancels the dialog after acting.
     */
    fun showChoseDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_chose_media_bottom)
        val window = dialog.window
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        dialog.window.attributes = layoutParams
        // A null background drops the default dialog frame so the layout fills the window width.
        dialog.window.setBackgroundDrawable(null)//让dialog充满全屏

        val btnCamera = dialog.findViewById<TextView>(R.id.btnCamera)
        val btnPhoto = dialog.findViewById<TextView>(R.id.btnPhoto)
        val cancel = dialog.findViewById<TextView>(com.hgsoft.qtt.R.id.cancel)
        btnCamera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@PersonalInformationActivity, ImageGridActivity::class.java)
                // With "TAKE" set to true, ImageGridActivity is asked to open the camera straight
                // away; its result comes back under request code 101.
                intent.putExtra("TAKE", true) // 是否是直接打开相机
                startActivityForResult(intent, 101)
                dialog.cancel()
            }
        })
        btnPhoto.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The 0 passed here matches the 0 branch of onActivityResult.
                MediaPickerHelper.chooseMedia(this@PersonalInformationActivity, 0, 1,
                        MediaPickerHelper.Mode.SINGLE_IMG)

                dialog.cancel()
            }

        })
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.cancel()
            }

        })

        dialog.show()
        // Runs after show() so the animated layout is already attached.
        Util.slideToUp(dialog.findViewById(R.id.layout))
    }

    /**
     * Settings apply to the process-wide ImagePicker instance: one image at most, a circular 800
     * by 800 pixel crop area, and a saved file of 1000 by 1000 pixels.
     */
    fun initImagePicker() {

        imagePicker.imageLoader = PicassoImageLoader()      //设置图片加载器
        imagePicker.setShowCamera(true)                      //显示拍照按钮
        imagePicker.setCrop(true)                           //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true)                   //是否按矩形区域保存

        imagePicker.setSelectLimit(1)              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.CIRCLE)                   //裁剪框的形状
        imagePicker.setFocusWidth(800)                          //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800)                         //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000)                            //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000)                         //保存文件的高度。单位像素
    }
}
