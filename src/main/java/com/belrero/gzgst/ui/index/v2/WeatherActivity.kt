/*
 * Shows live and forecast weather for one city passed in through start, using the AMap
 * WeatherSearch service. onCreate sets up the header and city label, then fires a live query and a
 * forecast query asynchronously, and each result comes back through its own
 * OnWeatherSearchListener callback. The live callback fills temperature and humidity. The forecast
 * callback hands the day list to fillforecast, which places today's icons and up to three
 * following days into the layout.
 */
package com.belrero.gzgst.ui.index.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.evmerix.base.base.BaseActivity
import cn.evmerix.base.util.ToastHelper

import com.amap.api.services.core.AMapException
import com.amap.api.services.weather.LocalDayWeatherForecast
import com.amap.api.services.weather.LocalWeatherForecast
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearch.OnWeatherSearchListener
import com.amap.api.services.weather.WeatherSearchQuery
import com.belrero.gzgst.R
import com.belrero.gzgst.utils.WeatherStatusImage
import kotlinx.android.synthetic.main.weather_activity.*

class WeatherActivity : BaseActivity(), OnWeatherSearchListener {

    companion object {
        /**
         * Opens the screen for the given city. The name travels under the "cityName" extra, which
         * init reads back and which becomes the search key for both queries.
         */
        fun start(context: Context, cityName: String) {
            val intent = Intent(context, WeatherActivity::class.java)
            intent.putExtra("cityName", cityName)
            context.startActivity(intent)
        }
    }

    // Default query city, replaced in init by the intent extra before either search runs.
    private var cityname: String = "贵阳市"//城市中文或者citycode
    private var weatherforecast: LocalWeatherForecast? = null
    private var forecastlist: List<LocalDayWeatherForecast>? = null

    // Both searches assign these fields, so after onCreate they hold the forecast pair; the live
    // request was already started on its own WeatherSearch instance with this activity as its
    // listener.
    private lateinit var mquery: WeatherSearchQuery
    private lateinit var mweathersearch: WeatherSearch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.weather_activity)
        // init must run first, because both searches read cityname, which init loads from the
        // intent.
        init()
        //实况天气查询
        searchliveweather()
        //天气预报查询
        searchforcastsweather()
    }

    private fun init() {
        // Sizes the placeholder view to the status bar height so the content starts below it.
        statusBar.layoutParams = statusBar.layoutParams.apply {
            height = getStatusBarHeight()
        }
        cityname = intent.getStringExtra("cityName")
        tvCity.text = cityname
        ivBack.setOnClickListener {
            finish()
        }
    }


    private fun searchforcastsweather() {
        mquery = WeatherSearchQuery(cityname, WeatherSearchQuery.WEATHER_TYPE_FORECAST)//检索参数为城市中文或者citycode
        mweathersearch = WeatherSearch(this)
        mweathersearch.setOnWeatherSearchListener(this)
        mweathersearch.setQuery(mquery)
        mweathersearch.searchWeatherAsyn() //异步搜索
    }

    /**
     * 实况天气查询。
     */
    private fun searchliveweather() {
        mquery = WeatherSearchQuery(cityname, WeatherSearchQuery.WEATHER_TYPE_LIVE)//检索参数为城市中文或者citycode
        mweathersearch = WeatherSearch(this)
        mweathersearch.setOnWeatherSearchListener(this)
        mweathersearch.setQuery(mquery)
        mweathersearch.searchWeatherAsyn() //异步搜索
    }

    /**
     * 实况天气查询回调
     */
    override fun onWeatherLiveSearched(weatherLiveResult: LocalWeatherLiveResult?, rCode: Int) {
        // Any failure here, whether an error code or an empty live result, shows a toast and
        // closes the screen, unlike the forecast callback, which only shows a toast.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (weatherLiveResult?.liveResult != null) {
                val weatherlive = weatherLiveResult.liveResult
                tvWeather.text = weatherlive.temperature
                tvHumidity.text = "湿度" + weatherlive.humidity + "%"
            } else {
                ToastHelper.ShowToast("暂无天气信息", this)
                finish()
            }
        } else {
            ToastHelper.ShowToast("暂无天气信息", this)
            finish()
        }
    }

    /**
     * 天气预报查询回调
     */
    override fun onWeatherForecastSearched(
        weatherForecastResult: LocalWeatherForecastResult?,
        rCode: Int
    ) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // Requires a non-empty day list; an empty list is handled like an error code and
            // leaves the forecast views unchanged.
            if (weatherForecastResult?.forecastResult != null && weatherForecastResult.forecastResult.weatherForecast != null
                && weatherForecastResult.forecastResult.weatherForecast.size > 0) {
                val weatherforecast: LocalWeatherForecast = weatherForecastResult.forecastResult
                fillforecast(weatherforecast.weatherForecast)
            } else {
                ToastHelper.ShowToast("暂无最近天气信息", this)
            }
        } else {
            ToastHelper.ShowToast("暂无最近天气信息", this)
        }
    }


    private fun fillforecast(forecastlist: List<LocalDayWeatherForecast>) {
        // Entry 0 is today and sets its day and night icons as right-hand drawables, while entries
        // 1 to 3 fill the three next-day layouts. Further entries are ignored, and with fewer than
        // four entries the remaining layouts are not touched.
        forecastlist.withIndex().forEach {
            when (it.index) {
                0 -> {
                    tvDayStatus.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        WeatherStatusImage.getWhiteWeatherIcon(it.value.dayWeather),
                        0
                    )
                    tvNightStatus.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        WeatherStatusImage.getWhiteWeatherIcon(it.value.nightWeather),
                        0
                    )
                }
                1 -> {
                    showWeather(layoutTomorrow, it.value)
                }
                2 -> {
                    showWeather(layoutTheDayAfterTomorrow, it.value)
                }
                3 -> {
                    showWeather(layoutThreeDaysFromNow, it.value)
                }
            }
        }
    }

    private fun showWeather(layout: View, bean: LocalDayWeatherForecast) {
        // The three next-day layouts share these child IDs, so each lookup is scoped to the layout
        // passed in.
        val tvNextDate = layout.findViewById<TextView>(R.id.tvNextDate)
        val tvNextWeatherStatus = layout.findViewById<ImageView>(R.id.tvNextWeatherStatus)
        val tvNextWeather = layout.findViewById<TextView>(R.id.tvNextWeather)

        tvNextDate.text = getShowDate(bean)
        tvNextWeatherStatus.setImageResource(
            WeatherStatusImage.getWhiteWeatherIcon(bean.dayWeather)
        )
        // Left-justifies the day value and right-justifies the night value to three characters
        // each, e.g. dayTemp 25 and nightTemp 8 give "25°/ 8°".
        tvNextWeather.text = String.format("%-3s/%3s", bean.dayTemp + "°", bean.nightTemp + "°")
    }

    private fun getShowDate(bean: LocalDayWeatherForecast): String {
        val date = bean.date
        // Expects year, month and day joined by dashes and keeps only the month and day, so parts
        // [yyyy, MM, dd] yield "MM/dd" followed by the weekday.
        val items = date.split("-").toTypedArray()
        // Maps 1 to 7 as Monday through Sunday; any other number gives an empty weekday and leaves
        // a trailing space in the result.
        val week: String = when (bean.week.toInt()) {
            1 -> "星期一"
            2 -> "星期二"
            3 -> "星期三"
            4 -> "星期四"
            5 -> "星期五"
            6 -> "星期六"
            7 -> "星期日"
            else -> ""
        }
        return items[1] + "/" + items[2] + " " + week
    }

}
