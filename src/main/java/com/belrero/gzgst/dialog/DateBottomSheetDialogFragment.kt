/*
 * Bottom sheet holding a date picker, with cancel and confirm buttons reported to a listener.
 * Nothing is passed in before showing; after confirm, the caller reads the chosen date back
 * through the getters. Each getter finds the picker in the current view, so it must be called
 * while the view exists, because requireView throws once the view is gone.
 */
package com.belrero.gzgst.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belrero.gzgst.R
import com.belrero.gzgst.view.time.FutureDatePicker

class DateBottomSheetDialogFragment : BottomSheetDialogFragment() {
    var listener: OnItemClickListener? = null
    var index: Int = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.bottom_choose_date_view, container, false)


        return view
    }

    /**
     * Both clicks do nothing if no listener has been set; dismissing is left to the listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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
    }

    /**
     * getDate and getDate2 each return whatever text format the picker supplies.
     */
    fun getDate(): String {
        return requireView().findViewById<FutureDatePicker>(R.id.datePick).getDate()
    }

    fun getDate2(): String {
        return requireView().findViewById<FutureDatePicker>(R.id.datePick).getDate2()
    }

    /**
     * Returns the picker's timestamp: when it is non-zero, the picker is looked up and read a
     * second time; when it is zero, 0 is returned.
     */
    fun getIsSameDay(): Long {
        return if (requireView().findViewById<FutureDatePicker>(R.id.datePick).getTimestamp() != 0L)
            requireView().findViewById<FutureDatePicker>(
                R.id.datePick
            ).getTimestamp()
        else 0
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onCancelItemClick()
        fun onOnConfirmItemClick()
    }
}
