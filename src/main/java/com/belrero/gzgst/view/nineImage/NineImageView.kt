/*
 * Wraps a three-column image grid and sets up its NineImageAdapter. setMode and
 * setSelectModeConfig push settings into the adapter. setData then fills the adapter's list,
 * adding one placeholder in select mode. setMode must run before setData, because the placeholder
 * is only added at setData time.
 */
package com.belrero.gzgst.view.nineImage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.belrero.gzgst.R
import kotlinx.android.synthetic.main.view_nine_image.view.*

class NineImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    // Kept here so setData knows whether to add the add-tile placeholder.
    private var isSelectMode = false
    private lateinit var nineImageAdapter: NineImageAdapter
    init {
        initView()
    }
    private fun initView() {
        View.inflate(context, R.layout.view_nine_image, this)
        val manager = GridLayoutManager(context, 3)
        nineImageView.layoutManager = manager
        nineImageAdapter = NineImageAdapter(context)
        nineImageView.setAdapter(nineImageAdapter)
        // Turns off nested scrolling, so a scrolling parent handles scrolling.
        nineImageView.setNestedScrollingEnabled(false)

    }

    fun setMode(isSelectMode: Boolean) {
        this.isSelectMode = isSelectMode
        nineImageAdapter.isSelectMode = isSelectMode
    }

    fun setSelectModeConfig(maxCount: Int, addIcon: Int, deleteIcon: Int) {
        nineImageAdapter.maxCount = maxCount
        nineImageAdapter.addIcon = addIcon
        nineImageAdapter.deleteIcon = deleteIcon
    }

    fun setData(urls: ArrayList<String>?, defaultImage: Int) {
        nineImageAdapter.defaultImage = defaultImage
        // Replaces the whole list. With null urls in select mode, only the placeholder remains.
        nineImageAdapter.data.clear()
        if (urls != null) {
            nineImageAdapter.data.addAll(urls)
        }
        //选择模式中增加一张占位图片显示添加图标
        if (isSelectMode) nineImageAdapter.data.add("选择模式占位图")
        // Rebinds every tile, so mode and icon changes made earlier take effect.
        nineImageAdapter.notifyDataSetChanged()
    }

    fun setOptionListener(listener: OptionListener?) {
        nineImageAdapter.listener = listener
    }
}
