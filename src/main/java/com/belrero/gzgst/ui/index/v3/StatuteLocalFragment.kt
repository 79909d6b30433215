/*
 * Shows a search box above a paged list of local traffic statutes. The base class drives paging
 * through firstLoad and loadMore, which ask the repository for a page of rules and pass the
 * results to the base's first-load or load-more callback. A search action opens a separate results
 * activity with the typed text, and the image button opens an advanced search screen. Text
 * watchers switch the box between a centred, wrap-width field and a full-width field with a clear
 * icon and a cancel button. The viewsReady flag keeps visibility changes from touching views
 * before they exist.
 */
package com.belrero.gzgst.ui.index.v3

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.base.BaseVLayoutConfigBuilder
import cn.evmerix.data.base.BaseVLayoutLoadmoreFragment
import cn.evmerix.data.data.callBack.DataListCallBack
import cn.evmerix.data.gzgst.custom.bean.content.KnowledgeDetailBean
import cn.evmerix.data.gzgst.custom.repository.ContentRepository
import com.blankj.utilcode.util.KeyboardUtils
import com.belrero.gzgst.R
import com.belrero.gzgst.adapter.v3.StatuteLocalAdapter
import com.belrero.gzgst.utils.SpannableUtil
import kotlinx.android.synthetic.main.fragment_local_country.*

class StatuteLocalFragment : BaseVLayoutLoadmoreFragment<String>() {
    // setUserVisibleHint can run before initView, so this flag gates any use of edSearch there.
    private var viewsReady: Boolean = false
    // Built in initView, so vLayoutConfig reading it before initView throws
    // UninitializedPropertyAccessException.
    lateinit var adapter: StatuteLocalAdapter
    private val mRepository: ContentRepository = ContentRepository()
    override fun vLayoutConfig(): BaseVLayoutConfigBuilder.VLayoutConfigBean {
        // Wires the list, the swipe-to-refresh load-more layout and the adapter into the base
        // paging setup, with 1 as the page setting.
        return BaseVLayoutConfigBuilder.newBuilder()
            .setRecyclerView(recyclerView)
            .setLoadMoreSwipeRefreshLayout(swipeRefreshLayout)
            .setPage(1)
            .setShowLoadMoreTipsView(true)
            .addBaseVLayoutAdapter(adapter, true)
            .build()
    }

    override fun initView() {
        viewsReady = true
        SpannableUtil.filterEmoji(edSearch)
        adapter = StatuteLocalAdapter(activity as Context)
        edSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input only shows a toast and opens nothing, and since every branch
                    // returns false the editor still does its own handling of the action.
                    if (TextUtils.isEmpty(edSearch.text.toString())) {
                        ToastHelper.ShowToast("请输入搜索内容", activity)
                        return false
                    }
                    hideKeyboard()
                    // The typed text fills both of the first two arguments and the last four are
                    // empty strings.
                    StatuteLocalSearchResultActivity.start(context!!, edSearch.text.toString(), edSearch.text.toString(),"","","","")
                }
                return false
            }
        })
        imImg.setOnClickListener {
            SearchSeniorActivity.start(activity as Context)
        }

        // Setting empty text fires the watcher, which hides this icon and the cancel button and
        // centres the box again.
        imgClear.setOnClickListener { edSearch.setText("") }
        edSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isNotEmpty()) {
                    imgClear.visibility = View.VISIBLE
                } else {
                    imgClear.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Centered hint while empty, full width and cancel button while typing
                var params = edSearch.layoutParams as FrameLayout.LayoutParams
                if (TextUtils.isEmpty(edSearch.text)) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                    tvCancel.visibility = View.GONE
                } else {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.gravity = Gravity.START
                    tvCancel.visibility = View.VISIBLE
                }
                // Assigning the params back requests a new layout, so changes to width and gravity
                // take effect.
                edSearch.layoutParams = params
            }

        })
        // Emptying the text makes the watcher hide this cancel button itself.
        tvCancel.setOnClickListener {
            hideKeyboard()
            edSearch.setText("")
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_local_country
    }

    override fun initData() {
        firstLoad()
    }

    override fun firstLoad() {
        // Passing true to getPageNumber together with firstLoadCallback marks a fresh load, while
        // loadMore passes false and loadMoreCallback, so the base can tell a refresh from an
        // append.
        mRepository.getTrafficRulesList(getPageNumber(true), getPageLength(), searchKey, firstLoadCallback as DataListCallBack<KnowledgeDetailBean>)

    }

    override fun loadMore() {
        mRepository.getTrafficRulesList(getPageNumber(false), getPageLength(), searchKey, loadMoreCallback as DataListCallBack<KnowledgeDetailBean>)

    }

    // Nothing in this class assigns it, so list requests from here always carry an empty key, and
    // searching happens in the results activity.
    private var searchKey = ""

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hides the keyboard when this tab stops being visible, for example after a swipe to the
        // other tab.
        if (viewsReady && !isVisibleToUser) {
            KeyboardUtils.hideSoftInput(edSearch)
        }
    }

    fun hideKeyboard() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // If hiding by window token reports nothing hidden, it falls back to hiding by the
        // activity window's token, which never opens the keyboard.
        if (!imm.hideSoftInputFromWindow(edSearch.windowToken, 0) && imm != null) {
            imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
        }
    }
}
