/*
 * Fetches the user's MyHorseItem list through HttpHelper and posts every result on EventBus as
 * MyZuoJiaListData. The JSON of each successful list is saved in SharedPreferences for
 * getListCache. selectHorse and renewHorse POST an id and share one ActionCallback, which shows
 * the server's message on the given activity. For api code 200 that callback calls load again, so
 * subscribers receive the updated list.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * The cars the user owns: loads them (posted as MyZuoJiaListData and kept for the expiry check),
 * puts one in use and renews one; both reload the list.
 */
public class ZuoJiaListLoader {
    /**
     * Used both as the SharedPreferences file name and as the key inside it.
     */
    private static final String CACHE = "MYZUOJIA";
    private final Application application;

    public ZuoJiaListLoader(Application application) {
        this.application = application;
    }

    public void load() {
        HttpHelper.getInstance(application).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.usersHorse, null, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                // A failure still posts an event with a null list, so subscribers can end a pull
                // in progress and clear their views.
                EventBus.getDefault().post(new MyZuoJiaListData());
            }

            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                MyZuoJiaListData data = new MyZuoJiaListData();
                try {
                    ListResponse response = new Gson().fromJson(result, ListResponse.class);
                    // Only code 200 sets the list and overwrites the cache; any other code, or a
                    // parse error, posts a null list.
                    if ("200".equals(response.getApi_code())) {
                        data.list = response.data;
                        application.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().putString(CACHE, new Gson().toJson(response.data)).commit();
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(application).handleParseError(callMessage, result);
                }
                EventBus.getDefault().post(data);
            }
        });
    }

    /**
     * The cars of the last load, or null when none were kept.
     */
    public ArrayList<MyHorseItem> getListCache() {
        String json = application.getSharedPreferences(CACHE, Context.MODE_PRIVATE).getString(CACHE, "");
        try {
            // Malformed JSON makes Gson throw, and the exception is turned into a null return.
            return new Gson().fromJson(json, new TypeToken<ArrayList<MyHorseItem>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public void selectHorse(BaseActivity activity, String id) {
        // The id is appended to the path, followed by a bare '?' because no query parameters are
        // sent.
        HttpHelper.getInstance(application).doPost(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.usersHorseActive + id + "?", null, new ActionCallback(activity));
    }

    public void renewHorse(BaseActivity activity, String id) {
        // Unlike the other URLs, this path is written here as a literal, not taken from an ApiUrls
        // constant.
        HttpHelper.getInstance(application).doPost(ApiUrls.apiBaseUrl + "v6/horse/renew/" + id + "?", null, new ActionCallback(activity));
    }

    /**
     * Both actions reload the list on success, so the active entry and the expiry dates shown come
     * from the server rather than from local edits.
     */
    private class ActionCallback extends HttpCallback {
        final BaseActivity activity;

        ActionCallback(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(CallMessage callMessage, Throwable throwable) {
            activity.showNetError();
        }

        @Override
        public void onSuccess(CallMessage callMessage, String result) {
            try {
                ResponseResult response = new Gson().fromJson(result, ResponseResult.class);
                if ("200".equals(response.getApi_code())) {
                    activity.showSuccess(response.getApi_msg());
                    load();
                } else {
                    activity.showError(response.getApi_msg());
                }
            } catch (Exception e) {
                activity.showParseError();
                HttpHelper.getInstance(application).handleParseError(callMessage, result);
            }
        }
    }

    static class ListResponse extends ResponseResult {
        ArrayList<MyHorseItem> data;
    }
}
