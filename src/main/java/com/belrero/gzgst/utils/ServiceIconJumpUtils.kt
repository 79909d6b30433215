/*
 * Turns a tapped service icon into navigation. A non-empty web address always opens the in-app web
 * page; otherwise the string code picks which screen to start. Several codes share one activity
 * and differ only by a numeric argument passed to it. Codes 12, 27, 28, 31, 32 and 35 first ask
 * CommonHelper.isLogin and continue only when it returns true. Nothing is stored between calls, so
 * each call depends only on its arguments and the login check.
 */
package com.belrero.gzgst.utils

import android.content.Context
import android.text.TextUtils

import com.belrero.gzgst.helper.CommonHelper
import com.belrero.gzgst.ui.index.function_rural_travel.RuralTravelActivity
import com.belrero.gzgst.ui.index.v1.HotLineActivity
import com.belrero.gzgst.ui.index.v1.RealTimeReportingActivity
import com.belrero.gzgst.ui.index.v2.BlacklistQueryActivity
import com.belrero.gzgst.ui.index.v2.ETCActivityV2
import com.belrero.gzgst.ui.index.v2.HighWayServiceActivity
import com.belrero.gzgst.ui.index.v2.RealTimeTrafficStatusActivity
import com.belrero.gzgst.ui.index.v2.SurroundServiceActivity
import com.belrero.gzgst.ui.index.v2.TrafficHubActivity_V2
import com.belrero.gzgst.ui.index.v3.GovernmentQueryActivity
import com.belrero.gzgst.ui.index.v3.InfomationActivity
import com.belrero.gzgst.ui.index.v3.NetworkRentActivity
import com.belrero.gzgst.ui.index.v3.NetworkTaxiActivity
import com.belrero.gzgst.ui.index.v3.ProvincialRoadNetworkActivity
import com.belrero.gzgst.ui.index.v3.StatuteActivity
import com.belrero.gzgst.ui.mine.EvaluationRecordActivity
import com.belrero.gzgst.web.WebActivity
import com.belrero.gzgst.web.WebActivityHelper

/**
 *点击服务图标 跳转
 */
class ServiceIconJumpUtils {

    companion object {

        /**
         * type is compared as an exact string, so values such as "01" or " 1" match no branch. Any
         * code without a branch returns without starting anything.
         */
        fun jumpToEvent(mContext:Context,type:String,h5Url:String?){
            // TextUtils.isEmpty treats null and "" alike, so a present h5Url overrides type
            // entirely and the !! only runs on a non-null value.
            if(!TextUtils.isEmpty(h5Url)){
                WebActivity.start(mContext,h5Url!!)
                return
            }

            when(type){
                "1"->{
                    RealTimeTrafficStatusActivity.start(mContext)
                }
                "2"->{
                    // Codes 2 to 5 open the same screen and differ only by the argument, which is
                    // the code minus 1; for example, code 3 passes 2.
                    HighWayServiceActivity.start(mContext,1)
                }
                "3"->{
                    HighWayServiceActivity.start(mContext,2)
                }
                "4"->{
                    HighWayServiceActivity.start(mContext,3)
                }
                "5"->{
                    HighWayServiceActivity.start(mContext,4)
                }
                "6"->{

                }
                "7"->{
                    ETCActivityV2.start(mContext)
                }
                "8"->{
                    WebActivityHelper.jumpToBusInformation(mContext)
                }
                "9"->{
                    WebActivityHelper.jumpToSubwayInformation(mContext)
                }
                "10"->{
                    NetworkTaxiActivity.start(mContext)
                }
                "11"->{
                    NetworkRentActivity.start(mContext)
                }
                "12"->{
                    // Rural travel starts only when isLogin returns true; otherwise this function
                    // does nothing more for code 12.
                    if(CommonHelper.isLogin(mContext)){
                        RuralTravelActivity.start(mContext)
                    }
                }
                "13"->{
                    WebActivityHelper.jumpToAviationInformation(mContext)
                }
                "14"->{
                    WebActivityHelper.jumpToRailwayInformation(mContext)
                }
                "15"->{
                    WebActivityHelper.jumpToWaterwayInformation(mContext)

                }
                "16"->{
                    // The bus-ticket jump gets three empty strings and, as the last argument, the
                    // current time in milliseconds written as a decimal string.
                    WebActivityHelper.jumpToBuyBusTicket(mContext,"","","",System.currentTimeMillis().toString())
                }
                "17"->{

                }
                "18"->{
                    TrafficHubActivity_V2.start(mContext)
                }
                "19"->{
                    // Codes 19 to 26 map onto arguments 1 to 8, each being the code minus 18; for
                    // example, code 23 passes 5.
                    SurroundServiceActivity.start(mContext,1)
                }
                "20"->{
                    SurroundServiceActivity.start(mContext,2)
                }
                "21"->{
                    SurroundServiceActivity.start(mContext,3)
                }
                "22"->{
                    SurroundServiceActivity.start(mContext,4)
                }
                "23"->{
                    SurroundServiceActivity.start(mContext,5)
                }
                "24"->{
                    SurroundServiceActivity.start(mContext,6)
                }
                "25"->{
                    SurroundServiceActivity.start(mContext,7)
                }
                "26"->{
                    SurroundServiceActivity.start(mContext,8)
                }
                "27"->{
                    // Codes 27, 28, 31, 32 and 35 use the same login gate as code 12: when isLogin
                    // returns false, no screen is started here.
                    if(CommonHelper.isLogin(mContext)){
                        WebActivityHelper.jumpToViolationEnquiry(mContext)
                    }
                }
                "28"->{
                    if(CommonHelper.isLogin(mContext)){
                        BlacklistQueryActivity.start(mContext)
                    }
                }
                "29"->{
                    StatuteActivity.start(mContext)
                }
                "30"->{
                    HotLineActivity.start(mContext)
                }
                "31"->{
                    if(CommonHelper.isLogin(mContext)){
                        RealTimeReportingActivity.start(mContext)
                    }
                }
                "32"->{
                    if(CommonHelper.isLogin(mContext)){
                        EvaluationRecordActivity.start(mContext,false)
                    }
                }
                "34"->{
                    // There is no branch for "33", so that code falls through with no action.
                    ProvincialRoadNetworkActivity.start(mContext)
                }
                "35"->{
                    if(CommonHelper.isLogin(mContext)){
                        GovernmentQueryActivity.start(mContext)
                    }
                }
                "36"->{
                    InfomationActivity.start(mContext)
                }

            }
        }
    }


}
