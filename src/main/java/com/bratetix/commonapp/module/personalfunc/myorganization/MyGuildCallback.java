/*
 * Turns the guild request result into a MyGuild posted on EventBus, so MyGuildFragment's
 * subscriber runs after success, error and failure alike. With an api_code of "200", the loader's
 * guild is replaced by the response data, or by a fresh MyGuild when the data is null. Otherwise
 * the guild the loader already holds is posted unchanged.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import com.google.gson.Gson;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class MyGuildCallback extends SimpleCallback {

    final FanGroupLoader loader;

    MyGuildCallback(FanGroupLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage message, Throwable ex) {
        EventBus.getDefault().post(loader.guild);
    }

    @Override
    public void onSuccess(CallMessage message, String res) {
        try {
            MyGuildResponse response = new Gson().fromJson(res, MyGuildResponse.class);
            if (response.getApi_code().equals("200")) {
                loader.guild = response.data;
                if (loader.guild == null) loader.guild = new MyGuild();
            }
        } catch (Exception e) {
            // After a parse error, the error is reported and control still falls through to post
            // the current guild.
            HttpHelper.getInstance(loader.application).handleResponseError(message, res);
        }
        EventBus.getDefault().post(loader.guild);
    }
}
