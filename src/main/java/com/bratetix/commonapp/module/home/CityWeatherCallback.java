/*
 * Turns a weather HTTP response into a CityWeatherData event. The JSON body is parsed with Gson.
 * When its api code is "200", the address, tmp and wea fields are copied into the event, which is
 * posted on the default EventBus.
 */
package com.bratetix.commonapp.module.home;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.home.CityWeatherResponse;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

class CityWeatherCallback extends HttpListener {
    final CityWeatherLoader loader;

    CityWeatherCallback(CityWeatherLoader cityWeatherLoader) {
        this.loader = cityWeatherLoader;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        super.onFailure(callMessage, throwable);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        super.onSuccess(callMessage, result);
        try {
            CityWeatherResponse cityWeatherResponse = new Gson().fromJson(result, CityWeatherResponse.class);
            // Any other code posts nothing. A null body from Gson or a null api code throws here
            // and lands in the catch below.
            if (cityWeatherResponse.getApi_code().equals("200")) {
                CityWeatherData cityWeatherData = new CityWeatherData();
                cityWeatherData.city = cityWeatherResponse.data.address;
                cityWeatherData.tmp = cityWeatherResponse.data.tmp;
                cityWeatherData.wea = cityWeatherResponse.data.wea;
                EventBus.getDefault().post(cityWeatherData);
            }
        } catch (Exception e) {
            // Errors in parsing or copying go to HttpHelper's parse-error path. The callback keeps
            // the loader so it can pass the loader's Application to that path.
            HttpHelper.getInstance(this.loader.application).onParseError(callMessage, result);
        }
    }
}
