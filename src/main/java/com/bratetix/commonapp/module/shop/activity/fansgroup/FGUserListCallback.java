/*
 * Fills the repository's shared FGUserListData with a room's fan list and posts that object on
 * EventBus once per answer. list holds the response's data only when the api code is "200"; a
 * failed call, any other code or a body that fails to parse leaves it null.
 */
package com.bratetix.commonapp.module.shop.activity.fansgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.user.fgusers.FGUserListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class FGUserListCallback extends SimpleCallback {

    final FGRepository repository;

    FGUserListCallback(FGRepository repo) {
        super();
        this.repository = repo;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable exception) {
        super.onFailure(callMessage, exception);
        // fanList is created in FGRepository.loadFanList before the request, so it is non-null
        // here.
        repository.fanList.list = null;
        EventBus.getDefault().post(repository.fanList);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String message) {
        super.onSuccess(callMessage, message);
        try {
            Gson gson = new Gson();
            FGUserListResponse response = gson.fromJson(message, FGUserListResponse.class);
            if ("200".equals(response.getApi_code())) {
                repository.fanList.list = response.data;
            } else {
                repository.fanList.list = null;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(repository.application).recordError(callMessage, message);
            repository.fanList.list = null;
        }

        EventBus.getDefault().post(repository.fanList);
    }
}
