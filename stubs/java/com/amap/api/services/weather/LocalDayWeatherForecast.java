/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): one day of a forecast: date "yyyy-MM-dd",
 * week "1" (Monday) to "7" (Sunday), weather by day and night, temperatures in °C.
 */
package com.amap.api.services.weather;

public class LocalDayWeatherForecast {

    String date = "";
    String week = "";
    String dayWeather = "";
    String nightWeather = "";
    String dayTemp = "";
    String nightTemp = "";

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }
}
