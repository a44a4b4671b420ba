/*
 * Turns the fan card request's answer into the repository's shared FGResponseData and posts that
 * same object on EventBus after each failure or success, so JoinFGHalfActivity's onFGInfoResult
 * always hears back. Its fgResponse field holds the parsed response only when the api code is
 * "200"; every other outcome leaves it null.
 */
package com.bratetix.commonapp.module.shop.activity.fansgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.shop.fansgroup.FGInfoResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class FGInfoCallback extends SimpleCallback {

    final FGRepository repository;

    FGInfoCallback(FGRepository repo) {
        super();
        this.repository = repo;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable exception) {
        super.onFailure(callMessage, exception);
        // Relies on FGRepository.loadFanCard having created fgResponse before the request went
        // out.
        repository.fgResponse.fgResponse = null;
        EventBus.getDefault().post(repository.fgResponse);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String message) {
        super.onSuccess(callMessage, message);
        try {
            Gson gson = new Gson();
            FGInfoResponse response = gson.fromJson(message, FGInfoResponse.class);
            if ("200".equals(response.getApi_code())) {
                repository.fgResponse.fgResponse = response;
            } else if ("502".equals(response.getApi_code())) {
                repository.fgResponse.fgResponse = null;
            } else {
                repository.fgResponse.fgResponse = null;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(repository.application).recordError(callMessage, message);
            repository.fgResponse.fgResponse = null;
        }

        EventBus.getDefault().post(repository.fgResponse);
    }
}
