package com.bratetix.commonapp.module.userlist.roomuser;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * Loads the users of a room; the guards are posted as a GuardListData.
 */
public class RoomUserListManager {
    private final Application application;

    public RoomUserListManager(Application application) {
        this.application = application;
    }

    public void loadGuardList(final String roomnumber) {
        RequestParam param = new HttpHelper.RequestParams();
        param.add("roomnumber", roomnumber);
        HttpHelper.getInstance(application).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.guardList, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                try {
                    GuardListResponse response = new Gson().fromJson(result, GuardListResponse.class);
                    if ("200".equals(response.getApi_code())) {
                        GuardListData data = new GuardListData();
                        data.roomnumber = roomnumber;
                        data.isGuard = "1".equals(response.is_guard);
                        data.list = response.data;
                        EventBus.getDefault().post(data);
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(application).handleParseError(callMessage, result);
                }
            }
        });
    }

    static class GuardListResponse extends ResponseResult {
        ArrayList<User> data;
        String is_guard;
    }
}
