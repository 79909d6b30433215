/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): weather through the backend stand-in
 * (ServiceClient): the live weather or the forecast of the city of the query (its name or code) as
 * stored there. An unknown city gives an error code.
 */
package com.amap.api.services.weather;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * searchWeatherAsyn takes the query and its type when called, so a later setQuery does not change
 * a search already started; deliver builds the live or forecast result from the JSON, and a null
 * answer gives a result whose live or forecast part is null.
 */
public class WeatherSearch {

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public WeatherSearchQuery getQuery() {
        return query;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery asked = query;
        final boolean live = asked.getType() == WeatherSearchQuery.WEATHER_TYPE_LIVE;
        ServiceClient.async(new ServiceClient.Answer<JsonObject>() {
            @Override
            public JsonObject ask() throws AMapException {
                Map<String, String> params = new LinkedHashMap<>();
                params.put("city", asked.getCity());
                params.put("type", live ? "live" : "forecast");
                return ServiceClient.get("weather", params);
            }

            @Override
            public void deliver(JsonObject o, int code) {
                if (listener == null) return;
                if (live) {
                    LocalWeatherLive w = null;
                    if (o != null) {
                        w = new LocalWeatherLive();
                        w.city = ServiceClient.text(o, "city");
                        w.weather = ServiceClient.text(o, "weather");
                        w.temperature = ServiceClient.text(o, "temperature");
                        w.humidity = ServiceClient.text(o, "humidity");
                        w.windDirection = ServiceClient.text(o, "windDirection");
                        w.windPower = ServiceClient.text(o, "windPower");
                    }
                    listener.onWeatherLiveSearched(new LocalWeatherLiveResult(asked, w), code);
                } else {
                    LocalWeatherForecast f = null;
                    if (o != null) {
                        List<LocalDayWeatherForecast> days = new ArrayList<>();
                        for (JsonElement e : ServiceClient.array(o, "days")) {
                            JsonObject d = e.getAsJsonObject();
                            LocalDayWeatherForecast day = new LocalDayWeatherForecast();
                            day.date = ServiceClient.text(d, "date");
                            day.week = ServiceClient.text(d, "week");
                            day.dayWeather = ServiceClient.text(d, "dayWeather");
                            day.nightWeather = ServiceClient.text(d, "nightWeather");
                            day.dayTemp = ServiceClient.text(d, "dayTemp");
                            day.nightTemp = ServiceClient.text(d, "nightTemp");
                            days.add(day);
                        }
                        f = new LocalWeatherForecast(ServiceClient.text(o, "city"), days);
                    }
                    listener.onWeatherForecastSearched(new LocalWeatherForecastResult(asked, f), code);
                }
            }
        });
    }
}
