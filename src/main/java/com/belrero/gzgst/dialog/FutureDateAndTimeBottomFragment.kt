/*
 * Shows a bottom sheet with a FutureDateWithTimePicker and cancel and confirm buttons, passing
 * each tap to a listener the caller sets. Neither button closes the sheet, so that is left to the
 * listener. The getters look up the picker in the current view, so they only work while the
 * fragment's view exists.
 */
package com.belrero.gzgst.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belrero.gzgst.R
import com.belrero.gzgst.view.time.FutureDateWithTimePicker

/*
 * 选择提前预约时间
 */
class FutureDateAndTimeBottomFragment : BottomSheetDialogFragment() {

    var index: Int = 0
    var listener: OnItemClickListener? = null//接口实例

    /**
     * The listener is read at click time, so it may be set before or after the view is created; if
     * it is null, a tap does nothing.
     */
    interface OnItemClickListener {
        public fun onCancelItemClick()
        public fun onOnConfirmItemClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching; the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.bottom_choose_future_date_and_time_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //将接口绑定在具体继承它的类或者View中的某一个方法
        getView().run {
            // The null assertion holds here because getView returns the view just passed to
            // onViewCreated.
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
        }

    }

    /**
     * getView()!! throws when the fragment has no view, such as before it is shown or after its
     * view is destroyed.
     */
    fun getDate() = getView()!!.findViewById<FutureDateWithTimePicker>(R.id.datePick).getDate()

    fun getDate2() = getView()!!.findViewById<FutureDateWithTimePicker>(R.id.datePick).getDate2()

    //获取时间戳
    fun getTimeStamp() = getView()!!.findViewById<FutureDateWithTimePicker>(R.id.datePick).getTimestamp()

    fun getIsSameDay() = getView()!!.findViewById<FutureDateWithTimePicker>(R.id.datePick).getTimestamp()

    public fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }


}
