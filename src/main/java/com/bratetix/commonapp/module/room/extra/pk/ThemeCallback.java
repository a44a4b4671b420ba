/*
 * Handles the PK theme-list response for a PkToDialog. A parsed response with api code "200" and a
 * non-empty theme list replaces the contents of the dialog's themeItems and posts the dialog's
 * tagListData object on EventBus. Any other outcome, including parse errors, empty lists and
 * network failures, leaves the themes as they were.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.room.ThemeItem;
import com.bratetix.commonapp.pojo.room.ThemeResponse;

import java.util.ArrayList;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

import org.greenrobot.eventbus.EventBus;

class ThemeCallback extends CallBack {
    final PkToDialog owner;

    ThemeCallback(PkToDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(CallMessage message, String result) {
        try {
            ThemeResponse response = new Gson().fromJson(result, ThemeResponse.class);
            if (response.getApi_code().equals("200")) {
                ArrayList<ThemeItem> themes = response.data;
                if (themes == null || themes.size() == 0) {
                    return;
                }
                owner.themeItems.clear();
                owner.themeItems.addAll(themes);
                EventBus.getDefault().post(owner.tagListData);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {

    }
}
