/*
 * Holds app configuration flags, stored as one Gson JSON string under the key "CONFIGCACHE" in a
 * private SharedPreferences file of the same name. getCache parses it and falls back to a fresh
 * default instance when the string is empty or parsing throws. saveCache serializes the whole
 * object back, and any exception is swallowed. The query methods treat "1" as on, and several
 * write a default into an empty field on the instance itself, so that default is stored only if
 * saveCache runs afterward.
 */
package com.bratetix.commonapp.cache.config;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.level.LevelCache;

import java.io.Serializable;

import lib.util.StringUtil;

public class ConfigCache implements Serializable {

    public boolean need_person_verify = true;//是否需要个人认证 如果 审核=0 强制需要个人认证
    // ，审核=1则改为用户可以 编辑个人资料 在人设页面点击 我的认证 控制-需要个人认证
    public String payroom_free_guizu; //房间的免费贵族

    public String site_info_email;
    /**
     * Gson keeps this "0" when the stored JSON lacks the field, so canShowWelcome then passes
     * every level LevelCache knows.
     */
    public String show_info_level = "0";//展示等级
    public String tuijianrenforce;//是否强制填写推荐人【强制=1 不强制=0】
    public boolean isInAppSotre;

    public boolean isPkOn = true;//pk开关
    public String photo_gift_num;//上传头像的礼物数量
    public String photo_gift_id;//上传头像的礼物id

    public String little_video_time;//小视频拍摄时长 单位秒
    public boolean forceMobile;//强制填写手机号【强制=1 不强制=0】
    public String needGiftBag;//个人中心页礼包显示 0不显示，1显示
    public String needGiftCate;//个人中心页礼包一级分类是否显示，0不显示，1显示,默认显示

    public static ConfigCache getCache(Application application) {
        SharedPreferences sharedPreferences = application.getSharedPreferences("CONFIGCACHE", Application.MODE_PRIVATE);
        String json = sharedPreferences.getString("CONFIGCACHE", "");
        if (StringUtil.isEmptyOrNull(json)) {
            return new ConfigCache();
        }
        try {
            return new Gson().fromJson(json, ConfigCache.class);
        } catch (Exception e) {
            return new ConfigCache();
        }
    }

    public static void saveCache(Application application, ConfigCache cache) {
        SharedPreferences sharedPreferences = application.getSharedPreferences(
                "CONFIGCACHE", Application.MODE_PRIVATE);
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("CONFIGCACHE", new Gson().toJson(cache));
            // commit writes synchronously on the calling thread before returning.
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * 是否高于可进入pay房间的等级
     */
    public boolean canEntryPayRoom(int level) {
        // An empty threshold is set to 10 on this instance, and the method recurses once, now with
        // a number to parse.
        if (StringUtil.isEmptyOrNull(payroom_free_guizu)) {
            payroom_free_guizu = String.valueOf(10);
            return canEntryPayRoom(level);
        }
        try {
            int val = Integer.valueOf(payroom_free_guizu);
            // A threshold of 0 refuses every level; otherwise, with threshold 10, level 10 passes
            // and level 9 does not.
            if (val == 0) {
                return false;//说明不可进入
            }
            if (level >= val) {
                return true;
            }
        } catch (Exception e) {
        }

        // Reached when the level is below the threshold or the stored value is not an integer.
        return false;
    }

    /**
     * 是否可以 显示彩球和进场动画
     */
    public boolean canShowWelcome(String level) {
        try {
            // Levels unknown to LevelCache are refused before any parsing.
            if (LevelCache.getInstance().getLevel(level) == null) {//没有的就是非法数字
                return false;
            }
            long levelValue = Long.valueOf(level);
            long show = Long.valueOf(show_info_level);
            return levelValue >= show;
        } catch (Exception e) {
        }
        // Reached only when something in the try throws, such as a null or non-numeric
        // show_info_level; the welcome is then shown.
        return true;
    }

    /**
     * 是否需要强制填写推广人
     */
    public boolean forceTuiJianRen() {
        // A missing value counts as forced, so only a stored value other than "1" lifts the
        // requirement.
        if (StringUtil.isEmptyOrNull(tuijianrenforce)) {
            return true;
        }
        if ("1".equals(tuijianrenforce)) {
            return true;
        }
        return false;
    }

    public boolean needGiftBag() {
        if (StringUtil.isEmptyOrNull(needGiftBag)) {
            needGiftBag = "0";//若后台无此字段，默认为 0不可显示。
            return needGiftBag();
        }
        return "1".equals(needGiftBag);
    }

    public boolean needGiftCate() {
        if (StringUtil.isEmptyOrNull(needGiftCate)) {
            needGiftCate = "1";//若后台无此字段，默认为 1可显示。
            return needGiftCate();
        }
        return "1".equals(needGiftCate);
    }

    /**
     * Turns the server's string flag into the boolean: only "1" gives true, and null, empty or any
     * other value gives false.
     */
    public void setForceMobile(String force) {
        if (StringUtil.isEmptyOrNull(force)) {
            forceMobile = false;
            return;
        }
        if ("1".equals(force)) {
            forceMobile = true;
            return;
        }
        forceMobile = false;
    }

    /**
     * Same mapping as setForceMobile: only "1" sets isInAppSotre to true.
     */
    public void setIsInAppStore(String appStore) {
        if (StringUtil.isEmptyOrNull(appStore)) {
            isInAppSotre = false;
            return;
        }
        if ("1".equals(appStore)) {
            isInAppSotre = true;
            return;
        }
        isInAppSotre = false;
    }

}
