/*
 * Fetches the config endpoint on each loadConfig call. On a response with api_code "200" and a
 * data object, it spreads the raw JSON over several caches. The data object is parsed several
 * times: as Config for field-by-field copies, and directly as ConfigCache, OssCache and HostCache.
 * TipCache, TxtCache and PriceCache are read first and only the listed fields are overwritten, so
 * their other stored fields are kept. ApiUrls.loadHosts runs only after HostCache is saved.
 */
package com.bratetix.commonapp.helper.ad.query;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.host.HostCache;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.cache.txt.TipCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.launcher.Config;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.cache.OssCache;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

/**
 * Asks the server for the app configuration and hands it to the caches that read it (ConfigCache,
 * HostCache, TipCache, TxtCache, PriceCache, OssCache), then to ApiUrls; a failed request keeps the
 * configuration stored before.
 */
public class ConfigLoader {
    private final Application application;

    public ConfigLoader(Application application) {
        this.application = application;
    }

    public void loadConfig() {
        // A GET to apiBaseUrl + "v6/" + the config path, with no parameters.
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.config, null, new HttpListener() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    ConfigResponse response = new Gson().fromJson(result, ConfigResponse.class);
                    // A non-200 code or missing data leaves every cache as it was.
                    if ("200".equals(response.getApi_code()) && response.data != null) {
                        saveConfig(response.data);
                    }
                } catch (Exception e) {
                    // Any exception thrown by saveConfig also lands here, so the caches after the
                    // failing step keep their old values.
                    HttpHelper.getInstance(application).reportParseError(message, result);
                }
            }
        });
    }

    private void saveConfig(JsonObject data) {
        Gson gson = new Gson();
        Config config = gson.fromJson(data, Config.class);
        // Parsed straight from the JSON; the lines below then override a few fields from Config.
        ConfigCache configCache = gson.fromJson(data, ConfigCache.class);
        configCache.setForceMobile(config.force_mobile);
        configCache.setIsInAppStore(config.androidstore_ing);
        // A null value keeps what was parsed from the JSON. Otherwise "1" means true and any other
        // string means false.
        if (config.person_verify != null) {
            configCache.need_person_verify = "1".equals(config.person_verify);
        }
        if (config.isPk != null) {
            configCache.isPkOn = "1".equals(config.isPk);
        }
        ConfigCache.saveCache(application, configCache);
        // Read, change, save, so the room marquee fields already stored survive.
        TipCache tipCache = TipCache.getCache(application);
        tipCache.app_launch_tip = config.app_launch_tip;
        tipCache.home_tip = config.home_tip;
        TipCache.saveCache(application, tipCache);
        TxtCache txtCache = TxtCache.getCache(application);
        txtCache.setBalance_name(config.money_name);
        txtCache.setPoint_name(config.money_name2);
        txtCache.setKBalance_name(config.money_name3);
        txtCache.setKPoint_name(config.money_name4);
        txtCache.setDiamond_name(config.diamond_money_name);
        txtCache.setMoney_name(null); // no config field names the currency: its default
        txtCache.setUserNumber_name(config.usernumber_name);
        txtCache.setCompany_name(config.company_name);
        txtCache.setKefu_wx_1(config.kefu_wx_1);
        txtCache.setKefu_wx_2(config.kefu_wx_2);
        txtCache.setKefu_phone_number(config.phone_number);
        txtCache.setDefault_kaibo_title(config.kaibo_title);
        txtCache.setSayHiNum(config.say_hi_num);
        TxtCache.saveCache(application, txtCache);
        PriceCache priceCache = PriceCache.getCache(application);
        // A missing ratio keeps the stored one. "10" gives 10.0, and a non-numeric string throws
        // NumberFormatException.
        priceCache.chongzhi_bili = config.RMB_XNB == null ? priceCache.chongzhi_bili : Double.parseDouble(config.RMB_XNB);
        PriceCache.saveCache(application, priceCache);
        OssCache.saveCache(application, gson.fromJson(data, OssCache.class));
        HostCache.saveCache(application, gson.fromJson(data, HostCache.class));
        // Runs after HostCache is saved.
        ApiUrls.loadHosts();
    }

    /**
     * data is kept as a JsonObject, so the same object can be parsed into several types.
     */
    private static class ConfigResponse extends ResponseResult {
        JsonObject data;
    }
}
