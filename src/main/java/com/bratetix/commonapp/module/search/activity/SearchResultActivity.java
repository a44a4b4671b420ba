/*
 * Shows the users matching a SearchParams passed in the intent, loading them page by page.
 * requestPage lazily builds the list binder and PagingUtil and asks for one page. The result comes
 * back as a ParamSearchUsers event on the main thread, and onSearchResult hands it to the binder
 * with the current page index. FollowUserData events update the matching loaded user in place.
 */
package com.bratetix.commonapp.module.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.helper.list.PagingUtil;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.search.SearchParams;
import com.bratetix.commonapp.module.search.SearchUserListManager;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.userlist.search.ParamSearchUsers;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backView;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private SearchParams searchParams;
    private SearchUserListManager resultBinder;
    private PagingUtil pageLoader;
    private BaseListAdapter adapter;

    /**
     * Paging starts at page 0 and asks for up to 100 users per request. pageIndex holds the page
     * of the latest request so onSearchResult can pass it on.
     */
    private final int firstPage = 0;
    private final int pageSize = 100;
    private int pageIndex = firstPage;

    /**
     * Shared list: the binder receives this same reference, and refreshPaging counts it to pick
     * the next page.
     */
    private ArrayList<User> users;


    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        searchParams = (SearchParams) intent.getSerializableExtra("SEARCHKEY");
    }

    @Override
    protected void findViews(Bundle bundle) {
        backView = (ImageView) findViewById(R.id.iv_back);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void setContentLayout(Bundle bundle) {
        setContentView(R.layout.activity_searchresult);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        backView.setOnClickListener(this);
        pullLayout.setPullListener(new SearchResultPullListener(this));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle bundle) {
        if (searchParams == null) {
            finish();
            return;
        }
        reloadFirstPage();

    }

    @Override
    protected void onDestroy() {
        if (pageLoader != null) {
            pageLoader = null;
        }
        if (resultBinder != null) {
            resultBinder = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initResultBinder() {
        // Built once: the binder gets mode 5, the shared users list, the recycler view and the
        // adapter from createAdapter, then sets up its adapters. Later calls leave it untouched.
        if (users == null) {
            users = new ArrayList<>();
        }
        if (resultBinder == null) {
            resultBinder = new SearchUserListManager(this);
            resultBinder.setMode(5);
            resultBinder.setUsers(users);
            resultBinder.setRecyclerView(recyclerView);
            resultBinder.setClickListener(createAdapter());
            resultBinder.setupAdapters();
        }
    }

    private BaseListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new SearchResultLoadListener(this);
        }
        return adapter;
    }

    /**
     * The binder is built here before any search is sent, which lets onSearchResult use
     * resultBinder without a null check.
     */
    private void requestPage() {
        initResultBinder();
        if (pageLoader == null) {
            pageLoader = new PagingUtil(getApplication());
        }
        pageLoader.searchUsers(pageIndex, pageSize, searchParams);
    }

    final void refreshPaging() {
        // Does nothing until a first request has created pageLoader.
        if (pageLoader == null) {
            return;
        }
        // next page index derived from the users already loaded
        int nextPage = PagingUtil.pageCount(users, pageSize);
        pageIndex = nextPage;
        requestPage();
    }

    /**
     * Resets pageIndex before requesting, so the next result is reported to the binder as the
     * first page.
     */
    final void reloadFirstPage() {
        pageIndex = firstPage;
        requestPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchResult(ParamSearchUsers normalUsers) {
        resultBinder.updateResult(pullLayout, users, pageIndex, pageSize, firstPage, normalUsers.list);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData data) {
        if (ListUtil.isEmptyOrNull(users)) {
            return;
        }
        for (User user : users) {
            try {
                if (data.userid.equals(user.id)) {
                    user.is_follow = data.isfollow;
                    resultBinder.notifyDataChanged();
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, SearchResultActivity.class);
        activity.startActivity(intent);
    }
}
