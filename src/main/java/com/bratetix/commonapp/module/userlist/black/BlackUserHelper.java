package com.bratetix.commonapp.module.userlist.black;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.ToastHelper;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.black.BlackUserItem;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.okhttp.simple.SimpleHttpCallback;

/**
 * The user's block list: blocking someone, taking someone off it (posted as BlackUserRemoveData),
 * and reading the list a page at a time (posted as BlackListData, null list on failure).
 */
public class BlackUserHelper {
    private final Application application;
    private final BlackListData listData = new BlackListData();
    private int hashCode;

    public BlackUserHelper(Application application) {
        this.application = application;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public void addBlackUser(Activity activity, String userid) {
        new UserActionManager(application).addToBlacklist(activity, userid);
    }

    /** Takes the user off the block list; posts BlackUserRemoveData when the server did, else shows its message. */
    public void removeBlackUser(final Activity activity, final String userid) {
        HttpHelper.getInstance(application).request(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.blacklistDelete + userid + "?", null, new SimpleHttpCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable throwable) {
                new ToastHelper().showToastShort(activity, R.string.dynamic_net_error);
            }

            @Override
            public void onSuccess(CallMessage call, String response) {
                ResponseResult result = new Gson().fromJson(response, ResponseResult.class);
                if ("200".equals(result.getApi_code())) {
                    BlackUserRemoveData data = new BlackUserRemoveData();
                    data.userid = userid;
                    EventBus.getDefault().post(data);
                } else {
                    new ToastHelper().showApiError(activity, result.getApi_msg());
                }
            }
        });
    }

    public void loadBlackList(int page, int num) {
        listData.hashCode = hashCode;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.blacklistList, params, new SimpleHttpCallback() {
            @Override
            public void onFailure(CallMessage call, Throwable throwable) {
                listData.list = null;
                EventBus.getDefault().post(listData);
            }

            @Override
            public void onSuccess(CallMessage call, String response) {
                listData.list = null;
                try {
                    BlackListResponse result = new Gson().fromJson(response, BlackListResponse.class);
                    if (result.getApi_code().equals("200")) {
                        listData.list = result.data;
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(application).onParseError(call, response);
                }
                EventBus.getDefault().post(listData);
            }
        });
    }

    static class BlackListResponse extends ResponseResult {
        ArrayList<BlackUserItem> data;
    }
}
