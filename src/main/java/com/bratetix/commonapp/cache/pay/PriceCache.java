/*
 * Read and written whole through Gson; canPay and getPayTip give callers the pay switch and its
 * reason.
 */
package com.bratetix.commonapp.cache.pay;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;

import lib.util.StringUtil;

/**
 * Prices and pay switches given by the server, stored as one JSON string under key "PRICECACHE".
 * When prevent_consum is set, paying is closed and pay_tip says why.
 */
public class PriceCache implements Serializable {
    public boolean prevent_consum;
    public String pay_tip;
    public String duihuan_bili;
    /**
     * A double, unlike duihuan_bili, which is kept as the server's string.
     */
    public double chongzhi_bili;
    public String quanfu_hongbao_price;

    public boolean canPay() {
        // A cache that was never saved, or is unreadable, has prevent_consum false, so paying
        // counts as open by default.
        return !prevent_consum;
    }

    public String getPayTip() {
        return pay_tip;
    }

    public void setDuihuan_bili(String duihuan_bili) {
        this.duihuan_bili = duihuan_bili;
    }

    public static PriceCache getCache(Application application) {
        String json = application.getSharedPreferences("PRICECACHE", Context.MODE_PRIVATE).getString("PRICECACHE", "");
        PriceCache cache = null;
        if (!StringUtil.isEmptyOrNull(json)) {
            try {
                // Missing or bad JSON yields a new PriceCache with prevent_consum false,
                // chongzhi_bili 0.0 and every string null.
                cache = new Gson().fromJson(json, PriceCache.class);
            } catch (Exception e) {
            }
        }
        return cache == null ? new PriceCache() : cache;
    }

    public static void saveCache(Application application, PriceCache cache) {
        // Replaces the whole stored object; commit writes synchronously.
        application.getSharedPreferences("PRICECACHE", Context.MODE_PRIVATE).edit().putString("PRICECACHE", new Gson().toJson(cache)).commit();
    }
}
