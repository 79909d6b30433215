/*
 * Shows a screen of grouped service icons, with a horizontal strip above it of the icons the user
 * has chosen. The chosen list arrives as JSON in the "chooseList" extra, and the full group list
 * is read as JSON from SpHelper under Constants.SP.ALL_ICON. Both are parsed with Gson into the
 * lists that the two adapters display. The edit button sends both lists to MoreEditActivity with
 * request code 2000, and an OK result replaces the chosen list and rebuilds the strip.
 */
package com.belrero.gzgst.ui.index.function_more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.NetUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.Constants
import cn.evmerix.data.data.SpHelper
import cn.evmerix.data.data.bean.tab.TabChildItem
import cn.evmerix.data.data.bean.tab.TabGroupItem

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.ChooseIconAdapter
import com.belrero.gzgst.adapter.v2.MoreGroupAdapter
import com.belrero.gzgst.event.LoginSuccessEvent
import com.belrero.gzgst.helper.CommonHelper
import com.belrero.gzgst.utils.ServiceIconJumpUtils

import kotlinx.android.synthetic.main.activity_more.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MoreActivity : BaseHeadActivity() {

    companion object {
        /**
         * chooseList should be a JSON array of TabChildItem, because initData parses it and casts
         * the result to ArrayList.
         */
        fun start(context: Context,chooseList:String){
            val intent = Intent(context,MoreActivity::class.java)
            intent.putExtra("chooseList",chooseList)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: MoreGroupAdapter
    private lateinit var chooseAdapter:ChooseIconAdapter
    private val datas = ArrayList<TabGroupItem>()
    /**
     * Holds the img of each chooseData entry in the same order. chooseAdapter keeps this same list
     * instance, so it is refilled in place with clear and add, never reassigned.
     */
    private val imgList = ArrayList<String>()
    private val chooseData = ArrayList<TabChildItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more)
        // Paired with the unregister in onDestroy so the bus does not keep a destroyed activity.
        EventBus.getDefault().register(this)
        initHead()
        initView()
        // Both adapters must be built before initData, which calls adapter; otherwise the lateinit
        // access would throw.
        initRecyclerView()
        initChooseRecyclerView()
        initData()
    }

    private fun initChooseRecyclerView() {
        chooseAdapter = ChooseIconAdapter(this,imgList)
        iconRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        iconRecyclerView.isNestedScrollingEnabled = false
        iconRecyclerView.adapter = chooseAdapter
    }

    private fun initView() {
        tvEdit.setOnClickListener {
            // When the user is not logged in, the click does nothing here; only a missing network
            // connection shows a toast.
            if (CommonHelper.isLogin(this@MoreActivity)) {
                if (NetUtils.isConnected(this@MoreActivity)) {
                    val gson = Gson().toJson(datas)
                    // The request code 2000 must match the check in onActivityResult, or the
                    // edited choice is ignored.
                    MoreEditActivity.startActivityForResult(this@MoreActivity,gson,Gson().toJson(chooseData),2000)
                }else{
                    ToastHelper.ShowToast("网络无法连接", this@MoreActivity)
                }
            }
        }
    }

    private fun initHead() {
        baseHeadView.showBackButton{
            finish()
        }
        baseHeadView.showTitle("更多")
    }

    private fun initRecyclerView() {
        adapter =MoreGroupAdapter(this)
        adapter.setOnItemClickListener(object : MoreGroupAdapter.OnItemClickListener {
            override fun onItemClick(group: TabGroupItem, bean: TabChildItem, groupPosition: Int, childPosition: Int) {
                // Navigation is chosen by the item's type, with h5Url passed along for web
                // targets.
                ServiceIconJumpUtils.jumpToEvent(this@MoreActivity,bean.type,bean.h5Url)
            }

            override fun onItemAdd(group: TabGroupItem, bean: TabChildItem, groupPosition: Int, childPosition: Int) {

            }

            override fun onItemDelete(group: TabGroupItem, bean: TabChildItem, groupPosition: Int, childPosition: Int) {

            }

        })
        itemRecyclerView.layoutManager = LinearLayoutManager(this)
        itemRecyclerView.isNestedScrollingEnabled = false
        itemRecyclerView.adapter = adapter
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent) {


    }

   fun initData(){
       val stringExtra = intent.getStringExtra("chooseList")
       val type = object : TypeToken<List<TabChildItem>>(){}.type
       // Copies the parsed items into chooseData, then derives imgList from them.
       chooseData.addAll(Gson().fromJson<Any>(stringExtra,type) as ArrayList<TabChildItem>)
       chooseData.forEach {
           imgList.add(it.img)
       }
       adapter.notifyDataSetChanged()
       val str = SpHelper.getString(Constants.SP.ALL_ICON)
       // If nothing is stored, datas stays empty and the group list shows no rows.
       if (!TextUtils.isEmpty(str)) {
           val type = object : TypeToken<List<TabGroupItem>>() {

           }.type
           datas.clear()
           datas.addAll(Gson().fromJson<Any>(str, type) as ArrayList<TabGroupItem>)
       }
       adapter.setDataList(datas)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK, so cancelled edits leave the current choice untouched.
        if (-1 == resultCode && requestCode == 2000){
            val stringExtra = data?.getStringExtra("resultChoose")
            if (!TextUtils.isEmpty(stringExtra)) {
                val type = object : TypeToken<List<TabChildItem>>() {

                }.type
                chooseData.clear()
                chooseData.addAll(Gson().fromJson<Any>(stringExtra, type) as ArrayList<TabChildItem>)
                // Rebuilt from the new chooseData; for example, three returned items give three
                // images in the strip.
                imgList.clear()
                chooseData.forEach {
                    imgList.add(it.img)
                }
                adapter.notifyDataSetChanged()
                chooseAdapter.notifyDataSetChanged()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
