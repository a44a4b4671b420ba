/*
 * Instance methods run user searches and post the results on EventBus. Static helpers do page
 * arithmetic and open a user's page through ActivityRouter. Each search sends page and num, GETs a
 * v6 endpoint and posts exactly one result object per call, whose list is empty when a 200
 * response carries no data. Together, hasFullPage and pageCount tell a caller whether to ask for
 * more and which page index to ask for.
 */
package com.bratetix.commonapp.helper.list;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.search.SearchParams;
import com.bratetix.commonapp.module.userlist.search.KeySearchUsers;
import com.bratetix.commonapp.module.userlist.search.ParamSearchUsers;
import com.bratetix.commonapp.pojo.user.UserListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Paging helpers for the user lists, and opening a listed user's page. An instance searches users:
 * each page comes back as a KeySearchUsers or ParamSearchUsers event (list null on failure).
 */
public class PagingUtil {
    private Application application;

    public PagingUtil(Application application) {
        this.application = application;
    }

    /**
     * 按关键字（昵称或号码）搜索用户
     */
    public void searchUser(int page, int num, String keyword) {
        HttpHelper.RequestParams params = pageParams(page, num);
        // A null keyword is sent as an empty string, not left out.
        params.add("keyword", keyword == null ? "" : keyword);
        // Created before the request and captured by both callbacks; its list stays null unless
        // onSuccess fills it.
        final KeySearchUsers result = new KeySearchUsers();
        HttpHelper.getInstance(application).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.search, params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String body) {
                // parseUsers returns null for a non-200 code or a parse error, which the event
                // then carries.
                result.list = parseUsers(message, body);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(CallMessage message, Throwable throwable) {
                // Failure posts the same result with its list still null, so subscribers get one
                // event either way.
                EventBus.getDefault().post(result);
            }
        });
    }

    /**
     * 按筛选条件搜索用户；空的条件不发送
     */
    public void searchUsers(int page, int num, SearchParams sp) {
        HttpHelper.RequestParams params = pageParams(page, num);
        // Name and value pairs; only non-empty values are sent. For example, a city of "a" is sent
        // and an empty gender is left out.
        String[][] fields = {{"city", sp.city}, {"star", sp.star}, {"gender", sp.gender}, {"time", sp.time}, {"age", sp.age},
                {"age_min", sp.age_min}, {"age_max", sp.age_max}, {"shengao_min", sp.shengao_min}, {"shengao_max", sp.shengao_max},
                {"tizhong_min", sp.tizhong_min}, {"tizhong_max", sp.tizhong_max}, {"role", sp.role}, {"heis", sp.heis},
                {"helook", sp.helook}, {"emotion", sp.emotion}};
        for (String[] f : fields) {
            if (!StringUtil.isEmptyOrNull(f[1])) {
                params.add(f[0], f[1]);
            }
        }
        // isonline and hasavatar are sent only while the filter is on; with it off they are absent
        // rather than "0".
        if (sp.isFilterOn) {
            params.add("isonline", sp.isonline ? "1" : "0");
            params.add("hasavatar", sp.hasavatar ? "1" : "0");
        }
        // search_mode is always sent, whatever the other filters hold.
        params.add("search_mode", String.valueOf(sp.search_mode));
        final ParamSearchUsers result = new ParamSearchUsers();
        HttpHelper.getInstance(application).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.personFilter, params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String body) {
                result.list = parseUsers(message, body);
                EventBus.getDefault().post(result);
            }

            @Override
            public void onFailure(CallMessage message, Throwable throwable) {
                EventBus.getDefault().post(result);
            }
        });
    }

    private static HttpHelper.RequestParams pageParams(int page, int num) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        return params;
    }

    private ArrayList<User> parseUsers(CallMessage message, String body) {
        try {
            UserListResponse response = new Gson().fromJson(body, UserListResponse.class);
            // Any other api_code falls through to the null return, the same as a failure.
            if ("200".equals(response.getApi_code())) {
                // A 200 with no data becomes an empty list, meaning a page with no users.
                return response.data == null ? new ArrayList<User>() : response.data;
            }
        } catch (Exception e) {
            // After reporting, control falls through to return null.
            HttpHelper.getInstance(application).reportParseError(message, body);
        }
        return null;
    }

    /**
     * Full pages the list holds, which is also the index of the next page to load; 0 for an empty
     * or null list. For example 45 items at 20 per page give 2.
     */
    public static int pageCount(List<?> list, int pageSize) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        // Integer division rounds down; a pageSize of 0 throws ArithmeticException.
        return list.size() / pageSize;
    }

    /**
     * True when the list ends on a full page, which is taken to mean more pages may follow.
     */
    public static boolean hasFullPage(List<?> list, int pageSize) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        // For example, 40 items at 20 per page give true and 45 give false. A page size of 0
        // throws ArithmeticException.
        return list.size() % pageSize == 0;
    }

    public static void openUserInfo(Activity activity, User user) {
        openUserInfo(activity, user, null);
    }

    /**
     * followSource, when given, tells the user page where a follow came from.
     */
    public static void openUserInfo(Activity activity, User user, String followSource) {
        Intent intent = new Intent();
        // The user page gets the id under USERID and the live banner under THISCOVER.
        intent.putExtra("USERID", user.id);
        intent.putExtra("THISCOVER", user.live_banner);
        if (followSource != null) {
            intent.putExtra("FOLLOWSOURCE", followSource);
        }
        // Opened through ActivityRouter's USERINFOACTIVITY route with the intent built above.
        ActivityRouter.getActivity("USERINFOACTIVITY").start(activity, intent);
    }
}
