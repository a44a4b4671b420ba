/*
 * Starts a weather request. loadWeather sends a GET to the v6/weather/info endpoint on the
 * configured API host, and CityWeatherCallback posts the parsed result as an event.
 */
package com.bratetix.commonapp.module.home;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

public class CityWeatherLoader {
    Application application;

    public CityWeatherLoader(Application application) {
        this.application = application;
    }

    public void loadWeather(String city) {
        RequestParam params = new HttpHelper.RequestParams();
        // An empty or null city sends the request with no city parameter at all.
        if (!StringUtil.isEmptyOrNull(city)) {
            params.add("city", city);
        }
        HttpHelper.getInstance(this.application).get(ApiUrls.apiHost + "v6/weather/info?", params, new CityWeatherCallback(this));
    }
}
