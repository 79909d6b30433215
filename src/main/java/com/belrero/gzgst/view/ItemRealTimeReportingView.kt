/*
 * A RelativeLayout that shows one real-time report: an avatar, a name, a location, content
 * prefixed by a highlighted type tag, an image grid, time, distance and a like count. Taps on the
 * like count and on grid images are forwarded to a single optional OnItemClickListener. Three
 * methods store it: setListener, setOnItemClickListener, and the holder read by getListener. That
 * listener is wired during inflation but read only when a click happens, so it can be set after
 * construction. Images arrive either as a list or as one string joined by "|". The string form is
 * split by getImaList, which adds a fixed server base to relative paths.
 */
package com.belrero.gzgst.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import cn.evmerix.libOss.glide.ImageLoaderHelper

import com.belrero.gzgst.R
import com.belrero.gzgst.utils.SpannableUtil
import com.belrero.gzgst.view.nineImage.OptionListener

import kotlinx.android.synthetic.main.item_real_time_report_view.view.*

class ItemRealTimeReportingView : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    // This is read lazily inside the click lambdas, so a null listener makes clicks do nothing.
    private var listener: OnItemClickListener? = null

    private fun initView() {
        View.inflate(context, R.layout.item_real_time_report_view, this)
        tvPraiseCount.setOnClickListener {
            listener?.onItemClick()
        }
        // Only item taps are forwarded, with their grid position; the add and delete callbacks are
        // left empty.
        iv_nine_pick.setOptionListener(object : OptionListener {
            override fun OnAddClick() {
            }

            override fun OnItemClick(position: Int) {
                listener?.onClickImg(position)
            }

            override fun OnDeleteClick(position: Int) {
            }
        })
    }

    fun setHeadImg(url: String?) {
        ImageLoaderHelper.loadAvatar(context,
                url,
                iv_head,
                R.drawable.img_services_detail_gangway_blue)
    }

    fun setName(name: String?) {
        tvName.text = if (name == null) {
            ""
        } else {
            name
        }
    }
    fun setloc(loc: String?) {
        tv_loc.text = loc
    }

    fun setContent(type: String?, content: String?) {
        val title = "[$type]"
        val s = title + content
        // The highlight spans the bracketed tag only. For type "A" and content "b", the text is
        // "[A]b" and the span covers 0 to 3.
        val spannable = SpannableUtil.setSpannableStyle(s, context.resources.getColor(R.color.main1), 0, title.length)
        tvContent.text = spannable
    }

    fun setImgs(imgs: ArrayList<String>?) {
        // A null list leaves the previously shown images in place.
        if (imgs != null) {
            iv_nine_pick.setMode(false)
            iv_nine_pick.setData(imgs, R.drawable.img_imformation_normal)
        }
    }

    // This always rebinds the grid, and a null string gives an empty list.
    fun setImg(img: String?) {
        val imaList = getImaList(img)
        iv_nine_pick.setMode(false)
        iv_nine_pick.setData(imaList, R.drawable.img_imformation_normal)
    }

    fun setTime(time: String?) {
        tvTime.text = "${time}前"
    }
    fun setDate(time: String?) {
        tvTime.text = "${time}"
    }

    fun setDist(dis: String?) {
        tvDis.text = "·距您${dis}公里"
    }

    fun setLikeCout(count: Int) {
        tvPraiseCount.text = count.toString()
    }

    fun setLikeCout(count: String?) {
        // A null count shows "0"; otherwise the string is shown as given.
        tvPraiseCount.text = count.let {
            if (it == null) {
                0
            } else {
                it
            }
        }.toString()
    }

    fun setLikeImg(drawableRes: Int) {
        tvPraiseCount.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }

    interface OnItemClickListener {
        //点击
        fun onItemClick()

        //点击图片
        fun onClickImg(position: Int)
    }

    fun getListener(): ItemRealTimeReportingView.OnItemClickListener? {
        return listener
    }

    fun setListener(listener: ItemRealTimeReportingView.OnItemClickListener?) {
        this.listener = listener
    }

    // This stores the same field as setListener.
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
    // The "http" test is made once on the whole string, so either every piece gets the base prefix
    // or none does. For "a.jpg|b.jpg" there is one separator: the loop adds base+"a.jpg", leaves
    // "b.jpg" as the remainder, and on the last pass adds base+"b.jpg".
    private fun getImaList(content: String?): ArrayList<String> {
        if (content != null) {
            val list = ArrayList<String>()
            val number = appearNumber(content, "|")
            var cont: String = content
            if (number == 0) {
                if (content.startsWith("http")) {
                    list.add(content)
                } else {
                    list.add("http://files.example:8081/" + content)
                }
                return list
            }
            for (i in 0 until number) {
                val index = cont.indexOf("|")
                if (content.startsWith("http")) {
                    list.add(cont.substring(0, index))
                } else {
                    list.add("http://files.example:8081/" + cont.substring(0, index))
                }
                cont = cont.substring(index + 1, cont.length)
                // The text after the last separator is added only on the final pass, so the result
                // always has one more entry than there are separators.
                if (i == number - 1) {
                    if (content.startsWith("http")) {
                        list.add(cont)
                    } else {
                        list.add("http://files.example:8081/" + cont)
                    }
                }
            }
            return list
        } else {
            return ArrayList<String>()
        }
    }

    //获取在原始字符串中，关键字出现的次数
    private fun appearNumber(srcText: String, findText: String): Int {
        // Searching resumes after each match, so occurrences are counted without overlap; "a|b|c"
        // gives 2.
        var count = 0
        var index = srcText.indexOf(findText)
        while (index != -1) {
            count++
            index = srcText.indexOf(findText, index + findText.length)
        }

        return count
    }
}
