/*
 * Talks to the server about the user's numbers through HttpHelper and reports results on EventBus,
 * not through return values. loadList fetches the list, saves its JSON in SharedPreferences for
 * getListCache, and always posts a MyLiangHaoListData. activeLiangHao and renewLiangHao POST an id
 * and share ActionCallback, which shows the server's message on the given activity and runs onOk
 * only for api code 200. Activation posts an ActiveLiangHaoData, while renewal reloads the list.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * The numbers the user owns: loads them (posted as MyLiangHaoListData and kept for the expiry
 * check), puts one in use (ActiveLiangHaoData) and renews one.
 */
public class LiangHaoListLoader {
    /**
     * Used both as the SharedPreferences file name and as the key inside it.
     */
    private static final String CACHE = "LIANGHAO";
    private final Application application;

    public LiangHaoListLoader(Application application) {
        this.application = application;
    }

    public void loadList() {
        HttpHelper.getInstance(application).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.usersHaoma, null, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                // A network failure still posts an event with a null list, so subscribers can
                // leave their loading state.
                EventBus.getDefault().post(new MyLiangHaoListData());
            }

            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                MyLiangHaoListData data = new MyLiangHaoListData();
                try {
                    ListResponse response = new Gson().fromJson(result, ListResponse.class);
                    // Any code other than 200, or a parse error, leaves list null and the cache
                    // unchanged; the event is posted in every case.
                    if ("200".equals(response.getApi_code())) {
                        data.list = response.data;
                        // commit writes synchronously; the cache holds only the list from the last
                        // successful load.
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
     * The numbers of the last load, or null when none was kept.
     */
    public ArrayList<MyLiangHaoItem> getListCache() {
        String json = application.getSharedPreferences(CACHE, Context.MODE_PRIVATE).getString(CACHE, "");
        try {
            // Malformed JSON makes Gson throw, and the exception is turned into a null return.
            return new Gson().fromJson(json, new TypeToken<ArrayList<MyLiangHaoItem>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public void activeLiangHao(final BaseActivity activity, final String id) {
        // The id goes straight into the path, followed by a bare '?' because no query parameters
        // are sent.
        HttpHelper.getInstance(application).doPost(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.usersHaomaActive + id + "?", null, new ActionCallback(activity) {
            @Override
            void onOk() {
                // Activation only posts the id and does not reload the list.
                ActiveLiangHaoData data = new ActiveLiangHaoData();
                data.lianghaoid = id;
                EventBus.getDefault().post(data);
            }
        });
    }

    public void renewLiangHao(BaseActivity activity, String id) {
        HttpHelper.getInstance(application).doPost(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.haomaRenew + id + "?", null, new ActionCallback(activity) {
            @Override
            void onOk() {
                // Renewal reloads the list, which posts a fresh MyLiangHaoListData.
                loadList();
            }
        });
    }

    /**
     * Reply handling shared by the two POST actions; each subclass supplies only the success step.
     */
    private abstract class ActionCallback extends HttpCallback {
        final BaseActivity activity;

        ActionCallback(BaseActivity activity) {
            this.activity = activity;
        }

        abstract void onOk();

        @Override
        public void onFailure(CallMessage callMessage, Throwable throwable) {
            activity.showNetError();
        }

        @Override
        public void onSuccess(CallMessage callMessage, String result) {
            try {
                ResponseResult response = new Gson().fromJson(result, ResponseResult.class);
                if ("200".equals(response.getApi_code())) {
                    // The success message is shown before onOk runs.
                    activity.showSuccess(response.getApi_msg());
                    onOk();
                } else {
                    activity.showError(response.getApi_msg());
                }
            } catch (Exception e) {
                activity.showParseError();
                HttpHelper.getInstance(application).handleParseError(callMessage, result);
            }
        }
    }

    /**
     * Gson fills data from the reply field of the same name; the base class holds the api code and
     * message.
     */
    static class ListResponse extends ResponseResult {
        ArrayList<MyLiangHaoItem> data;
    }
}
