/*
 * Shows a bottom sheet with one EasyPickerView filled from list, plus cancel and confirm buttons
 * that call a caller-set listener without closing the sheet. getPeople maps the picker's current
 * index back into list, so list must still hold the same entries the picker was given.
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

class OrderPeopleNumberBottomSheetDialogFragment : BottomSheetDialogFragment() {

    var listener: OnItemClickListener? = null//接口实例
    /**
     * Defaults to "1" to "3". Replace it before the view is created, because the picker only
     * receives it in onViewCreated.
     */
    var list = arrayListOf<String>("1", "2", "3")

    interface OnItemClickListener {
        public fun onCancelItemClick()
        public fun onOnConfirmItemClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.bottom_choose_people_number_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //将接口绑定在具体继承它的类或者View中的某一个方法
        getView().run {
            this!!.findViewById<TextView>(R.id.cancel).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    listener?.onCancelItemClick()
                }

            })
            this.findViewById<TextView>(R.id.confirm).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    listener?.onOnConfirmItemClick()
                }

            })
            // The picker is filled once per view creation; later changes to list do not reach it.
            this.findViewById<EasyPickerView>(R.id.picker1).setDataList(list)
        }
    }

    /**
     * With the default list and curIndex 2, this returns "3". It throws when the fragment has no
     * view.
     */
    fun getPeople(): String = list[getView()!!.findViewById<EasyPickerView>(R.id.picker1).curIndex]

    public fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }


}
