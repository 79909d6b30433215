/*
 * Shows the balance of one ETC card. The card info arrives as a JSON string in the "bean" extra,
 * written by start and parsed in onCreate. onCreate then runs a single balance query through
 * ETCRepository. The success callback fills the data layout from both the response and the parsed
 * card. onDestroy releases the repository.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.helper.MoneyHelper
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.data.callBack.DataCallBack
import cn.evmerix.data.data.provider.user.AccountRepository
import cn.evmerix.data.gzgst.etc.bean.ETCInfoBean
import cn.evmerix.data.gzgst.etc.bean.QueryBalanceResultBean
import cn.evmerix.data.gzgst.etc.repository.ETCRepository
import cn.evmerix.data.http.apiBean.ApiErrorBean
import com.google.gson.Gson
import com.belrero.gzgst.R

class BalanceQueryActivity : BaseHeadActivity() {
    /**
     * Parsed once in onCreate and read only through safe calls: the card number is sent with the
     * query, and the plate and plate colour are shown on success.
     */
    private var mETCBean: ETCInfoBean? = null
    private val mEtcRepository = ETCRepository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_balance_query)
        val bean = intent.getStringExtra("bean")
        // Uses the same "bean" key that start writes; everything else on this screen depends on
        // this parsed object.
        mETCBean = Gson().fromJson(bean, ETCInfoBean::class.java)
        initHead()
        initData()
        initListener()
    }

    private fun initHead() {
        baseHeadView.showTitle("余额查询")
        baseHeadView.showBackButton({ finish() })
    }

    private fun initData() {
        queryBalance()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the repository after the activity's own teardown, so the callback below belongs
        // to the query started in onCreate.
        mEtcRepository.onDestroy()
    }

    private fun queryBalance() {
        // Sends the card number and the fixed "qtk" value. The screen changes only inside this
        // callback, so the waiting view stays visible until a usable response arrives.
        mEtcRepository.queryETCCardBalance(
            mETCBean?.etcCardNo,
            "qtk",
            object : DataCallBack<QueryBalanceResultBean>() {
                // An error is shown as a toast and the screen closes, so the query can be started again.
                override fun onError(response: ApiErrorBean?) {
                    ToastHelper.ShowToast(response?.info, this@BalanceQueryActivity)
                    finish()
                }

                override fun onSuccess(data: QueryBalanceResultBean?) {
                    if (data != null) {
                        // Only respCode "0000" swaps the waiting view for the data layout. Any
                        // other code shows respMessage as a toast and leaves the waiting view in
                        // place.
                        if (TextUtils.equals(data.respCode, "0000")) {
                            findViewById<LinearLayout>(R.id.llData).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.waitingView).visibility = View.GONE
                            // The balance field from the response is formatted by MoneyHelper
                            // before display.
                            findViewById<TextView>(R.id.tvBalance).text =
                                MoneyHelper.`formatWith￥`(data.balance)
                            // The card number shown comes from the response's hltCardNo, not from
                            // the etcCardNo that was sent.
                            findViewById<TextView>(R.id.tvCardNo).text = data.hltCardNo
                            findViewById<TextView>(R.id.tvCarNo).text = mETCBean?.vehiclePlate
                            // Plate colour code: 0 blue, 1 yellow, 2 black, 3 white
                            when (mETCBean?.vehiclePlateColor?.toInt()) {
                                // A null colour, or a value outside 0 to 3, matches no branch and
                                // leaves tvCarColor with its layout text.
                                0 -> {
                                    findViewById<TextView>(R.id.tvCarColor).text = "蓝色"
                                }
                                1 -> {
                                    findViewById<TextView>(R.id.tvCarColor).text = "黄色"
                                }
                                2 -> {
                                    findViewById<TextView>(R.id.tvCarColor).text = "黑色"
                                }
                                3 -> {
                                    findViewById<TextView>(R.id.tvCarColor).text = "白色"
                                }
                            }
                            // The phone number comes from the logged-in user's passwordPhone, not
                            // from the card info.
                            findViewById<TextView>(R.id.tvPhone).text =
                                AccountRepository.getUser().passwordPhone
                        } else {
                            ToastHelper.ShowToast(data.respMessage, this@BalanceQueryActivity)
                        }
                    }
                }

                override fun onComplete() {}
            })
    }

    private fun initListener() {

    }

    companion object {
        /**
         * Serialises the bean to JSON under "bean" so onCreate can rebuild it with Gson.
         */
        fun start(mContext: Context, mETCBean: ETCInfoBean?) {
            val intent = Intent(mContext, BalanceQueryActivity::class.java)
            intent.putExtra("bean", Gson().toJson(mETCBean))
            mContext.startActivity(intent)
        }
    }
}
