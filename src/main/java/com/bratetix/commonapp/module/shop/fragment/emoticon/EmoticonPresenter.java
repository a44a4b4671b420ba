/*
 * Issues emoticon list and purchase requests through HttpHelper and holds the state their
 * callbacks read back: one reusable list event, one buy result and the activity that started a
 * purchase. Both list loads post the same EmoticonListEvent through EmoticonListCallback, stamped
 * with the hash given to setListHash, so setListHash must be called before a load. buyEmoticon
 * records the activity for EmoticonBuyCallback, which uses it for toasts, parse errors and
 * progress.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.shop.activity.emoticon.EmoticonBuyResult;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.okhttp.simple.RequestParam;

public class EmoticonPresenter {

    Application application;

    /**
     * Reused for every load, so a second load before the first one answers writes into the same
     * object.
     */
    EmoticonListEvent listEvent;
    EmoticonBuyResult buyResult;

    BaseActivity activity;

    private int listHash;


    public EmoticonPresenter(Application application) {
        this.application = application;
    }

    public void setListHash(int hash) {
        this.listHash = hash;
    }

    public void loadMyList() {
        if (listEvent == null) {
            listEvent = new EmoticonListEvent();
        }
        listEvent.hashCode = listHash;
        String url = ApiUrls.apiBaseUrl + "v6/emoticon/myList?";
        request(url, null);
    }

    public void loadShopList() {
        if (listEvent == null) {
            listEvent = new EmoticonListEvent();
        }
        listEvent.hashCode = listHash;

        String url = ApiUrls.apiBaseUrl + "v6/emoticon/shopList?";
        request(url, null);
    }

    private void request(String url, HttpHelper.AppRequestParam requestParams) {
        // List loads pass null here, so this presenter adds no request parameters of its own.
        HttpHelper.getInstance(application).post(url, requestParams, new EmoticonListCallback(this));
    }


    /**
     * toUserId is sent as tousernumber and giftId as giftid.
     */
    public void buyEmoticon(BaseActivity activity, String toUserId, String giftId) {
        this.activity = activity;
        if (buyResult == null) {
            buyResult = new EmoticonBuyResult();
        }
        RequestParam requestParams = new HttpHelper.AppRequestParam();
        requestParams.add("tousernumber", toUserId);
        requestParams.add("giftid", giftId);
        String url = ApiUrls.apiBaseUrl + "v6/emoticon/buy?";
        HttpHelper.getInstance(application).post(url, requestParams, new EmoticonBuyCallback(this));
    }

}
