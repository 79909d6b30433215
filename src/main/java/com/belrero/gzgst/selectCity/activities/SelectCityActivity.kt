/*
 * Lists the city the caller located plus the cities fetched for PROVINCE, and returns the one
 * tapped. onCreate shows the located name and binds a ListView to the cities list. loadCities then
 * asks the district endpoint for the province with one level of children and fills that same list
 * from the reply. choose is the only exit that sets a result, and the pending request is cancelled
 * in onDestroy.
 */
package com.belrero.gzgst.selectCity.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ArrayAdapter

import cn.evmerix.base.base.BaseHeadActivity
import cn.evmerix.base.util.ToastHelper
import cn.evmerix.data.http.ApiBuild
import cn.evmerix.data.http.ApiConfig

import com.belrero.gzgst.R
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_select_city.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Picks the city the home tab shows: the located city ("locationCity") first, then the province's
 * cities from the map provider's district list. Started for a result; a pick answers
 * [RESULT_CITY] with "cityName".
 */
class SelectCityActivity : BaseHeadActivity() {

    companion object {
        const val RESULT_CITY = 2
        const val PROVINCE = "贵州省"
        private const val KEY = "YOUR_AMAP_KEY"
    }

    /**
     * Retrofit API for the district request; encoded = true keeps the slashes of the full path as
     * they are instead of escaping them.
     */
    interface DistrictService {
        @GET("{path}")
        fun district(@Path(value = "path", encoded = true) url: String, @QueryMap params: Map<String, String>): Call<JsonObject>
    }

    private val cities = ArrayList<String>()
    private var call: Call<JsonObject>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_city)
        baseHeadView.showBackButton { finish() }
        baseHeadView.showTitle("选择城市")
        val located = intent.getStringExtra("locationCity")
        tvLocationCity.text = if (TextUtils.isEmpty(located)) "定位中" else located
        // isEmpty is true for null, so the !! only runs on a non-empty name; while the city is
        // still being located, a tap does nothing.
        tvLocationCity.setOnClickListener { if (!TextUtils.isEmpty(located)) choose(located!!) }
        lvCity.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, cities)
        lvCity.setOnItemClickListener { _, _, position, _ -> choose(cities[position]) }
        loadCities()
    }

    private fun loadCities() {
        // subdistrict 1 asks for the matched province plus one level below it, and the reply is
        // read below as districts[0].districts[].name.
        val params = mapOf("key" to KEY, "keywords" to PROVINCE, "subdistrict" to "1")
        val url = ApiConfig.baseUrl(ApiConfig.BASE_GD_DOMAIN_TEST, "amap/") + "v3/config/district"
        call = ApiBuild.getRetrofit().create(DistrictService::class.java).district(url, params)
        call?.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val body = response.body()
                val provinces = body?.getAsJsonArray("districts")
                // A status other than "1", a missing body or an empty districts array each count
                // as failure and leave the list as it was.
                if (body == null || body.get("status")?.asString != "1" || provinces == null || provinces.size() == 0) {
                    ToastHelper.ShowToast("城市列表加载失败", this@SelectCityActivity)
                    return
                }
                cities.clear()
                provinces[0].asJsonObject.getAsJsonArray("districts")?.forEach { cities.add(it.asJsonObject.get("name").asString) }
                (lvCity.adapter as ArrayAdapter<*>).notifyDataSetChanged()
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // Cancelling in onDestroy also ends up here, and the isCanceled check keeps that
                // case from showing a network toast.
                if (!call.isCanceled) ToastHelper.ShowToast("网络不稳定，请重试", this@SelectCityActivity)
            }
        })
    }

    private fun choose(city: String) {
        setResult(RESULT_CITY, Intent().putExtra("cityName", city))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        call?.cancel()
    }
}
