/*
 * Holds display texts and labels, persisted as one JSON string under the key "TXTCACHE" in a
 * private SharedPreferences file of the same name. getCache and saveCache both build Gson with
 * excludeFieldsWithoutExposeAnnotation, so only @Expose fields round-trip and the Application
 * reference stays out of the JSON. Most setters replace a null or empty value with a fallback read
 * from string resources through mApp. An instance must therefore have its Application set before
 * those setters run, which getCache does right after parsing.
 */
package com.bratetix.commonapp.cache.txt;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.bratetix.commonapp.R;

import java.io.Serializable;

import lib.util.StringUtil;

public class TxtCache implements Serializable {

    private Application mApp;

    public TxtCache(Application application) {
        mApp = application;
    }

    /**
     * Always returns a non-null cache: an empty stored string, or any exception while parsing,
     * gives a fresh instance whose text fields are all null. For a stored value of "null",
     * fromJson returns null, the setmApp call then throws a NullPointerException, and the catch
     * falls back to a fresh instance too.
     */
    public static TxtCache getCache(Application application) {
        SharedPreferences preferences = application.getSharedPreferences("TXTCACHE", Context.MODE_PRIVATE);
        String json = preferences.getString("TXTCACHE", "");
        TxtCache cache = null;
        if (StringUtil.isEmptyOrNull(json)) {
            cache = new TxtCache(application);
        } else {
            try {
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                cache = gson.fromJson(json, TxtCache.class);
                // Restores the Application reference that the JSON cannot carry, so resource-based
                // setters on the returned cache do not fail on a null mApp.
                cache.setmApp(application);
            } catch (Exception e) {
                cache = new TxtCache(application);
            }
        }
        return cache;
    }

    /**
     * Writes synchronously through commit; a failure while serializing or writing is swallowed, so
     * the previously stored JSON stays as it was.
     */
    public static void saveCache(Application application, TxtCache cache) {
        SharedPreferences preferences = application.getSharedPreferences("TXTCACHE", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor et = preferences.edit();
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            String json = gson.toJson(cache);
            et.putString("TXTCACHE", json);
            et.commit();
        } catch (Exception e) {
        }
    }


    @Expose
    public String say_hi_num;

    /**
     * A null or empty input stores "5" instead of leaving the field unset; this default needs no
     * Application.
     */
    public void setSayHiNum(String say_hi_num) {
        if (StringUtil.isEmptyOrNull(say_hi_num)) {
            this.say_hi_num = "5";
        } else {
            this.say_hi_num = say_hi_num;
        }
    }

    @Expose
    public String im_tip;

    /**
     * Turns null into an empty string, so a value set through here is never null.
     */
    public void setIm_tip(String im_tip) {
        if (StringUtil.isEmptyOrNull(im_tip)) {
            this.im_tip = "";
        } else {
            this.im_tip = im_tip;
        }
    }

    /**
     * room_share_title and room_share_des have no setter here, so no default is ever filled in for
     * them.
     */
    @Expose
    public String room_share_title;
    @Expose
    public String room_share_des;
    @Expose
    public String default_kaibo_title;

    public void setDefault_kaibo_title(String default_kaibo_title) {
        if (StringUtil.isEmptyOrNull(default_kaibo_title)) {
            // Reads the fallback through mApp, so this throws if the instance came from Gson and
            // setmApp has not yet been called.
            this.default_kaibo_title = mApp.getResources().getString(R.string.default_kaibo_title);
        } else {
            this.default_kaibo_title = default_kaibo_title;
        }
    }

    @Expose
    public String kefu_wx_1;

    /**
     * Each setter from here to setMoney_name keeps a non-empty value as given and otherwise reads
     * its matching string resource through mApp.
     */
    public void setKefu_wx_1(String kefu_wx_1) {
        if (StringUtil.isEmptyOrNull(kefu_wx_1)) {
            this.kefu_wx_1 = mApp.getResources().getString(R.string.default_kefu_wx_1);
        } else {
            this.kefu_wx_1 = kefu_wx_1;
        }
    }

    @Expose
    public String kefu_wx_2;

    public void setKefu_wx_2(String kefu_wx_2) {
        if (StringUtil.isEmptyOrNull(kefu_wx_2)) {
            this.kefu_wx_2 = mApp.getResources().getString(R.string.default_kefu_wx_2);
        } else {
            this.kefu_wx_2 = kefu_wx_2;
        }
    }

    @Expose
    public String kefu_phone_number;

    public void setKefu_phone_number(String kefu_phone_number) {
        if (StringUtil.isEmptyOrNull(kefu_phone_number)) {
            this.kefu_phone_number = mApp.getResources().getString(R.string.default_kefu_phone);
        } else {
            this.kefu_phone_number = kefu_phone_number;
        }
    }

    @Expose
    public String company_name;

    public void setCompany_name(String company_name) {
        if (StringUtil.isEmptyOrNull(company_name)) {
            this.company_name = mApp.getResources().getString(R.string.default_company_name);
        } else {
            this.company_name = company_name;
        }
    }

    @Expose
    public String balance_name;

    public void setBalance_name(String balance_name) {
        if (StringUtil.isEmptyOrNull(balance_name)) {
            this.balance_name = mApp.getResources().getString(R.string.default_balance_name);
        } else {
            this.balance_name = balance_name;
        }
    }

    @Expose
    public String point_name;

    public void setPoint_name(String point_name) {
        if (StringUtil.isEmptyOrNull(point_name)) {
            this.point_name = mApp.getResources().getString(R.string.default_point_name);
        } else {
            this.point_name = point_name;
        }
    }

    @Expose
    public String diamond_name;

    public void setDiamond_name(String diamond_name) {
        if (StringUtil.isEmptyOrNull(diamond_name)) {
            this.diamond_name = mApp.getResources().getString(R.string.default_diamond_name);
        } else {
            this.diamond_name = diamond_name;
        }
    }

    @Expose
    public String k_balance_name;

    public void setKBalance_name(String k_balance_name) {
        if (StringUtil.isEmptyOrNull(k_balance_name)) {
            this.k_balance_name = mApp.getResources().getString(R.string.default_kb_name);
        } else {
            this.k_balance_name = k_balance_name;
        }
    }

    @Expose
    public String k_point_name;

    public void setKPoint_name(String k_point_name) {
        if (StringUtil.isEmptyOrNull(k_point_name)) {
            this.k_point_name = mApp.getResources().getString(R.string.default_kpoint_name);
        } else {
            this.k_point_name = k_point_name;
        }
    }

    @Expose
    public String usernumber_name;

    public void setUserNumber_name(String usernumber_name) {
        if (StringUtil.isEmptyOrNull(usernumber_name)) {
            this.usernumber_name = mApp.getResources().getString(R.string.default_usernumber_name);
        } else {
            this.usernumber_name = usernumber_name;
        }
    }

    /**
     * getCache calls this after parsing, because the constructor is the only other place mApp is
     * assigned.
     */
    public void setmApp(Application application) {
        this.mApp = application;
    }

    @Expose
    public String money_name;

    public void setMoney_name(String money_name) {
        if (StringUtil.isEmptyOrNull(money_name)) {
            this.money_name = mApp.getResources().getString(R.string.money_name);
        } else {
            this.money_name = money_name;
        }
    }
}
