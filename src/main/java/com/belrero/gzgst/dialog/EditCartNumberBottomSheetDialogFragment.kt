/*
 * Runs a bottom-sheet keyboard that fills a row of caller-supplied TextViews one character at a
 * time. The caller first hands over the fields with setListTextViews and then calls
 * setListTextViewsListener. After that, tapping a field marks it active and opens the sheet with
 * the right key set. Tapping a key writes into the active field and moves on by clicking the next
 * field, closing the sheet after the last one. All handlers share the field list, the active index
 * editPos and the digit-blocked index, and dismiss re-enables every field.
 */
package com.belrero.gzgst.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.evmerix.base.util.ToastHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.EditCartNumberAdapter

/**
 * Every constructor inflates the same layout before calling initView, because initView looks up
 * views from that layout.
 */
class EditCartNumberBottomSheetDialogFragment : BottomSheetDialog {

    private lateinit var mEditCartNumberAdapter: EditCartNumberAdapter
    var listener: OnItemClickListener? = null
    /**
     * Index into listTextViews of the field that keystrokes go to; showKeyboard sets it.
     */
    private var editPos = 0//编辑的位置

    /**
     * The 34 keys shown while position 0 is being edited.
     */
    private var listStr = arrayListOf<String>("京", "沪", "津", "渝", "鲁", "冀", "晋", "蒙", "辽", "吉", "黑", "苏", "浙", "皖", "闽", "赣", "豫", "湘", "鄂", "粤", "桂", "琼", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新", "港", "澳", "台")
    /**
     * The 36 keys for every other position. The ten digits come first, at adapter positions 0 to
     * 9, which is what the pos < 10 check in initView relies on.
     */
    private var listStr2 = arrayListOf<String>("1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "N", "M", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    private var listTextViews = ArrayList<TextView>()
    /**
     * Index of the field where digit keys are refused; -1 blocks no field, since field indices
     * start at 0.
     */
    private var unEnableNumberPos = -1

    constructor(context: Context) : super(context) {
        setContentView(View.inflate(getContext(), R.layout.bottom_edit_cart_number_view, null))
        initView()
    }

    constructor(context: Context, theme: Int) : super(context, theme) {
        setContentView(View.inflate(getContext(), R.layout.bottom_edit_cart_number_view, null))
        initView()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener) {
        setContentView(View.inflate(getContext(), R.layout.bottom_edit_cart_number_view, null))
        initView()
    }


    private fun initView() {
        mEditCartNumberAdapter = EditCartNumberAdapter(getContext())
        // Ten columns, so with listStr2 the digits fill exactly the first row.
        val gridLayoutManager = GridLayoutManager(getContext(), 10)
        mEditCartNumberAdapter?.setOnItemClickListener(object : EditCartNumberAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, str: String) {
                // For example, when unEnableNumberPos is 1 and the user taps "5" (pos 4) while
                // editing field 1, a toast shows and nothing is written.
                if (unEnableNumberPos == editPos && pos < 10) {
                    ToastHelper.ShowToast("不能选择数字", getContext())
                    return
                }
                // The size checks stop a keystroke from indexing past the list when no fields, or
                // too few fields, have been set.
                if(listTextViews.size > editPos) {
                    listTextViews.get(editPos).setText(str)
                }
                // performClick runs the next field's own listener from setListTextViewsListener,
                // which marks that field active and reloads the keys. On the last field, for
                // example index 6 of 7, the sheet closes instead.
                if(listTextViews.size > editPos + 1) {
                    listTextViews.get(editPos + 1).performClick()
                } else {
                    dismiss()
                }
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView)!!.setLayoutManager(gridLayoutManager)
        findViewById<RecyclerView>(R.id.recyclerView)!!.setAdapter(mEditCartNumberAdapter)

        val width = getContext().getResources().getDisplayMetrics().widthPixels
        //设置清除按钮的大小(包含了左右边距)
        findViewById<TextView>(R.id.clearButton)!!.run {
            val params = this.getLayoutParams()
            // Each of the 10 key columns gets an equal share of the screen width after 88dp of
            // margins. For example, 1080px at density 3 gives (1080 - 264) / 10 = 81px wide and
            // 97px tall.
            params.width = (width - QMUIDisplayHelper.dp2px(getContext(), 88)) / 10
            params.height = (params.width * 1.2).toInt()
            this.setLayoutParams(params)
        }
        //设置确认按钮的高度
        findViewById<TextView>(R.id.confirmButton)!!.run {
            val params = this.getLayoutParams()
            // Copies the clear button's height, so the clear button must be sized first.
            params.height = (this@EditCartNumberBottomSheetDialogFragment.findViewById<TextView>(R.id.clearButton)!!.getLayoutParams().width * 1.2).toInt()
            this.setLayoutParams(params)
        }

        findViewById<TextView>(R.id.clearButton)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if(listTextViews.size > editPos) {
                    val textView = listTextViews.get(editPos)
                    // Acts as backspace: an empty field other than the first clears the previous
                    // field and moves back to it; otherwise only the current field is cleared.
                    if(TextUtils.isEmpty(textView.text) && editPos != 0) {
                        listTextViews.get(editPos - 1).setText("")
                        listTextViews.get(editPos - 1).performClick()
                    } else {
                        listTextViews.get(editPos).setText("")
                    }
                }
            }
        })
        findViewById<TextView>(R.id.confirmButton)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })

    }

    override fun onStart() {
        super.onStart()
        // Reapplied on every start, so the area behind the sheet is never dimmed.
        val window: Window = getWindow()
        val params: WindowManager.LayoutParams = window.getAttributes()
        //该方法可以设置背景蒙层的透明度，范围为0到1，0表示完全透明，1表示完全不透明
        params.dimAmount = 0f
        window.setAttributes(params)
    }

    /**
     * Keeps the caller's list object itself, because the cast does not copy it. Call this before
     * setListTextViewsListener.
     */
    fun setListTextViews(list: List<TextView>, unEnableNumberPos: Int) {
        this.unEnableNumberPos = unEnableNumberPos
        this.listTextViews = list as ArrayList<TextView>
    }

    /**
     * Binds a handler only to the fields present now. The index is passed as both editPos and
     * type, so position 0 gets listStr and every other position gets listStr2.
     */
    fun setListTextViewsListener() {
        for(i in listTextViews.indices) {
            listTextViews.get(i).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    changeCheckTextBackGround(i)
                    showKeyboard(i, i)
                }
            })
        }
    }
    /**
     * All fields are re-enabled first and only the chosen one is disabled, so the disabled state
     * marks the active field.
     */
    private fun changeCheckTextBackGround(i: Int) {
        for(j in listTextViews.indices) {
            val textView = listTextViews.get(j)
            textView.setEnabled(true)
        }
        val textView = listTextViews.get(i)
        textView.setEnabled(false)
    }

    //启动键盘
    public fun showKeyboard(editPos: Int, type: Int) {
        // A type of 0 loads listStr and any other value loads listStr2. The keys are reloaded and
        // show() is called on every field change, even while the sheet is already showing.
        this.editPos = editPos
        if(type == 0) {
            mEditCartNumberAdapter?.setData(listStr)
        } else {
            mEditCartNumberAdapter?.setData(listStr2)
        }
        mEditCartNumberAdapter?.notifyDataSetChanged()
        super.show()
    }

    public fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        public fun onCancelItemClick()
        public fun onOnConfirmItemClick()
    }

    /**
     * Re-enables every field so none stays marked active, whether the sheet closes by confirm, by
     * the last key or in any other way.
     */
    override fun dismiss() {
        for(item in listTextViews) {
            item.setEnabled(true)
        }
        super.dismiss()
    }
}
