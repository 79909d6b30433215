/*
 * Shows the detail of one combined travel scheme and routes taps on its stops to information
 * pages, a rural travel screen or AMap driving navigation. A caller passes the scheme through
 * start, which serialises it to JSON in the intent. onCreate decodes it into the bean property,
 * and every later step reads its comTraveVOList. initView picks a four-stop or two-stop panel by
 * list size, and initListener wires the panel, buy and navigation taps by schemeKey. The stop list
 * is indexed directly, so each tap handler assumes the entries and coordinates it reads are
 * present.
 */
package com.belrero.gzgst.ui.index.function_line_selection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.data.gzgst.custom.bean.travel.ComplexTravelBean.TraveListBean
import cn.evmerix.data.gzgst.gd.bean.PoiBean

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.google.gson.Gson
import com.belrero.gzgst.R
import com.belrero.gzgst.helper.CommonHelper
import com.belrero.gzgst.ui.index.function_rural_travel.RuralTravelActivity
import com.belrero.gzgst.web.WebActivityHelper

class ComplexLineDetailActivity : BaseHeadActivity() {
    companion object {

        /**
         * Gson turns the bean into a JSON string under the "bean" extra, because the intent
         * carries only text; onCreate reads the same key back.
         */
        fun start(context: Context, bean: TraveListBean) {
            val intent = Intent(context, ComplexLineDetailActivity::class.java)
            intent.putExtra("bean", Gson().toJson(bean))
            context.startActivity(intent)
        }

    }

