/*
 * Lists the guards of a room by requesting them directly over HTTP instead of waiting for an
 * EventBus event, so listensForResults returns false. Each page sends roomnumber, page and num to
 * the guard-list endpoint. A success with api_code "200" and data becomes a list of FanFavItem,
 * each wrapping one User. A failed request, a parse error or any other code yields null. The
 * result is always passed to onPage on the UI thread through showGuards.
 */
package com.bratetix.commonapp.module.user.friend.pages.guard;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.friend.FriendPageFragment;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.UserListResponse;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * The guards of a room.
 */
@SuppressLint("ValidFragment")
public class GuardListFragment extends FriendPageFragment {
    private final String roomNumber;

    public GuardListFragment(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    @Override
    protected boolean listensForResults() {
        // This class has no @Subscribe method, so EventBus registration has to be skipped.
        return false;
    }

    @Override
    protected void loadPage(int page) {
        RequestParam param = new HttpHelper.RequestParams();
        param.add("roomnumber", roomNumber);
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(pageSize));
        // The URL is apiBaseUrl followed by "v6/" and the guardList path.
        HttpHelper.getInstance(getActivity()).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.guardList, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                showGuards(null);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                // Stays null unless the reply parses and carries code "200" with data, so onPage
                // receives null in every other case.
                ArrayList<FanFavItem> list = null;
                try {
                    UserListResponse response = new Gson().fromJson(result, UserListResponse.class);
                    // An empty body makes Gson return null, and the resulting exception is caught
                    // below. Putting "200" first means a missing api_code simply fails the test.
                    if ("200".equals(response.getApi_code()) && response.data != null) {
                        list = new ArrayList<>();
                        for (User user : response.data) {
                            // Each item copies the user's id and keeps the whole User object for
                            // display.
                            FanFavItem item = new FanFavItem();
                            item.id = user.id;
                            item.user = user;
                            list.add(item);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are reported to HttpHelper and still end in showGuards(null),
                    // so the list receives an answer either way.
                    HttpHelper.getInstance(getActivity()).handleParseError(callMessage, result);
                }
                showGuards(list);
            }
        });
    }

    private void showGuards(final ArrayList<FanFavItem> list) {
        // When the fragment has no activity any more, the result is dropped. Otherwise it is
        // posted to the UI thread, because onPage updates views.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPage(list);
                }
            });
        }
    }
}
