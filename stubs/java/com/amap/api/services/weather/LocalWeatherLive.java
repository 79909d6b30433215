/*
 * Stand-in for the search SDK com.amap.api.services (outside code bound to the provider's fixed
 * servers): a city's weather now (temperature in °C,
 * humidity in %).
 */
package com.amap.api.services.weather;

public class LocalWeatherLive {

    String city = "";
    String weather = "";
    String temperature = "";
    String humidity = "";
    String windDirection = "";
    String windPower = "";

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }
}