    /**
     * Null until onCreate decodes the extra, and it stays null if the extra is missing, because
     * Gson returns null for a null string.
     */
    var bean: TraveListBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the init methods below, since each looks up views by id;
        // bean is decoded before initHead because the title reads it.
        setContentView(R.layout.activity_complex_line_detail)
        val beanStr = intent.getStringExtra("bean")
        bean = Gson().fromJson(beanStr, TraveListBean::class.java)
        initHead()
        initView()
        initListener()
    }

    private fun initHead() {
        // With a null bean or schemeValue, the string template renders the text null before the
        // suffix.
        getBaseHeadView().showTitle("${bean?.schemeValue}详情")
        getBaseHeadView().showBackButton(View.OnClickListener {
            finish()
        })
    }

    private fun initView() {
        // Only lists of exactly four or two entries reveal a panel; any other size, or a null
        // list, leaves both panels at their layout visibility. The four-stop panel shows station
        // names and the two-stop panel shows line names.
        if (bean?.comTraveVOList?.size == 4) {
            findViewById<RelativeLayout>(R.id.rlFourStation).visibility = View.VISIBLE
            findViewById<TextView>(R.id.fromLocation).text = bean?.comTraveVOList?.get(0)?.stationName
            findViewById<TextView>(R.id.toLocation).text = bean?.comTraveVOList?.get(1)?.stationName
            findViewById<TextView>(R.id.fromLocation3).text = bean?.comTraveVOList?.get(2)?.stationName
            findViewById<TextView>(R.id.toLocation3).text = bean?.comTraveVOList?.get(3)?.stationName
            findViewById<TextView>(R.id.buyTicket).text = "购票"
        }
        if (bean?.comTraveVOList?.size == 2) {
            findViewById<RelativeLayout>(R.id.rlRu).visibility = View.VISIBLE
            findViewById<TextView>(R.id.fromLocationRu).text = bean?.comTraveVOList?.get(0)?.lineName
            findViewById<TextView>(R.id.toLocationRu).text = bean?.comTraveVOList?.get(1)?.lineName
        }
    }

    private fun initListener() {
        // Scheme keys 1 to 5 open their information page on a tap of the two-stop panel, as the
        // buy button below does.
        when (bean?.schemeKey) {
            "1" -> findViewById<RelativeLayout>(R.id.Ru).setOnClickListener { WebActivityHelper.jumpToRailwayInformation(this) }
            "2" -> findViewById<RelativeLayout>(R.id.Ru).setOnClickListener { WebActivityHelper.jumpToWaterwayInformation(this) }
            "3" -> findViewById<RelativeLayout>(R.id.Ru).setOnClickListener { WebActivityHelper.jumpToAviationInformation(this) }
            "4" -> findViewById<RelativeLayout>(R.id.Ru).setOnClickListener { WebActivityHelper.jumpToBusInformation(this) }
            "5" -> findViewById<RelativeLayout>(R.id.Ru).setOnClickListener { WebActivityHelper.jumpToSubwayInformation(this) }
            "6" -> if (bean?.comTraveVOList?.size == 2) {
                // For scheme 6 with a two-entry list, the second entry becomes the start and the
                // first the destination, the reverse of the order shown in the panel. The local
                // bean shadows the property, so the property is reached as this.bean; a missing
                // lat or lng throws through !! when the panel is tapped.
                findViewById<RelativeLayout>(R.id.Ru).setOnClickListener(View.OnClickListener {
                    val beanStart = PoiBean()
                    beanStart.name = bean?.comTraveVOList?.get(1)?.lineName
                    beanStart.lat = bean?.comTraveVOList?.get(1)?.lat?.toDouble()!!
                    beanStart.lon = bean?.comTraveVOList?.get(1)?.lng?.toDouble()!!
                    beanStart.address = bean?.comTraveVOList?.get(1)?.stationName
                    val bean = PoiBean()
                    bean.name = this.bean?.comTraveVOList?.get(0)?.lineName
                    bean.lat = this.bean?.comTraveVOList?.get(0)?.lat?.toDouble()!!
                    bean.lon = this.bean?.comTraveVOList?.get(0)?.lng?.toDouble()!!
                    bean.address = this.bean?.comTraveVOList?.get(0)?.stationName
                    RuralTravelActivity.start(this, beanStart, bean)
                })
            }
        }
        // The same keys drive the buy button. For scheme 6 it acts only on a four-entry list, and
        // any other key leaves the tap without effect.
        findViewById<TextView>(R.id.buyTicket).setOnClickListener({
            when (bean?.schemeKey) {
                "1" -> WebActivityHelper.jumpToRailwayInformation(this)
                "2" -> WebActivityHelper.jumpToWaterwayInformation(this)
                "3" -> WebActivityHelper.jumpToAviationInformation(this)
                "4" -> WebActivityHelper.jumpToBusInformation(this)
                "5" -> WebActivityHelper.jumpToSubwayInformation(this)
                "6" -> if (bean?.comTraveVOList?.size == 4) {
                    // If the user is not logged in, the login screen opens instead.
                    if (CommonHelper.isLogin(this)) {
                        // Here the third entry is the start and the second the destination, both
                        // named by station name rather than line name.
                        val beanStart = PoiBean()
                        beanStart.name = bean?.comTraveVOList?.get(2)?.stationName
                        beanStart.lat = bean?.comTraveVOList?.get(2)?.lat?.toDouble()!!
                        beanStart.lon = bean?.comTraveVOList?.get(2)?.lng?.toDouble()!!
                        beanStart.address = bean?.comTraveVOList?.get(2)?.stationName
                        val bean = PoiBean()
                        bean.name = this.bean?.comTraveVOList?.get(1)?.stationName
                        bean.lat = this.bean?.comTraveVOList?.get(1)?.lat?.toDouble()!!
                        bean.lon = this.bean?.comTraveVOList?.get(1)?.lng?.toDouble()!!
                        bean.address = this.bean?.comTraveVOList?.get(1)?.stationName
                        RuralTravelActivity.start(this, beanStart, bean)
                    }
                }
            }
        })

        findViewById<TextView>(R.id.nav).setOnClickListener({

            // Drives from the first entry to the second with no waypoints, opening AMap's route
            // page in navigation mode; a null list or coordinate throws through !!.
            val  poi = Poi(bean?.comTraveVOList!!.get(0)?.stationName,
                    LatLng(bean?.comTraveVOList!!.get(0)?.lat!!.toDouble(), bean?.comTraveVOList!!.get(0)?.lng!!.toDouble()), "")

            val  poi2 = Poi(bean?.comTraveVOList!!.get(1)?.stationName,
                    LatLng(bean?.comTraveVOList!!.get(1)?.lat!!.toDouble(), bean?.comTraveVOList!!.get(1)?.lng!!.toDouble()), "")
            AmapNaviPage.getInstance().showRouteActivity(this, AmapNaviParams(poi,null,poi2, AmapNaviType.DRIVER,AmapPageType.NAVI), null)
        })

        findViewById<TextView>(R.id.nav2).setOnClickListener({

            // The second navigation button covers the third and fourth entries, the second pair of
            // the four-stop panel.
            val  poi = Poi(bean?.comTraveVOList!!.get(2)?.stationName,
                    LatLng(bean?.comTraveVOList!!.get(2)?.lat!!.toDouble(), bean?.comTraveVOList!!.get(2)?.lng!!.toDouble()), "")

            val  poi2 = Poi(bean?.comTraveVOList!!.get(3)?.stationName,
                    LatLng(bean?.comTraveVOList!!.get(3)?.lat!!.toDouble(), bean?.comTraveVOList!!.get(3)?.lng!!.toDouble()), "")
            AmapNaviPage.getInstance().showRouteActivity(this, AmapNaviParams(poi,null,poi2, AmapNaviType.DRIVER,AmapPageType.NAVI), null)
        })
    }

    /**
     * Only defers to the base class; the activity holds nothing of its own to release.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
}
