package com.bratetix.commonapp.cache.channel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * The install channel, stored as one JSON string under key "CHANNELCAHCE" (spelled so on purpose).
 * channelId is sent as "u" with every login when not empty.
 */
public class ChannelCache implements Serializable {
    public String channelId;

    public static ChannelCache getCache(Application application) {
        SharedPreferences preferences = application.getSharedPreferences("CHANNELCAHCE", Context.MODE_PRIVATE);
        String json = preferences.getString("CHANNELCAHCE", "");
        ChannelCache cache = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                cache = new Gson().fromJson(json, ChannelCache.class);
            } catch (Exception e) {
            }
        }
        return cache == null ? new ChannelCache() : cache;
    }
}
