/*
 * Turns the help-list reply into the manager's shared QuestionListData and posts that same object
 * on the EventBus for the help screen. Every path posts exactly once. A transport failure, a
 * non-"200" api code, or any exception while parsing or converting sets list to null first. An
 * exception also logs the request and body.
 */
package com.bratetix.commonapp.module.setting.help;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.setting.help.QuestionItem;
import com.bratetix.commonapp.pojo.setting.help.QuestionListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class QuestionListCallback extends SimpleCallback {

    final QuestionListManager manager;

    QuestionListCallback(QuestionListManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {
        // listData is not null here, because requestList creates it before sending the request.
        manager.listData.list = null;
        EventBus.getDefault().post(manager.listData);
    }

    @Override
    public void onSuccess(CallMessage message, String content) {
        try {
            QuestionListResponse response = new Gson().fromJson(content, QuestionListResponse.class);
            if (response.getApi_code().equals("200")) {
                ArrayList<QuestionItem> list = manager.convertResponse(response);
                if (list != null && list.size() != 0) {
                    manager.listData.list = list;
                }
            } else {
                manager.listData.list = null;
            }
        } catch (Exception e) {
            manager.listData.list = null;
            HttpHelper.getInstance(manager.application).logError(message, content);
        }
        EventBus.getDefault().post(manager.listData);
    }
}
