/*
 * Shows a fixed list of car type names and hands the tapped name back to the activity that started
 * this screen. onCreate inflates the layout, then sets up the header, the adapter and the data in
 * that order, because the data step needs the adapter to exist. A tap sets RESULT_OK with the name
 * in the "result" extra and closes the screen.
 */
package com.belrero.gzgst.ui.index.v1

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import cn.evmerix.base.base.BaseHeadActivity

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.ChooseCarTypeAdapter

import kotlinx.android.synthetic.main.activity_choose_car_type.*

class ChooseCarTypeActivity : BaseHeadActivity(), View.OnClickListener {

    companion object {
        const val CAR_TYPE = 0
        /**
         * The type argument becomes the request code, so a caller that passes CAR_TYPE (0) can
         * match the reply by that code in its onActivityResult.
         */
        fun startForResult(context: Activity, type: Int) {
            context.startActivityForResult(Intent(context, ChooseCarTypeActivity::class.java), type)
        }
    }

    private var mChooseCarTypeAdapter: ChooseCarTypeAdapter? = null


    private val list = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_car_type)
        initHeader()
        // initView must run before initData because initData reaches the adapter through a safe
        // call; if the adapter were still null, the list would stay empty and no error would be
        // raised.
        initView()
        initListener()
        initData()
    }

    private fun initHeader() {
        baseHeadView.showBackButton {
            finish()
        }
        baseHeadView.showTitle("选择车型")

    }

    private fun initView() {
        mChooseCarTypeAdapter = ChooseCarTypeAdapter(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mChooseCarTypeAdapter
        var dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.divide_line))
        recyclerView.addItemDecoration(dividerItemDecoration)


        // Picking a car type returns it to the caller
        mChooseCarTypeAdapter?.setOnItemClickListener(object : ChooseCarTypeAdapter.OnItemClickListener {
            override fun onItemClick(bean: String, position: Int) {
                // putExtra returns the same intent that launched this screen, so the reply carries
                // any extras the caller sent along with "result".
                setResult(Activity.RESULT_OK, intent.putExtra("result", bean))
                finish()
            }
        })
    }

    private fun initData() {
        list.add("小型车")
        list.add("微型车")
        list.add("紧凑车型")
        list.add("中等车型")
        list.add("高级车型")
        list.add("豪华车型")
        list.add("三厢车型")
        list.add("CDV车型")
        list.add("MPV车型")
        list.add("SUV车型")

        // The adapter is given all ten names at once, in the order they were added; nothing else
        // in this screen changes the list afterwards.
        mChooseCarTypeAdapter?.setDataList(list)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    private fun initListener() {
    }
}
