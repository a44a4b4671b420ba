/*
 * Fetches four kinds of charge lists through HttpHelper. Each load method creates its data holder
 * lazily, then sends a GET whose callback fills the holder and posts it on the event bus. Failed
 * replies call the same load method again. All four methods share one retryCount, so loads running
 * at the same time count against each other's limit.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.RequestParam;

public class BalanceListLoader {

    /**
     * With retryCount starting at 0, failures raise it to 1, 2, 3 and 4. The call at 4 is refused,
     * so one request plus three retries are sent before giving up.
     */
    private static final int MAX_RETRY = 3;
    Application application;
    /**
     * Raised by the callbacks on failure and reset to 0 on any parsed reply or when the limit
     * stops a chain.
     */
    int retryCount = 0;
    /**
     * Each holder is created on first use and reused afterwards. Its callback overwrites the
     * holder's fields and posts that same object.
     */
    BalanceListData balanceListData;
    DiamondChargeListData diamondChargeListData;
    GameChargeListData gameChargeListData;
    KBalanceListData kBalanceListData;

    public BalanceListLoader(Application application) {
        this.application = application;
    }

    public void loadDiamondCharge() {
        if (diamondChargeListData == null) {
            diamondChargeListData = new DiamondChargeListData();
        }
        // Going past the limit resets the count and ends the chain without a request, so a later
        // call starts with a fresh budget.
        if (retryCount > MAX_RETRY) {
            retryCount = 0;
            return;
        }
        RequestParam params = new HttpHelper.Params();
        params.add("type", "diamondmoney");
        // Same chargelist path as loadGameCharge and loadBalanceList. Here the type parameter is
        // "diamondmoney".
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chargelist?", params, new DiamondChargeCallback(this));
    }

    public void loadGameCharge() {
        if (gameChargeListData == null) {
            gameChargeListData = new GameChargeListData();
        }
        if (retryCount > MAX_RETRY) {
            retryCount = 0;
            return;
        }
        RequestParam params = new HttpHelper.Params();
        params.add("type", "gamemoney");
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chargelist?", params, new GameChargeCallback(this));
    }

    public void loadKBalance() {
        if (kBalanceListData == null) {
            kBalanceListData = new KBalanceListData();
        }
        if (retryCount > MAX_RETRY) {
            retryCount = 0;
            return;
        }
        HttpHelper.Params params = new HttpHelper.Params();
        // Uses a separate skillorder path with an empty parameter set.
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/skillorder/chargelist?", params, new KBalanceCallback(this));
    }

    public void loadBalanceList() {
        if (balanceListData == null) {
            balanceListData = new BalanceListData();
        }
        if (retryCount > MAX_RETRY) {
            retryCount = 0;
            return;
        }
        // Sends no parameters, unlike the typed requests to the same path.
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chargelist?", null, new BalanceListCallback(this));
    }

}
