/*
 * Keeps upload settings as one JSON string in private SharedPreferences: saveCache turns the whole
 * object into JSON with Gson and writes it under the key "OssCache" in a file of the same name,
 * and getCache parses it back. Gson skips static fields, so only the instance fields are
 * persisted, while the static folder prefixes are recomputed in each process.
 */
package com.bratetix.commonbase.cache;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.DateUtil;
import lib.util.StringUtil;

public class OssCache implements Serializable {

    public static final String VIDEO_UPLOAD_TYPE_API = "api";
    public static final String VIDEO_UPLOAD_TYPE_ALIYUN = "aliyun";
    public static String upload_file_aliyun_filedir = "static_data/uploaddata/photo/";
    public static String upload_file_aliyun_filedir_skill = "static_data/uploaddata/skill/";
    public static String upload_file_aliyun_radio_intro_filedir = "static_data/uploaddata/users/";
    /**
     * DateUtil.getCurrentDate("yyyy_MM") is read once when the class loads, so a process still
     * running after the month changes keeps using the earlier year_month folder.
     */
    public static String upload_file_aliyun_play = "static_data/uploaddata/play/" + DateUtil.getCurrentDate("yyyy_MM") + "/";
    public static String upload_file_aliyun_photo = "static_data/uploaddata/photo/" + DateUtil.getCurrentDate("yyyy_MM") + "/";
    public static String upload_file_aliyun_video = DateUtil.getCurrentDate("yyyy_MM") + "/";
    public String upload_file_aliyun_access_id;
    public String upload_file_aliyun_access_key;
    public String upload_file_aliyun_oss_domain;
    public String upload_file_aliyun_oss_name;
    public String upload_file_type;
    public String upload_file_api_address;
    public String upload_mult_file_api_address;
    public String upload_file_api_radio_address;

    public static OssCache getCache(Application app) {
        SharedPreferences share = app.getSharedPreferences("OssCache", app.MODE_PRIVATE);
        String value = share.getString("OssCache", "");
        // A missing or empty entry and JSON that fails to parse both give a new object whose
        // fields are all null, instead of an exception.
        if (StringUtil.isEmptyOrNull(value)) {
            return new OssCache();
        }
        OssCache cache = null;
        try {
            cache = new Gson().fromJson(value, OssCache.class);
        } catch (Exception e) {
            cache = new OssCache();
        }

        return cache;
    }

    public static void saveCache(Application app, OssCache cache) {
        SharedPreferences share = app.getSharedPreferences("OssCache", app.MODE_PRIVATE);
        try {
            SharedPreferences.Editor edit = share.edit();
            edit.putString("OssCache", new Gson().toJson(cache));
            // commit writes synchronously, and any failure is swallowed, which leaves the
            // previously stored JSON in place.
            edit.commit();
        } catch (Exception e) {

        }
    }
}
