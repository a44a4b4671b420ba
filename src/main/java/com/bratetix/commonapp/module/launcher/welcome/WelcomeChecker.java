/*
 * Fetches the welcome images and writes them to WelcomeCache. Nothing is returned or posted, so
 * the result only takes effect when LauncherActivity reads the cache on a later start. Only a 200
 * reply that has data is saved.
 */
package com.bratetix.commonapp.module.launcher.welcome;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.welcome.WelcomeCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.launcher.ImgItem;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;
import lib.okhttp.simple.RequestParam;

/**
 * Asks the server for the welcome pages and keeps them for the next start; the launcher shows the
 * welcome screen while some are kept.
 */
public class WelcomeChecker {
    private final Application application;

    public WelcomeChecker(Application application) {
        this.application = application;
    }

    public void queryWelcome() {
        // The URL is the API base plus "v6/" and the iosWelcome endpoint. The request sends empty
        // parameters, and only a success handler is supplied.
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.iosWelcome, new RequestParam(), new HttpListener() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    WelcomeResponse response = new Gson().fromJson(result, WelcomeResponse.class);
                    // When the code is not 200 or data is missing, the cached items are left as
                    // they were.
                    if ("200".equals(response.api_code) && response.data != null) {
                        WelcomeCache.saveItems(application, response.data);
                    }
                } catch (Exception e) {
                    // Parse errors are only reported and never shown, since this class holds no
                    // screen.
                    HttpHelper.getInstance(application).reportParseError(message, result);
                }
            }
        });
    }

    /**
     * The reply shape: the common code and message plus the list of images.
     */
    static class WelcomeResponse extends ResponseResult {
        ArrayList<ImgItem> data;
    }
}
