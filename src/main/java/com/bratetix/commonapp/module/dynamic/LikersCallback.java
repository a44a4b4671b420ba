/*
 * Handles the reply to a likers request by writing into the manager's own likersData object and
 * posting that same object on the EventBus. Every request reuses this one shared instance, so
 * subscribers read whatever the latest reply left in it.
 */
package com.bratetix.commonapp.module.dynamic;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Fills the manager's LikersData with one page of likers and the total count, and posts it; a
 * failed request posts it with no likers.
 */
class LikersCallback extends HttpCallback {
    final DynamicManager manager;

    LikersCallback(DynamicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // Likers are cleared so a subscriber can tell the failure apart, while likenum keeps its
        // earlier value.
        manager.likersData.likers = null;
        EventBus.getDefault().post(manager.likersData);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        // Reset first, so a code other than "200" or a parse error still posts null likers rather
        // than the previous page.
        manager.likersData.likers = null;
        try {
            LikersResponse response = new Gson().fromJson(result, LikersResponse.class);
            if ("200".equals(response.getApi_code())) {
                manager.likersData.likers = response.data;
                manager.likersData.likenum = response.like_num;
            }
        } catch (Exception e) {
            // After a parse error, the post below still runs, with likers left null.
            HttpHelper.getInstance(manager.application).handleParseError(callMessage, result);
        }
        EventBus.getDefault().post(manager.likersData);
    }

    static class LikersResponse extends ResponseResult {
        ArrayList<User> data;
        String like_num;
    }
}
