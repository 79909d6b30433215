/*
 * Hosts the editor for the home-page app shortcuts. It shows a grid of chosen shortcuts above a
 * grouped list of all available ones. Both lists come in as JSON intent extras and are linked
 * through each item's isDelete flag, which is true when the item is chosen. Adding, removing and
 * drag-reordering change chooseChildData. The confirm button saves the chosen types on the server,
 * may reload them, stores the result locally, returns it to the caller and broadcasts a refresh
 * event.
 */
package com.belrero.gzgst.ui.index.function_more

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.NetUtils
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.Constants
import cn.evmerix.data.data.SpHelper
import cn.evmerix.data.data.bean.tab.TabChildItem
import cn.evmerix.data.data.bean.tab.TabGroupItem
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.apiBean.CustomStringDataBean
import cn.evmerix.data.gzgst.custom.bean.service.ServiceBean
import cn.evmerix.data.gzgst.custom.bean.service.ServiceIconBean
import cn.evmerix.data.gzgst.custom.repository.ServiceManagerRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import cn.evmerix.data.http.apiBean.MetaBean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.MoreChildAdapter
import com.belrero.gzgst.adapter.v2.MoreGroupAdapter
import com.belrero.gzgst.event.RefreshSmartIcon

import org.greenrobot.eventbus.EventBus

class MoreEditActivity : BaseHeadActivity() {
    /**
     * Group list adapter, created in initRecyclerView; initData and the add/delete callbacks use
     * it, so it must be set up before them.
     */
    private lateinit var adapter: MoreGroupAdapter
    /**
     * Adapter for the chosen-shortcut grid; created in initChooseRecyclerView before initData
     * fills it.
     */
    private lateinit var chooseAdapter: MoreChildAdapter
    /**
     * All groups parsed from the "content" extra; a group's index here is the position passed to
     * adapter.notifyItemChanged.
     */
    private val datas = ArrayList<TabGroupItem>()
    /**
     * Chosen shortcuts in display order; the save request, the JSON result and the drag callback
     * all use this order.
     */
    private val chooseChildData = ArrayList<TabChildItem>()

    private var mServiceManagerRepository = ServiceManagerRepository()

