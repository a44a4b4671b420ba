/*
 * Shows the users who liked one dynamic, whose id comes from the DYNAMICID intent extra. initData
 * calls refresh, which lazily builds the users list and SearchUserListManager, creates a
 * DynamicManager and asks it to load likers. The answer arrives later as a LikersData event on the
 * main thread and is merged into the same users list through updateResult. Further pages come from
 * DynamicLikersLoadCallback calling loadMore. The activity is registered on the EventBus from
 * onCreate until onDestroy, and navigate starts it from another activity with the caller's extras.
 */
package com.bratetix.commonapp.module.dynamic.likers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.helper.list.PagingUtil;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.LikersData;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.search.SearchUserListManager;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicLikersActivity extends BaseRouterActivity implements BaseActivity2 {
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private ImageView backView;
    private ArrayList<User> users;
    private String dynamicId;
    private final int startIndex = 0;
    /**
     * Likers are requested 1000 per page, and the same size is handed to updateResult with each
     * result.
     */
    private int pageSize = 1000;
    /**
     * Paging position sent with each request and result: 0 on refresh, otherwise derived by
     * PagingUtil.pageCount from the users already loaded.
     */
    private int offset = 0;
    private SearchUserListManager likersListHelper;
    private DynamicManager dynamicListLoader;
    private BaseListAdapter loadCallback;

    /**
     * Builds the users list and the list manager only on the first call, so later requests reuse
     * them. The manager holds the same users instance that onLikersResult passes to updateResult,
     * so both work on one list.
     */
    private void initHelper() {
        if (users == null) {
            users = new ArrayList<>();
        }
        if (likersListHelper == null) {
            likersListHelper = new SearchUserListManager(this);
            likersListHelper.setMode(60);
            likersListHelper.setUsers(users);
            likersListHelper.setRecyclerView(recyclerView);
            // Adapter events go to DynamicLikersLoadCallback, which routes load-more back to
            // loadMore here.
            likersListHelper.setClickListener(getLoadCallback());
            likersListHelper.setupAdapters();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // Read before the first request; onLikersResult compares each incoming result against it.
        dynamicId = intent.getStringExtra("DYNAMICID");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        pullLayout = findViewById(R.id.pullView);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dy_likers);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refresh();
    }

    /**
     * Does nothing until a first request has created the loader, so a load-more fired before
     * refresh is dropped.
     */
    final void loadMore() {
        if (dynamicListLoader == null) {
            return;
        }
        offset = PagingUtil.pageCount(users, pageSize);
        requestLikers();
    }

    private BaseListAdapter getLoadCallback() {
        if (loadCallback == null) {
            loadCallback = new DynamicLikersLoadCallback(this);
        }
        return loadCallback;
    }


    /**
     * Creates the loader on the first call and reuses it afterwards; the likers are not returned
     * here but posted back as LikersData.
     */
    private void requestLikers() {
        initHelper();
        if (dynamicListLoader == null) {
            dynamicListLoader = new DynamicManager(getApplication());
        }
        dynamicListLoader.loadLikers(offset, pageSize, dynamicId);
    }

    private void refresh() {
        offset = 0;
        requestLikers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so LikersData reaches
        // onLikersResult for the activity's whole life.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikersResult(LikersData data) {
        // Results are ignored while the activity is not active
        if (!isActive) {
            return;
        }
        // EventBus delivers every LikersData to each registered subscriber, so results for other
        // dynamics are skipped.
        if (data.dynamicid.equals(dynamicId)) {
            likersListHelper.updateResult(pullLayout, users, offset, pageSize, 0, data.likers);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced by an empty one, so callers may pass no extras.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, DynamicLikersActivity.class);
        activity.startActivity(intent);
    }
}
