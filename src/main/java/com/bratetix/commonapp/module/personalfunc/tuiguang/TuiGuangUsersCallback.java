/*
 * Parses the invited-users reply with Gson into a UserListResponse and posts it on the default
 * EventBus only when the API code is "200" and data is present; any other reply is dropped without
 * a post.
 */
package com.bratetix.commonapp.module.personalfunc.tuiguang;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.user.UserListResponse;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the invited users reply (tuiguang_users) and posts the list.
 */
class TuiGuangUsersCallback extends HttpCallback {

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        UserListResponse response = new Gson().fromJson(result, UserListResponse.class);
        if ("200".equals(response.getApi_code()) && response.data != null) {
            EventBus.getDefault().post(response);
        }
    }
}
