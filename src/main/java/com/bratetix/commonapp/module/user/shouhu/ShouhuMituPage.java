package com.bratetix.commonapp.module.user.shouhu;

import android.os.Bundle;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.page.BaseListFragment;
import com.bratetix.commonapp.module.user.UserBottomListSizeEvent;
import com.bratetix.commonapp.module.user.friend.FriendListView;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.UserListResponse;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * The guards of the user's room.
 */
public class ShouhuMituPage extends BaseListFragment {
    private MyRecyclerView recyclerView;
    private FriendListView listView;
    private final ArrayList<FanFavItem> items = new ArrayList<>();

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_user_page);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listView = new FriendListView(getActivity());
        listView.setViewType(25);
        listView.setItems(items);
        listView.setRecyclerView(recyclerView);
        listView.init();
        if (pageSelected) {
            onPageSelected();
        }
        refresh();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        if (pullLayout != null && recyclerView != null) {
            pullLayout.setPullableView(recyclerView);
        }
    }

    @Override
    public void refresh() {
        if (listView == null || user == null) {
            return;
        }
        RequestParam param = new HttpHelper.RequestParams();
        param.add("roomnumber", user.haoma);
        HttpHelper.getInstance(getActivity()).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.guardList, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                show(null);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                ArrayList<FanFavItem> list = null;
                try {
                    UserListResponse response = new Gson().fromJson(result, UserListResponse.class);
                    if ("200".equals(response.getApi_code()) && response.data != null) {
                        list = new ArrayList<>();
                        for (User guard : response.data) {
                            FanFavItem item = new FanFavItem();
                            item.id = guard.id;
                            item.user = guard;
                            list.add(item);
                        }
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(getActivity()).handleParseError(callMessage, result);
                }
                show(list);
            }
        });
    }

    private void show(final ArrayList<FanFavItem> list) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.onLoadResult(pullLayout, items, 0, Integer.MAX_VALUE, 0, list);
                UserBottomListSizeEvent event = new UserBottomListSizeEvent();
                event.type = "shouhu_mitu";
                event.listSize = items.size();
                EventBus.getDefault().post(event);
            }
        });
    }
}
