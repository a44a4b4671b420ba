/*
 * Sends the fan group list and guild requests and passes the results to subscribers over EventBus.
 * loadPage reuses one FanGroupListEvent, stamping it with the tag from setEventTag so each screen
 * can ignore events meant for another; the list callback then fills that event through parseList
 * and postList. loadGuild keeps its result in the package-visible guild field, which
 * MyGuildCallback updates and posts. Static helpers do the paging arithmetic for the list screen.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.BaseHelper;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

public class FanGroupLoader extends BaseHelper {

    Application application;
    private int eventTag;

    public FanGroupLoader(Application app) {
        application = app;
    }

    public void setEventTag(int eventTag) {
        this.eventTag = eventTag;
    }

    public static int pageCount(ArrayList<FanGroupItem> items, int pageSize) {
        return pageCount(items, pageSize, 0);
    }

    public static int pageCount(ArrayList<FanGroupItem> items, int pageSize, int deltaAdd) {
        // items为空时返回 0
        if (ListUtil.isEmptyOrNull(items)) return 0;
        // Integer division drops a partial page: 250 items with pageSize 100 and deltaAdd 0 give
        // 2. pageSize must be non-zero when the list has items.
        return (items.size() + deltaAdd) / pageSize;
    }

    public static boolean hasFullPage(ArrayList<FanGroupItem> items, int pageSize) {
        return hasFullPage(items, pageSize, 0);
    }

    public static boolean hasFullPage(ArrayList<FanGroupItem> items, int pageSize, int deltaAdd) {
        if (ListUtil.isEmptyOrNull(items)) return false;
        // A count that is an exact multiple means another page may exist: 200 items with pageSize
        // 100 give true, 150 give false. deltaAdd is added to the count before the test.
        return (items.size() + deltaAdd) % pageSize == 0;
    }

    public static void openUserInfo(Activity activity, User user) {
        Intent intent = new Intent();
        intent.putExtra("USERID", user.id);
        intent.putExtra("THISCOVER", user.live_banner);
        ActivityRouter.getActivity("USERINFOACTIVITY").start(activity, intent);
    }

    private FanGroupListEvent listEvent;

    MyGuild guild;

    public void loadGuild() {
        // The guild is created before the request, so the callback always has an object to post,
        // even on failure.
        if (guild == null) guild = new MyGuild();

        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        HttpHelper.getInstance(application).request(ApiUrls.apiBaseUrl + "v6/agent/myJoin?", params, new MyGuildCallback(this));
    }


    public void loadPage(int page, int pageSize) {
        if (listEvent == null) {
            listEvent = new FanGroupListEvent();
        }
        // The tag is copied onto the event on every call, so a later setEventTag takes effect.
        listEvent.hashCode = this.eventTag;

        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pageSize));

        request(ApiUrls.apiBaseUrl + "v6/guard/myList?", params);
    }

    /**
     * @param path   接口请求路径
     * @param params 接口请求参数
     */
    private void request(String path, HttpHelper.RequestParams params) {

        HttpHelper.getInstance(application).request(path, params, new FanGroupListCallback(this));
    }

    void postList(ArrayList<FanGroupItem> list) {
        // Nothing is posted until loadPage has created the event.
        if (listEvent != null) {
            listEvent.list = list;
            EventBus.getDefault().post(listEvent);
        }
    }

    ArrayList<FanGroupItem> parseList(CallMessage call, String res) {
        try {
            FanGroupListResponse groupData = new Gson().fromJson(res, FanGroupListResponse.class);
            // Only an api_code of "200" returns data; other codes fall through to null without
            // reporting an error, while parse exceptions go to handleResponseError and also return
            // null.
            if (groupData.getApi_code().equals("200")) {
                return groupData.data;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(application).handleResponseError(call, res);
        }
        return null;
    }
}
