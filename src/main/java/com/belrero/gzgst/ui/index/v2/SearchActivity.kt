/*
 * Provides a place search screen that switches between a list of past searches and a paged list of
 * point-of-interest results. Each edit to the search box drives the switch: non-empty text shows
 * the results list and starts a first-page query through the repository, while empty text clears
 * the results and shows history. Picking a history entry writes it back into the box, and the text
 * watcher then runs the query again. Picking a result parses its location into coordinates and
 * opens the route screen. History is one in-memory list kept newest first and saved as JSON to
 * shared preferences after each pick.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.Constants
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreActivity
import cn.evmerix.data.data.SpHelper
import cn.evmerix.data.data.bean.test.SearchHistoryBean
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.gd.bean.PoiBean
import cn.evmerix.data.gzgst.gd.repository.GDRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v2.HistorySearchAdapter
import com.belrero.gzgst.adapter.v2.ResultSearchAdapter
import com.belrero.gzgst.ui.index.function_line_selection.ComplexLineActivity
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseVLayoutLoadmoreActivity<PoiBean>() {
    lateinit var historyAdapter: HistorySearchAdapter
    lateinit var resultAdapter: ResultSearchAdapter
    private val mGDRepository = GDRepository()
    // Backing list shared by reference with historyAdapter, so it is edited in place (cleared and
    // refilled) and never reassigned; index 0 is the most recent search.
    private val historyDatas: ArrayList<SearchHistoryBean> = ArrayList()
    // Query text of the last first-page load; only firstLoad sets it.
    var keyword: String = ""

    companion object {
        /**
         * Plain launcher that passes no extras.
         */
        fun start(mContext: Context) {
            val intent = Intent(mContext, SearchActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    private fun initHead() {
        // Stretches the placeholder status bar view to full width and to the status bar's height,
        // so the content starts below it.
        val layoutParams = findViewById<View>(R.id.statusBar).layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = statusBarHeight
        findViewById<View>(R.id.statusBar).layoutParams = layoutParams
    }

    override fun getLayoutResId() = R.layout.activity_search

    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {

        // Reads resultAdapter, which is lateinit, so this must run only after initView has
        // assigned it; otherwise it throws.
        return BaseVLayoutConfigBuilder.newBuilder()
            .addBaseVLayoutAdapter(resultAdapter, true)
            .setRecyclerView(findViewById(R.id.ResultRecyclerView))
            .setShowLoadMoreTipsView(false)
            .build()
    }

    override fun initView() {
        initHead()

        resultAdapter = ResultSearchAdapter(this)
        ResultRecyclerView.layoutManager = LinearLayoutManager(this)
        ResultRecyclerView.adapter = resultAdapter
        // Passes historyDatas itself, so later in-place edits show once notifyDataSetChanged is
        // called.
        historyAdapter = HistorySearchAdapter(this, historyDatas)
        historyRecyclerView.layoutManager = LinearLayoutManager(this)
        historyRecyclerView.adapter = historyAdapter
        // Listeners are attached last because they use both adapters created above.
        initListener()
    }

    private fun initListener() {
        ivBack.setOnClickListener { finish() }
        resultAdapter.setOnItemClickListener(object : ResultSearchAdapter.OnItemClickListener {
            override fun onItemClick(bean: PoiBean, position: Int) {
                // Records the chosen name in history before leaving; setting the box text also
                // starts a new query through the watcher.
                readySearchResult(bean.name.toString())

                // Location is a "lng,lat" string split at the first comma; for example
                // "113.26,23.13" gives lng 113.26 and lat 23.13.
                val index: Int = bean.location.toString().indexOf(",")
                val lng: Double = bean.location.toString()
                    .substring(0, index)
                    .toDouble()
                val lat: Double = bean.location.toString()
                    .substring(
                        index + 1,
                        bean.location.toString().length
                    ).toDouble()
                bean.lat = lat
                bean.lon = lng
                ComplexLineActivity.startWithEndPoi(this@SearchActivity, bean)
            }
        })
        historyAdapter.setOnItemClickListener(object : HistorySearchAdapter.OnItemClickListener {
            override fun onItemClick(item: String, childPosition: Int) {
                readySearchResult(item)
            }
        })
        etSearch.addTextChangedListener(mTextWatcher)
        tvSearch.setOnClickListener {
            // An empty box only shows a toast; otherwise the first page is loaded again.
            if (TextUtils.isEmpty(etSearch.text.toString())) {
                ToastHelper.ShowToast("请输入搜索内容", this)
                return@setOnClickListener
            } else {
                firstLoad()
            }
        }
    }

    override fun initData() {

        // History is stored as one JSON array; an empty stored value leaves the list empty.
        val result = SpHelper.getString(Constants.SP.USER_SEARCH_HISTORY)
        if (!TextUtils.isEmpty(result)) {
            val getListType = object : TypeToken<List<SearchHistoryBean>>() {}.type
            historyDatas.addAll(Gson().fromJson<Any>(result, getListType) as ArrayList<SearchHistoryBean>)
        }
        historyAdapter.notifyDataSetChanged()
    }

    /**
     * 搜索
     */
    private fun getSearchKeyword() {
        keyword = etSearch.text.toString()
    }

    // Copies the box text into keyword, then asks for the first page with the base class's
    // first-load callback.
    override fun firstLoad() {
        getSearchKeyword()
        mGDRepository.queryPoiByKeywords(
            keyword,
            null,
            getPageNumber(true),
            getFirstLoadCallback() as DataListCallBack<PoiBean>
        )
    }

    // Asks for the next page, reading the query from the box at call time rather than from
    // keyword.
    override fun loadMore() {
        mGDRepository.queryPoiByKeywords(
            etSearch.text.toString(),
            null, getPageNumber(false), getLoadMoreCallback() as DataListCallBack<PoiBean>
        )
    }

    // Builds a two-button confirm dialog; the caller's listener runs on the positive button, and
    // the negative button only dismisses.
    fun showDialog(message: String, listener: DialogInterface.OnClickListener) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setPositiveButton("立即清空", listener)
        builder.setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    private fun readySearchResult(content: String) {
        // Removes the first entry with the same text, so a repeated search moves to the top and
        // does not appear twice; for example [a, b, c] picking b becomes [b, a, c].
        if (historyDatas.size > 0) {
            val iterator = historyDatas.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (TextUtils.equals(item.content, content)) {
                    iterator.remove()
                    break
                }
            }
        }
        // Setting the text fires mTextWatcher, which switches to the results list and calls
        // firstLoad.
        etSearch.setText(content, TextView.BufferType.EDITABLE)
        val searchHistoryBean = SearchHistoryBean()
        searchHistoryBean.content = content
        // Rebuilds the list with the new entry first; historyDatas is refilled rather than
        // replaced because the adapter holds that same list.
        val subHistoryDatas: MutableList<SearchHistoryBean> = ArrayList()
        subHistoryDatas.add(searchHistoryBean)
        subHistoryDatas.addAll(historyDatas)
        historyDatas.clear()
        historyDatas.addAll(subHistoryDatas)
        historyAdapter.notifyDataSetChanged()
        // Saves the whole list after each pick; no size limit is applied here.
        SpHelper.saveData(Constants.SP.USER_SEARCH_HISTORY, Gson().toJson(historyDatas))
    }

    // 切换到历史记录
    private fun switchToHistory() {
        // Empties the shown results so stale matches are gone the next time the results list is
        // shown.
        resultAdapter.entities.clear()
        resultAdapter.notifyDataSetChanged()
        historyRecyclerView.visibility = View.VISIBLE
        ResultRecyclerView.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes the destroy on to the repository after the base class has run its own teardown.
        mGDRepository.onDestroy()
    }

    val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Runs on every edit, including setText calls, so each change that leaves text in the box
        // issues a new first-page query.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val input = etSearch.text.toString()
            var isSearchResult = false
            if (!TextUtils.isEmpty(input)) {
                // 显示搜索按钮
                tvSearch.visibility = View.VISIBLE
                isSearchResult = true
            } else {
                tvSearch.visibility = View.GONE
                switchToHistory()
            }

            if (isSearchResult) {
                historyRecyclerView.visibility = View.GONE
                ResultRecyclerView.visibility = View.VISIBLE
                // Gives the adapter the current input before the load starts.
                resultAdapter.setKeyWord(input)
                firstLoad()
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }
}
