package com.bratetix.commonapp.cache.txt;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Tips given by the server, stored as one JSON string under key "TIPCACHE": a launch tip that
 * blocks the app, a home tip shown on first launch, and the room marquee message.
 */
public class TipCache implements Serializable {
    public String app_launch_tip;
    public String home_tip;
    public String room_marquee_msg;
    public String room_marquee_msg_url;

    /**
     * True when the server gave a launch tip: the app is not to be used and only the tip shows.
     */
    public boolean isNoUse() {
        return !StringUtil.isEmptyOrNull(app_launch_tip);
    }

    public boolean hasHomeTip() {
        return !StringUtil.isEmptyOrNull(home_tip);
    }

    public static TipCache getCache(Application application) {
        String json = application.getSharedPreferences("TIPCACHE", Context.MODE_PRIVATE).getString("TIPCACHE", "");
        TipCache cache = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                cache = new Gson().fromJson(json, TipCache.class);
            } catch (Exception e) {
            }
        }
        return cache == null ? new TipCache() : cache;
    }

    public static void saveCache(Application application, TipCache cache) {
        application.getSharedPreferences("TIPCACHE", Context.MODE_PRIVATE).edit().putString("TIPCACHE", new Gson().toJson(cache)).commit();
    }
}
