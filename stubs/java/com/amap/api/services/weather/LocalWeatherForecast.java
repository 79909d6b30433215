/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): a city's forecast, today first.
 */
package com.amap.api.services.weather;

import java.util.List;

public class LocalWeatherForecast {

    private final String city;
    private final List<LocalDayWeatherForecast> weatherForecast;

    public LocalWeatherForecast(String city, List<LocalDayWeatherForecast> weatherForecast) {
        this.city = city;
        this.weatherForecast = weatherForecast;
    }

    public String getCity() {
        return city;
    }

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return weatherForecast;
    }
}
