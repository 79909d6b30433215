/*
 * Bottom sheet that lets the user pick one string from a wheel picker under a title, with cancel
 * and confirm buttons reported to a listener. The caller sets the title, type and data before the
 * sheet is shown, because onViewCreated reads them once to fill the views. After confirm,
 * getResult reads the picker's current index back into the same data list.
 */
package com.belrero.gzgst.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belrero.gzgst.R
import com.belrero.gzgst.view.time.EasyPickerView

class CustomBottomSheetDialogFragment : BottomSheetDialogFragment() {
    var listener: OnItemClickListener? = null
    var data: ArrayList<String> = ArrayList()
    /**
     * Stays -1 until setTitle is called; getType lets one listener tell several uses of this sheet
     * apart.
     */
    var mType: Int = -1
    var title: String = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.bottom_choose_view, container, false)


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both clicks do nothing if no listener has been set; the sheet does not close itself.
        requireView().findViewById<TextView>(R.id.cancel).setOnClickListener {
            if (listener != null) {
                listener!!.onCancelItemClick()
            }
        }
        requireView().findViewById<TextView>(R.id.confirm).setOnClickListener {
            if (listener != null) {
                listener!!.onOnConfirmItemClick()
            }
        }
        var view1 = requireView().findViewById<TextView>(R.id.tvTitle)
        view1.text = title
        requireView().findViewById<EasyPickerView>(R.id.picker1).setDataList(data)
    }

    fun setTitle(title: String, type: Int) {
        mType = type
        this.title = title
    }

    fun getType(): Int {
        return mType
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach this fragment.
     */
    fun setDatas(datas: ArrayList<String>) {
        data.clear()
        data.addAll(datas)
    }

    /**
     * Works only while the view exists, since requireView throws otherwise; the picker's index
     * must lie inside data, or get throws.
     */
    fun getResult(): String {
        val cp = requireView().findViewById<EasyPickerView>(R.id.picker1)
        return data.get(cp.getCurIndex())
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onCancelItemClick()
        fun onOnConfirmItemClick()
    }
}
