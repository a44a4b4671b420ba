package com.bratetix.commonapp.helper.ad.query;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

/**
 * Asks the server for the app configuration and keeps it in ConfigCache; a failed request keeps
 * the configuration stored before.
 */
public class ConfigLoader {
    private final Application application;

    public ConfigLoader(Application application) {
        this.application = application;
    }

    public void loadConfig() {
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.config, null, new HttpListener() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    ConfigResponse response = new Gson().fromJson(result, ConfigResponse.class);
                    if ("200".equals(response.getApi_code()) && response.data != null) {
                        ConfigCache.saveCache(application, response.data);
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(application).reportParseError(message, result);
                }
            }
        });
    }

    private static class ConfigResponse extends ResponseResult {
        ConfigCache data;
    }
}
