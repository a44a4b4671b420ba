/*
 * getCache and saveCache round-trip the whole host set through Gson, so a save replaces every
 * field at once.
 */
package com.bratetix.commonapp.cache.host;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Server hosts handed out by the server, stored as one JSON string under key "HOSTCACHE". An empty
 * field keeps the built-in host in ApiUrls.
 */
public class HostCache implements Serializable {
    public String img_host;
    public String websocket_host;
    public String websocket_1v1;
    public String websocket_yuyin;
    public String rtc_url;
    public String websocket_secret;
    public String im_host;
    public String list_host;
    public String room_share_address;
    public String api_host;

    public static HostCache getCache(Application application) {
        String json = application.getSharedPreferences("HOSTCACHE", Context.MODE_PRIVATE).getString("HOSTCACHE", "");
        HostCache cache = null;
        // An empty or missing string, or JSON that Gson cannot parse, yields a new HostCache with
        // every field null; the result itself is never null.
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                cache = new Gson().fromJson(json, HostCache.class);
            } catch (Exception e) {
            }
        }
        return cache == null ? new HostCache() : cache;
    }

    public static void saveCache(Application application, HostCache cache) {
        // commit writes synchronously, so the hosts are on disk when this returns; a null cache is
        // stored as the JSON text null, which reads back as an empty HostCache.
        application.getSharedPreferences("HOSTCACHE", Context.MODE_PRIVATE).edit().putString("HOSTCACHE", new Gson().toJson(cache)).commit();
    }
}
