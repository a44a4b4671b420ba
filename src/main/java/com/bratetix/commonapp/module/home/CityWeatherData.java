package com.bratetix.commonapp.module.home;

/**
 * The weather of the user's city, posted when the weather request succeeds.
 */
public class CityWeatherData {
    public String city;
    public String tmp;
    public String wea;
}
