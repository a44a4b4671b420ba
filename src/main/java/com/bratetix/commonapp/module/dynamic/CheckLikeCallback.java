/*
 * Handles the like-state reply: on code "200" it sets islike on the manager's CheckLikeData and
 * posts that object on the default EventBus.
 */
package com.bratetix.commonapp.module.dynamic;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Reads whether the user liked the post (isstar "1") into the manager's CheckLikeData and posts
 * it.
 */
class CheckLikeCallback extends HttpCallback {
    final DynamicManager manager;

    CheckLikeCallback(DynamicManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        try {
            IsStarResponse response = new Gson().fromJson(result, IsStarResponse.class);
            if ("200".equals(response.getApi_code())) {
                // Only the string "1" counts as liked; a missing isstar gives false. The same
                // instance is changed and posted for each reply.
                manager.checkLikeData.islike = "1".equals(response.isstar);
                EventBus.getDefault().post(manager.checkLikeData);
            }
        } catch (Exception e) {
            // A reply that does not parse posts nothing.
            HttpHelper.getInstance(manager.application).handleParseError(callMessage, result);
        }
    }

    static class IsStarResponse extends ResponseResult {
        String isstar;
    }
}
