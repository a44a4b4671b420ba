/*
 * Starts the list, VIP-info and purchase requests through HttpHelper, each answered by a callback
 * that holds this manager. List and VIP replies are posted as one GuiZuListData per manager. That
 * object is reused and overwritten on every reply, so a subscriber that keeps it sees later
 * changes.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyListResponse;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.RequestParam;

public class GuiZuManager {
    public Application application;
    GuiZuListData listData;
    BuyGuiZuResult buyResult;
    BaseActivity activity;
    /**
     * Copied into listData.hashCode each time a load starts, so it must be set before loading.
     */
    private int requestTag;

    public void setRequestTag(int requestTag) {
        this.requestTag = requestTag;
    }

    public GuiZuManager(Application application) {
        this.application = application;
    }

    public void loadGuiZuList(int type) {
        loadGuiZuList(type, false);
    }

    public void loadGuiZuList(int type, boolean isVip) {
        // listData must exist before a reply arrives: postGuiZuResult silently drops results while
        // it is null, and VipInfoCallback dereferences it.
        if (listData == null) {
            listData = new GuiZuListData();
        }
        listData.hashCode = requestTag;

        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/guizhulist?", null, new GuiZuListCallback(this, type, isVip));
    }

    /**
     * Answers through VipInfoCallback.
     */
    public void loadVipInfo() {
        if (listData == null) {
            listData = new GuiZuListData();
        }
        listData.hashCode = requestTag;

        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/vip/info?", null, new VipInfoCallback(this));
    }

    void postGuiZuResult(GuiZuBuyListResponse response, int type) {
        if (listData == null) {
            return;
        }
        listData.guizuInfo = response;
        listData.type = type;
        EventBus.getDefault().post(listData);
    }


    public void buyGuiZu(BaseActivity activity, String roomNumber, String id) {
        if (buyResult == null) {
            buyResult = new BuyGuiZuResult();
        }
        // Kept for BuyGuiZuCallback, which shows its messages on this activity. Each call replaces
        // it, so a reply goes to the most recent caller.
        this.activity = activity;
        RequestParam param = new HttpHelper.RequestParams();
        param.add("id", id);
        param.add("roomnumber", roomNumber);
        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "ajax/buy_guizhu.php?", param, new BuyGuiZuCallback(this));
    }
}
