/*
 * Mirrors the follow callback for unfollow requests: it sets success on the manager's shared
 * unfollowResult and posts that object on the EventBus. success is true only for a decoded api
 * code of "200". Network failure, any other code and a body that throws while decoding all give
 * false, and the throwing case is also reported through HttpHelper.
 */
package com.bratetix.commonapp.module.attention;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import org.greenrobot.eventbus.EventBus;

class UnfollowCallback extends HttpCallback {
    final CourseManager manager;

    UnfollowCallback(final  CourseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage msg, Throwable t) {
        // unfollowResult is created by unfollow() before the request is sent.
        manager.unfollowResult.success = false;
        EventBus.getDefault().post(manager.unfollowResult);
    }

    @Override
    public void onSuccess(CallMessage msg, String response) {
        try {
            Gson gson = new Gson();
            ResponseResult result = gson.fromJson(response, ResponseResult.class);
            if (result.getApi_code().equals("200")) {
                manager.unfollowResult.success = true;
            } else {
                manager.unfollowResult.success = false;
            }

        } catch (Exception e) {
            manager.unfollowResult.success = false;
            HttpHelper.getInstance(manager.application).reportParseError(msg, response);
        }
        // Posting after the try block means each response, decoded or not, produces one event.
        EventBus.getDefault().post(manager.unfollowResult);
    }
}
