package com.bratetix.commonapp.cache.screen;

import android.app.Application;
import android.content.Context;

/**
 * The screen height in pixels, kept under key "SCREENCACHE"; until one was stored it is the
 * display's height.
 */
public class ScreenCache {
    public int screenHeight;

    public static ScreenCache getCache(Application application) {
        ScreenCache cache = new ScreenCache();
        cache.screenHeight = application.getSharedPreferences("SCREENCACHE", Context.MODE_PRIVATE)
                .getInt("SCREENCACHE", application.getResources().getDisplayMetrics().heightPixels);
        return cache;
    }
}
