/*
 * getPlayMode reads the stored mode back through Gson and savePlayMode writes the whole object;
 * nothing here checks the range of playmode.
 */
package com.bratetix.commonapp.cache.music;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * The music play mode (0, 1 or 2, cycled by the play list screen), stored under key
 * "MUSICPLAYMODE".
 */
public class MusicPlayCache implements Serializable {
    /**
     * Any int Gson reads is kept, even one outside 0 to 2.
     */
    public int playmode;

    public static MusicPlayCache getPlayMode(Application application) {
        String json = application.getSharedPreferences("MUSICPLAYMODE", Context.MODE_PRIVATE).getString("MUSICPLAYMODE", "");
        MusicPlayCache cache = null;
        // Missing or unreadable JSON gives a new cache whose playmode is 0, the int default.
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                cache = new Gson().fromJson(json, new MusicPlayCacheType().getType());
            } catch (Exception e) {
            }
        }
        return cache == null ? new MusicPlayCache() : cache;
    }

    public static void savePlayMode(Application application, MusicPlayCache cache) {
        // commit writes synchronously before returning.
        application.getSharedPreferences("MUSICPLAYMODE", Context.MODE_PRIVATE).edit().putString("MUSICPLAYMODE", new Gson().toJson(cache)).commit();
    }
}
