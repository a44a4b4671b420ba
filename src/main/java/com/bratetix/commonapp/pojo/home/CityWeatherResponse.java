package com.bratetix.commonapp.pojo.home;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The weather of the user's city: address is the city name, tmp the temperature, wea the weather.
 */
public class CityWeatherResponse extends ResponseResult {

    public Weather data;

    public static class Weather {
        public String address;
        public String tmp;
        public String wea;
    }
}
