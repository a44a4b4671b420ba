/*
 * Completes a follow request by setting success on the manager's shared followResult and posting
 * it on the EventBus. Only a decoded api code of "200" sets true. Network failure, other codes and
 * bodies that throw while decoding set false, and the last case is also reported. Each path ends
 * with one post.
 */
package com.bratetix.commonapp.module.attention;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import org.greenrobot.eventbus.EventBus;

class FollowCallback extends HttpCallback {
    final CourseManager manager;

    FollowCallback(final  CourseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage msg, Throwable t) {
        // followResult is created by follow() before the request is sent, so it is non-null here.
        manager.followResult.success = false;
        EventBus.getDefault().post(manager.followResult);
    }

    @Override
    public void onSuccess(CallMessage msg, String response) {
        try {
            Gson gson = new Gson();
            ResponseResult result = gson.fromJson(response, ResponseResult.class);
            if (result.getApi_code().equals("200")) {//正常
                manager.followResult.success = true;
            } else {
                manager.followResult.success = false;
            }

        } catch (Exception e) {
            manager.followResult.success = false;
            HttpHelper.getInstance(manager.application).reportParseError(msg, response);
        }
        EventBus.getDefault().post(manager.followResult);
    }
}
