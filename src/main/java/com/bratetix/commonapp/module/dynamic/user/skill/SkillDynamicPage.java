/*
 * Loads the skill list of the user this page shows and puts it into a recycler view through a
 * SkillUserListHelper. initData wires the helper to the items list and the views, then calls
 * refresh, which sends a GET with the user id. Success, a bad code, a parse error and a network
 * failure all end in show. show runs on the UI thread, hands the reply (null unless the code was
 * 200) to the helper and posts the resulting list size as a UserBottomListSizeEvent. userId,
 * pageSelected, pullLayout and appBarLayout are not declared here and come from BaseListFragment.
 */
package com.bratetix.commonapp.module.dynamic.user.skill;

import android.os.Bundle;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.page.BaseListFragment;
import com.bratetix.commonapp.module.skilluser.SkillUserListHelper;
import com.bratetix.commonapp.module.user.UserBottomListSizeEvent;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.skill.SkillUserItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * The skills the user offers.
 */
public class SkillDynamicPage extends BaseListFragment {
    private MyRecyclerView recyclerView;
    private SkillUserListHelper listHelper;
    /**
     * The same instance is given to the helper in initData and to onListResult in show, and show
     * reports its size afterwards, so it must not be replaced by another list.
     */
    private final ArrayList<SkillUserItem> items = new ArrayList<>();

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
        listHelper = new SkillUserListHelper(getActivity());
        listHelper.setList(items);
        listHelper.setRecyclerView(recyclerView);
        listHelper.setAppBarLayout(appBarLayout);
        listHelper.initList();
        // If the page was already selected before its views existed, selection is replayed now so
        // the pull layout targets this list.
        if (pageSelected) {
            onPageSelected();
        }
        refresh();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Either may still be null when selection happens before initData has run.
        if (pullLayout != null && recyclerView != null) {
            pullLayout.setPullableView(recyclerView);
        }
    }

    @Override
    public void refresh() {
        // refresh can be called before initData; without the helper there is nowhere to put the
        // reply, so no request is made.
        if (listHelper == null) {
            return;
        }
        RequestParam param = new HttpHelper.RequestParams();
        param.add("userid", userId);
        HttpHelper.getInstance(getActivity()).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.skillShowList, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                show(null);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                ArrayList<SkillUserItem> list = null;
                try {
                    SkillListResponse response = new Gson().fromJson(result, SkillListResponse.class);
                    // Any other api code leaves list null, which show handles the same way as a
                    // failure.
                    if ("200".equals(response.getApi_code())) {
                        list = response.data;
                    }
                } catch (Exception e) {
                    // After a parse error list is still null and the flow still reaches show.
                    HttpHelper.getInstance(getActivity()).handleParseError(callMessage, result);
                }
                show(list);
            }
        });
    }

    private void show(final ArrayList<SkillUserItem> list) {
        // Replies can arrive after the fragment has detached; getActivity is then null and the
        // reply is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listHelper.onListResult(pullLayout, items, 0, Integer.MAX_VALUE, 0, list, 0);
                UserBottomListSizeEvent event = new UserBottomListSizeEvent();
                event.type = "userskill";
                // The size is read after the helper has handled the reply, so it counts what items
                // holds now.
                event.listSize = items.size();
                EventBus.getDefault().post(event);
            }
        });
    }

    static class SkillListResponse extends ResponseResult {
        ArrayList<SkillUserItem> data;
    }
}
