/*
 * Holds six video push settings, each kept as a string exactly as it is read; getCache reads the
 * stored copy through Gson, the setters change fields in memory, and saveCache writes the whole
 * object back.
 */
package com.bratetix.commonapp.cache.pushvideo;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Video push parameters given with the user query, stored as one JSON string under key
 * "PUSHPARAMCACHE".
 */
public class PushParamCache implements Serializable {
    /**
     * Nothing here parses these values into numbers, so a value that is not a number is stored
     * unchanged.
     */
    public String push_video_fps;
    public String push_video_IFrame;
    public String push_video_KBitrate_h;
    public String push_video_KBitrate_l;
    public String push_video_KBitrate_m;
    public String push_video_w;

    /**
     * The setters only change this object; a value is kept across runs only after saveCache.
     */
    public void setPush_video_fps(String push_video_fps) {
        this.push_video_fps = push_video_fps;
    }

    public void setPush_video_IFrame(String push_video_IFrame) {
        this.push_video_IFrame = push_video_IFrame;
    }

    public void setPush_video_KBitrate_h(String push_video_KBitrate_h) {
        this.push_video_KBitrate_h = push_video_KBitrate_h;
    }

    public void setPush_video_KBitrate_l(String push_video_KBitrate_l) {
        this.push_video_KBitrate_l = push_video_KBitrate_l;
    }

    public void setPush_video_KBitrate_m(String push_video_KBitrate_m) {
        this.push_video_KBitrate_m = push_video_KBitrate_m;
    }

    public void setPush_video_w(String push_video_w) {
        this.push_video_w = push_video_w;
    }

    public static PushParamCache getCache(Application application) {
        String json = application.getSharedPreferences("PUSHPARAMCACHE", Context.MODE_PRIVATE).getString("PUSHPARAMCACHE", "");
        PushParamCache cache = null;
        // Missing or unreadable JSON gives a new object with every field null, so callers need
        // their own defaults.
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                cache = new Gson().fromJson(json, PushParamCache.class);
            } catch (Exception e) {
            }
        }
        return cache == null ? new PushParamCache() : cache;
    }

    public static void saveCache(Application application, PushParamCache cache) {
        // commit writes synchronously; saving null stores the JSON text null, which getCache turns
        // back into an empty object.
        application.getSharedPreferences("PUSHPARAMCACHE", Context.MODE_PRIVATE).edit().putString("PUSHPARAMCACHE", new Gson().toJson(cache)).commit();
    }
}
