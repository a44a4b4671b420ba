package com.bratetix.commonapp.module.user.skill;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.skilluser.view.AllSkillTypeData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.skill.SkillEditItem;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Loads all skill types and posts them as an AllSkillTypeData.
 */
public class SkillTypeLoader {
    private final Application application;

    public SkillTypeLoader(Application application) {
        this.application = application;
    }

    public void requestSkillTypes() {
        HttpHelper.getInstance(application).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.skillTypeList, null, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                try {
                    SkillTypeResponse response = new Gson().fromJson(result, SkillTypeResponse.class);
                    if ("200".equals(response.getApi_code())) {
                        AllSkillTypeData data = new AllSkillTypeData();
                        data.list = response.data;
                        EventBus.getDefault().post(data);
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(application).handleParseError(callMessage, result);
                }
            }
        });
    }

    static class SkillTypeResponse extends ResponseResult {
        ArrayList<SkillEditItem> data;
    }
}