    /**
     * Both initChooseRecyclerView and initRecyclerView run before initData, because initData
     * touches the lateinit adapters and would throw if they were not yet assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more)
        initHead()
        initView()
        initChooseRecyclerView()
        initRecyclerView()
        initData()
    }

    /**
     * Switches the shared layout into edit mode by showing the chosen section and hiding the rl
     * block.
     */
    private fun initView() {
        findViewById<RelativeLayout>(R.id.chooseRl).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl).visibility = View.GONE
        findViewById<RecyclerView>(R.id.chooseRecyclerView).visibility = View.VISIBLE
    }

    /**
     * Only the right-hand button saves; back and the left text both finish without returning a
     * result.
     */
    private fun initHead() {
        baseHeadView.showBackButton(View.OnClickListener { finish() })
        baseHeadView.showTitle("我的应用编辑")
        baseHeadView.showHeadRightButton("完成", View.OnClickListener {
            saveSmartIcon()
        })
        baseHeadView.showLeftTv("取消", View.OnClickListener { finish() })
    }

    private fun initRecyclerView() {
        adapter = MoreGroupAdapter(this)
        adapter.setOnItemClickListener(object : MoreGroupAdapter.OnItemClickListener {
            override fun onItemClick(
                    group: TabGroupItem,
                    bean: TabChildItem,
                    groupPosition: Int,
                    childPosition: Int
            ) {

            }

            override fun onItemAdd(
                    group: TabGroupItem,
                    bean: TabChildItem,
                    groupPosition: Int,
                    childPosition: Int
            ) {
                // Adding is allowed while the list holds 0 to 3 items, so at most four are chosen;
                // with four, 4 > 3 shows the toast and returns.
                if(chooseChildData.size>3){
                    ToastHelper.ShowToast("首页定制应用已满",this@MoreEditActivity)
                    return
                }
                // Marks the source item as chosen, then adds a separate copy so the grid entry
                // does not share the source object.
                bean.isDelete = true
                val beanNew = TabChildItem()
                beanNew.isDelete = true
                beanNew.group = bean.group
                beanNew.name = bean.name
                beanNew.img = bean.img
                beanNew.type = bean.type
                chooseChildData.add(beanNew)

                // Redraws the whole group row, since the child sits inside it.
                adapter.notifyItemChanged(groupPosition)
                chooseAdapter.notifyDataSetChanged()
            }

            override fun onItemDelete(
                    group: TabGroupItem,
                    bean: TabChildItem,
                    groupPosition: Int,
                    childPosition: Int
            ) {
                // Clears the chosen mark, then removes only the first chosen entry whose name
                // matches.
                bean.isDelete = false
                val iterator = chooseChildData.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (TextUtils.equals(bean.name, item.name)) {
                        iterator.remove()
                        break
                    }
                }
                adapter.notifyItemChanged(groupPosition)
                chooseAdapter.notifyDataSetChanged()
            }
        })
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.itemRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.itemRecyclerView).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.itemRecyclerView).adapter = adapter
    }

    private fun initChooseRecyclerView() {
        findViewById<RecyclerView>(R.id.chooseRecyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.chooseRecyclerView).isNestedScrollingEnabled = false
        chooseAdapter = MoreChildAdapter(this, true)
        chooseAdapter.setOnItemClickListener(object : MoreChildAdapter.OnItemClickListener {
            override fun onChildItemAdd(child: TabChildItem, childPosition: Int) {
            }

            override fun onItemClick(child: TabChildItem, childPosition: Int) {
            }

            override fun onChildItemDeleted(child: TabChildItem, childPosition: Int) {
                // Finds the group whose title equals the removed item's group so its source item
                // can be unmarked; -1 means no group matched.
                var groupPosition = -1
                for (j in 0 until datas.size) {
                    if (TextUtils.equals(
                                    datas[j].title,
                                    chooseChildData[childPosition].group
                            )
                    ) {
                        groupPosition = j
                        break
                    }
                }
                // If no group matches, the item is only removed from the grid, because there is no
                // source row to refresh.
                if (groupPosition == -1) {
                    chooseChildData.removeAt(childPosition)
                    chooseAdapter.notifyDataSetChanged()
                    return
                }
                // Unmarks the first source item with the same name; the removal comes after this
                // loop, because the loop reads chooseChildData[childPosition].
                for (item in datas[groupPosition].items) {
                    if (TextUtils.equals(chooseChildData[childPosition].name, item.name)) {
                        item.isDelete = false
                        break
                    }
                }
                adapter.notifyItemChanged(groupPosition)

                chooseChildData.removeAt(childPosition)
                chooseAdapter.notifyDataSetChanged()
            }

        })
        findViewById<RecyclerView>(R.id.chooseRecyclerView).adapter = chooseAdapter
        //设置ItemTouchHelper
        val helper = ItemTouchHelper(itemTouchCallback)
        helper.attachToRecyclerView(findViewById<RecyclerView>(R.id.chooseRecyclerView))
        chooseAdapter.setDraglistener(object : MoreChildAdapter.DragListener {
            override fun dragItem(viewHolder: RecyclerView.ViewHolder) {
                //进入拖拽状态
                helper.startDrag(viewHolder)
            }
        })
    }

    /**
     * Drag handling for the chosen grid: long press starts a drag, moves are horizontal only, and
     * swiping is off.
     */
    private val itemTouchCallback = object : ItemTouchHelper.Callback() {
        override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
        ): Boolean {
            // Swaps the dragged item with the target in the backing list before notifying, so the
            // saved order matches what is shown; for example, dragging position 0 onto 1 swaps the
            // first two entries.
            val fromPosition = viewHolder.adapterPosition//得到拖动ViewHolder的position
            val toPosition = target.adapterPosition//得到目标ViewHolder的position
            val bean = chooseChildData[fromPosition]
            chooseChildData[fromPosition] = chooseChildData[toPosition]
            chooseChildData[toPosition] = bean
            chooseAdapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // Shades the held item gray during a drag; on the idle transition viewHolder may be
            // null, so the non-null assertion is reached only in non-idle states.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder!!.itemView.setBackgroundColor(Color.GRAY)
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Resets the background to transparent and rebinds the whole grid after the drop.
            viewHolder.itemView.setBackgroundColor(0)
            chooseAdapter.notifyDataSetChanged()
        }

        override fun canDropOver(
                recyclerView: RecyclerView,
                current: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
        ): Boolean {
            return true
        }

        //是否支持长按拖动
        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Only LEFT and RIGHT are allowed, so in the four-column grid items move within a row.
            val dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
    }

    /**
     * Parses both extras, marks the group items that are already chosen, fills both adapters and
     * builds the styled section title.
     */
    fun initData() {

        val groupStr = intent.getStringExtra("content")
        val groups = Gson().fromJson<ArrayList<TabGroupItem>>(
                groupStr,
                object : TypeToken<List<TabGroupItem>>() {}.type
        )
        datas.addAll(groups)

        // "chooseContent" is optional, so without it the grid starts empty.
        val chooseStr = intent.getStringExtra("chooseContent")
        if (chooseStr != null) {
            val chooseGroups = Gson().fromJson<ArrayList<TabChildItem>>(
                    chooseStr,
                    object : TypeToken<List<TabChildItem>>() {}.type
            )
            chooseChildData.addAll(chooseGroups)
        }
        //add IsDelete flags
        chooseChildData.forEach {
            for (i in 0 until datas.size) {
                if (datas[i].title == it.group) {
                    for (bean in datas[i].items) {
                        if (TextUtils.equals(bean.type, it.type)) {
                            it.isDelete = true
                            bean.isDelete = true
                            break
                        }
                    }
                    break
                }
            }
        }
        chooseAdapter.addData(chooseChildData)


        val style = SpannableStringBuilder()
        style.append("首页智能定制(按住拖动可调整排序)")
        // The span runs from index 6 to 17, the full 17-character length: the six-character
        // heading keeps its size, and the bracketed hint from index 6 to the end uses font_small.
        style.setSpan(
                AbsoluteSizeSpan(resources.getDimension(R.dimen.font_small).toInt()), 6, 17,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.chooseTitle).text = style

        adapter.setDataList(datas)
        // Enables edit mode after the data is set.
        adapter.isEditAble = true
    }

    companion object {
        /**
         * Declared code; the helper below takes its own requestCode parameter instead of this
         * constant.
         */
        const val requestCode = 2000
        /**
         * Callers pass the group list as JSON plus an optional chosen list, and receive the edited
         * list in onActivityResult.
         */
        fun startActivityForResult(context: Activity, content: String, chooseContent: String?, requestCode: Int) {
            val intent = Intent(context, MoreEditActivity::class.java)
            intent.putExtra("content", content)
            intent.putExtra("chooseContent", chooseContent)
            context.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Sends the chosen types in their current grid order, keeping the progress dialog up until the
     * request completes.
     */
    private fun saveSmartIcon() {
        val types = ArrayList<String>()
        for (i in 0 until chooseChildData.size) {
            types.add(chooseChildData[i].type)
        }
        showProgressDialog()
        mServiceManagerRepository.saveZnDz(types, object : DataCallBack<CustomStringDataBean>() {
            override fun onSuccess(data: CustomStringDataBean?) {
                // Only after a successful save does the flow go on to reload and return the
                // result; on error the activity stays open.
                refreshServiceHomeIcon()
            }

            override fun onError(response: ApiErrorBean?) {
                ToastHelper.ShowToast(response?.info, this@MoreEditActivity)
            }

            override fun onComplete() {
                dismissProgressDialog()
            }

        })
    }

    private fun refreshServiceHomeIcon() {
        // The server list is fetched only when online and nothing is chosen; otherwise the local
        // list is returned as it is.
        if (NetUtils.isConnected(this) && chooseChildData.size <= 0) {
            mServiceManagerRepository.getServiceHomeIcon(object : DataListCallBack<ServiceBean> {
                override fun onSuccess(data: List<ServiceBean>?, meta: MetaBean?) {
                    // Rebuilds the chosen list from the service group with the matching name,
                    // copying each icon's fields and marking it chosen.
                    chooseChildData.clear()
                    for (i in 0 until (data?.size ?: 0)) {
                        if (data?.get(i)?.name == "智能定制") {
                            for (j in 0 until data[i].data.size) {
                                val bean = TabChildItem()
                                bean.name = (data[i].data[j] as ServiceIconBean).name
                                bean.img = (data[i].data[j] as ServiceIconBean).logo
                                bean.type = (data[i].data[j] as ServiceIconBean).type
                                bean.group = (data[i].data[j] as ServiceIconBean).groupName
                                bean.h5Url = (data[i].data[j] as ServiceIconBean).h5Url
                                bean.isDelete = true
                                // Entries of type "33" are left out of the rebuilt list.
                                if (bean.type == "33") {
                                    continue
                                }
                                chooseChildData.add(bean)
                            }
                        }
                    }
                    setEditResult()
                }

                override fun onError(response: ApiErrorBean?) {
                    // A failed reload still returns the current, empty list.
                    setEditResult()
                }

                override fun onComplete() {
                }

            })
        } else {
            setEditResult()
        }
    }

    /**
     * Persists the chosen list as JSON, returns the same string under "resultChoose" with
     * RESULT_OK, posts RefreshSmartIcon for other listeners and closes the screen.
     */
    private fun setEditResult() {
        val resultChoose = Gson().toJson(chooseChildData)
        SpHelper.saveData(Constants.SP.USER_SMART_ICON, resultChoose)
        val bundle = Intent()
        bundle.putExtra("resultChoose", resultChoose)
        Log.e("resultChoose", resultChoose)
        setResult(Activity.RESULT_OK, bundle)
        EventBus.getDefault().post(RefreshSmartIcon())
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the repository release its resources along with the activity.
        mServiceManagerRepository.onDestroy()
    }
}
