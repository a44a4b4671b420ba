/*
 * Turns the notice-list reply into the manager's dynamicTipList, setting isOk and list, and posts
 * that same object on EventBus in every outcome. A failure, a non-200 code and a parse error all
 * post isOk false with a null list.
 */
package com.bratetix.commonapp.module.message;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.message.NoticeListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * A page of dynamic notices, posted as the manager's DynamicTipListData.
 */
class DynamicNoticeListCallback extends SimpleHttpCallback {
    final MessageManager manager;

    DynamicNoticeListCallback(MessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        manager.dynamicTipList.isOk = false;
        manager.dynamicTipList.list = null;
        EventBus.getDefault().post(manager.dynamicTipList);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        // Both fields are cleared before parsing, so a rejected or unparsable reply cannot repost
        // the previous page.
        manager.dynamicTipList.isOk = false;
        manager.dynamicTipList.list = null;
        try {
            NoticeListResponse result = new Gson().fromJson(responseString, NoticeListResponse.class);
            if (result.getApi_code().equals("200")) {
                manager.dynamicTipList.isOk = true;
                manager.dynamicTipList.list = result.data;
            }
        } catch (Exception e) {
            // Parse errors go to HttpHelper and then fall through to the post below.
            HttpHelper.getInstance(manager.app).onParseError(call, responseString);
        }
        EventBus.getDefault().post(manager.dynamicTipList);
    }
}
