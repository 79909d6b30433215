/*
 * Shows a bottom sheet with a past-date picker and cancel and confirm buttons. Both buttons only
 * notify the listener, and the sheet does not dismiss itself on either one. The listener decides
 * what happens next and can read date while the view still exists.
 */
package com.belrero.gzgst.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belrero.gzgst.R
import com.belrero.gzgst.view.time.PastDatePicker

/**
 * Bottom sheet for choosing a date up to today; index tells the caller which field asked, and the
 * date is read while the view exists.
 */
class PastDateBottomSheetDialogFragment : BottomSheetDialogFragment() {
    var listener: OnItemClickListener? = null
    var index: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_choose_past_date_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.cancel).setOnClickListener { listener?.onCancelItemClick() }
        view.findViewById<TextView>(R.id.confirm).setOnClickListener { listener?.onOnConfirmItemClick() }
    }

    /**
     * requireView throws IllegalStateException before onCreateView and after the view is
     * destroyed, so read this from a button callback and not after dismissal.
     */
    val date: String
        get() = requireView().findViewById<PastDatePicker>(R.id.datePick).getDate()

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onCancelItemClick()
        fun onOnConfirmItemClick()
    }
}
