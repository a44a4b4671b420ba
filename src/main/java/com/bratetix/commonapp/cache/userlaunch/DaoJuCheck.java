package com.bratetix.commonapp.cache.userlaunch;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.util.StringUtil;

/**
 * Whether the props-expiry tip is still wanted today, stored as one JSON string under key
 * "DAOJUCHECK". A new day wants it again.
 */
public class DaoJuCheck implements Serializable {
    public String day;
    public boolean check = true;

    /**
     * Starts a new day's state when the stored day is not today.
     */
    public void onCheck() {
        String today = today();
        if (!today.equals(day)) {
            day = today;
            check = true;
        }
    }

    public boolean needCheck() {
        return check;
    }

    /**
     * false: no more tips today; true: tip again.
     */
    public void checkToday(boolean check) {
        day = today();
        this.check = check;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public static DaoJuCheck getCache(Application application) {
        String json = application.getSharedPreferences("DAOJUCHECK", Context.MODE_PRIVATE).getString("DAOJUCHECK", "");
        DaoJuCheck cache = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                cache = new Gson().fromJson(json, DaoJuCheck.class);
            } catch (Exception e) {
            }
        }
        return cache == null ? new DaoJuCheck() : cache;
    }

    public static void saveCache(Application application, DaoJuCheck cache) {
        application.getSharedPreferences("DAOJUCHECK", Context.MODE_PRIVATE).edit().putString("DAOJUCHECK", new Gson().toJson(cache)).commit();
    }
}
