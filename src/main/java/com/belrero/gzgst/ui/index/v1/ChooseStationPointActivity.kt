/*
 * Lets the user pick a road group and then a station within it from two lists. Tapping a group
 * makes it the only selected group and rebuilds the station list. Tapping a station makes it the
 * only selected station. The chosen names are kept in the result map under "group" and "child".
 * The header's confirm button returns them to the launching activity only when both are set.
 * initData builds the groups and stations in code and runs after initView, so both adapters
 * already exist when it fills them.
 */
package com.belrero.gzgst.ui.index.v1

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.data.bean.test.PathStationCommonBean
import cn.evmerix.data.data.bean.test.PathStationGroupBean

import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.PathCommonAdapter

import kotlinx.android.synthetic.main.activity_choose_station_point.*

class ChooseStationPointActivity : BaseHeadActivity(), View.OnClickListener {

    companion object {
        /**
         * These values are passed as request codes so the caller can tell the two requests apart
         * in onActivityResult.
         */
        const val TO = 0
        const val FROM = 1
        fun startForResult(context: Activity, type: Int) {
            context.startActivityForResult(Intent(context, ChooseStationPointActivity::class.java), type)
        }
    }

    private var mGroupPathNameAdapter: PathCommonAdapter? = null
    private var mChildPathNameAdapter: PathCommonAdapter? = null

    private var groupList = ArrayList<PathStationCommonBean>()
    private var childList = ArrayList<PathStationCommonBean>()
    // Holds the current picks. A missing key means nothing is chosen yet at that level, and the
    // confirm button checks for exactly that.
    private var result = HashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setThemeWhite(true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_station_point)

        initHead()
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        mGroupPathNameAdapter = PathCommonAdapter(this@ChooseStationPointActivity)
        mChildPathNameAdapter = PathCommonAdapter(this@ChooseStationPointActivity)

        rc_Group.layoutManager = LinearLayoutManager(this)
        rc_Group.adapter = mGroupPathNameAdapter
        // Selecting a group marks it and fills the child list with copies of its stations
        mGroupPathNameAdapter?.setOnItemClickListener(object : PathCommonAdapter.OnItemClickListener {
            override fun onItemClick(bean: PathStationCommonBean, position: Int) {
                // Clearing every group before marking the tapped one keeps at most one group
                // selected.
                for (i in groupList.indices) {
                    val path = groupList[i]
                    path.isSelect = false
                }
                groupList[position].isSelect = true
                mGroupPathNameAdapter?.notifyDataSetChanged()
                result.put("group", bean.name)
                // A station picked under an earlier group is dropped, so confirm cannot pair it
                // with the newly chosen group.
                result.remove("child")

                childList.clear()
                // This cast relies on the group list holding only PathStationGroupBean items,
                // which is how initData builds it.
                val groupBean = bean as PathStationGroupBean
                for (i in 0 until groupBean.list.size) {
                    // Each new bean carries only the name. Selection marks set on the child list
                    // therefore never reach the group's own station objects, and every group tap
                    // shows its stations unselected.
                    val temp = PathStationCommonBean()
                    var test: PathStationCommonBean = groupBean.list[i] as PathStationCommonBean
                    temp.name = test.name

                    childList.add(temp)
                }

                mChildPathNameAdapter?.setDataList(childList)
                mChildPathNameAdapter?.notifyDataSetChanged()
            }
        })


        rc_Child.layoutManager = LinearLayoutManager(this)
        rc_Child.adapter = mChildPathNameAdapter
        mChildPathNameAdapter?.setOnItemClickListener(object : PathCommonAdapter.OnItemClickListener {
            override fun onItemClick(bean: PathStationCommonBean, position: Int) {
                for (i in childList.indices) {
                    var path = childList[i]
                    path.isSelect = false
                }
                childList[position].isSelect = true
                mChildPathNameAdapter?.notifyDataSetChanged()
                // The tapped station's name replaces any earlier pick, and the "group" key is left
                // unchanged.
                result.put("child", bean.name)
            }
        })


    }

    private fun initHead() {
        baseHeadView.showBackButton {
            finish()
        }
        baseHeadView.showTitle("选择站点")
        baseHeadView.changeWhiteThemeStyle()
        // Confirm returns group name + station name once both are chosen
        baseHeadView.showHeadRightButton("确定", resources.getColor(R.color.blue1)) {
            if (null != result["group"] && null != result["child"]) {
                // The two names are joined with no separator, so for group "G" and station "S" the
                // caller receives "GS".
                setResult(Activity.RESULT_OK, intent.putExtra("result", result["group"] + result["child"]))
                finish()
            }
        }


    }

    // Builds four groups. The first two each get six separate station beans carrying the same six
    // names, and the last two get no station list. The child list is handed to its adapter empty
    // and stays empty until a group is tapped.
    fun initData() {

        var t1 = PathStationCommonBean()
        t1.setName("乐理路段")
        var t2 = PathStationCommonBean()
        t2.setName("环城北路")
        var t3 = PathStationCommonBean()
        t3.setName("环城西路")
        var t4 = PathStationCommonBean()
        t4.setName("环城南路")
        var t5 = PathStationCommonBean()
        t5.setName("虎城大道")
        var t6 = PathStationCommonBean()
        t6.setName("环城西路南江花园")
        var tParent1 = PathStationGroupBean()
        tParent1.setName("北环高速")
        var tChild1 = ArrayList<PathStationCommonBean>()
        tChild1.add(t1)
        tChild1.add(t2)
        tChild1.add(t3)
        tChild1.add(t4)
        tChild1.add(t5)
        tChild1.add(t6)
        tParent1.setList(tChild1)
        groupList.add(tParent1)


        var t1_ = PathStationCommonBean()
        t1_.setName("乐理路段")
        var t2_ = PathStationCommonBean()
        t2_.setName("环城北路")
        var t3_ = PathStationCommonBean()
        t3_.setName("环城西路")
        var t4_ = PathStationCommonBean()
        t4_.setName("环城南路")
        var t5_ = PathStationCommonBean()
        t5_.setName("虎城大道")
        var t6_ = PathStationCommonBean()
        t6_.setName("环城西路南江花园")
        var tParent2 = PathStationGroupBean()
        tParent2.setName("杭瑞高速")
        var tChild2 = ArrayList<PathStationCommonBean>()
        tChild2.add(t1_)
        tChild2.add(t2_)
        tChild2.add(t3_)
        tChild2.add(t4_)
        tChild2.add(t5_)
        tChild2.add(t6_)
        tParent2.setList(tChild2)
        groupList.add(tParent2)

        var tParent3 = PathStationGroupBean()
        tParent3.setName("兰海高速")
        groupList.add(tParent3)

        var tParent4 = PathStationGroupBean()
        tParent4.setName("江习高速")
        groupList.add(tParent4)

        mGroupPathNameAdapter?.setDataList(groupList)
        mGroupPathNameAdapter?.notifyDataSetChanged()

        mChildPathNameAdapter?.setDataList(childList)
        mChildPathNameAdapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    private fun initListener() {
    }
}
