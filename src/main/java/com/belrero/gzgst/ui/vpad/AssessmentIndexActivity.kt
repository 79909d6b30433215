/*
 * Shows a notice screen whose proceed button works only once the checkbox is ticked. The checkbox
 * listener keeps the flag b and the button background in step. The button click then routes by
 * launch type to ExaminedActivity or CarIndexActivity, or shows a toast asking the user to read
 * and tick the notice.
 */
package com.belrero.gzgst.ui.vpad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import cn.evmerix.base.base.BaseHeadActivity
import com.belrero.gzgst.R
import com.belrero.gzgst.utils.Util

class AssessmentIndexActivity : BaseHeadActivity() {
    /**
     * Holds whether the checkbox is ticked; it starts false, so a tap before ticking only shows
     * the toast.
     */
    var b: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assessment)
        initHead()
        initListener()
    }

    private fun initListener() {
        findViewById<Button>(R.id.btn).setOnClickListener {
            if (b) {
                // Reads the "type" extra, falling back to the companion type when it is absent. A
                // value of 1 opens ExaminedActivity and any other value opens CarIndexActivity.
                if (intent.getIntExtra("type", type) == 1)
                    ExaminedActivity.start(this)
                else
                    CarIndexActivity.start(this)
            } else
                Util.toast("请认真阅读注意事项并勾选！")
        }
        findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                b = true
                findViewById<Button>(R.id.btn).setBackgroundResource(R.drawable.layout_circle_blue_4dp)
            } else {
                b = false
                findViewById<Button>(R.id.btn).setBackgroundResource(R.drawable.layout_circle_blue_2dp)
            }
        }
    }

    private fun initHead() {
        getBaseHeadView().showBackButton({ view -> finish() })
        getBaseHeadView().showTitle("从业人员诚信考核")
    }

    companion object {
        /**
         * Also written by start, so it holds the type of the most recent launch through start and
         * is the fallback when the intent carries no "type" extra.
         */
        var type = 1

        @JvmStatic
        fun start(context: Context, type: Int) {
            val starter = Intent(context, AssessmentIndexActivity::class.java).putExtra("type", type)
            this.type = type
            context.startActivity(starter)
        }
    }
}
