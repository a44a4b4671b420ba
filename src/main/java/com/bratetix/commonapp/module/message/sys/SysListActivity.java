/*
 * Shows the system notice list in pages of 100 with pull-to-refresh. refresh resets the offset to
 * the start, and loadMore derives the next offset from the items already held. Both go through
 * requestPage, which makes sure the adapter and the MessageManager exist before asking for
 * notices. Results come back as SysMsgListData events on the main thread and are handed, with the
 * paging values, to SysListLoader, which works on the shared items list.
 */
package com.bratetix.commonapp.module.message.sys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.SysMsgListData;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知消息列表界面
 */
public class SysListActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backView;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;

    private final int startOffset = 0;
    private final int pageSize = 100;
    /**
     * Offset of the most recent request; onTagLiveResult hands it to the adapter along with the
     * returned page.
     */
    private int offset = 0;
    private MessageManager loader;
    private ArrayList<SysNewItem> items;
    private SysListLoader adapter;
    private BaseListAdapter retryListener;

    private void initAdapter() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new SysListLoader(this);
            adapter.setListType(13);
            adapter.setList(items);
            adapter.setRecyclerView(recyclerView);
            // The retry listener is created once and lets the adapter call loadMore.
            adapter.setLoadMoreListener(createRetryListener());
            adapter.init();
        }
    }

    final void loadMore() {
        // No loader exists before the first requestPage, so a load-more request that early is
        // ignored.
        if (loader == null) {
            return;
        }
        offset = MessageManager.getPageCount(items, pageSize);
        requestPage();
    }

    private BaseListAdapter createRetryListener() {
        if (retryListener == null) {
            retryListener = new SysListRetryListener(this);
        }
        return retryListener;
    }

    private void requestPage() {
        // The adapter is built first so that items is non-null by the time an offset is derived
        // from it or a result fills it.
        initAdapter();
        if (loader == null) {
            loader = new MessageManager(this.getApplication());
        }
        loader.loadSysNotice(offset, pageSize);
    }

    final void refresh() {
        // Resets to startOffset, 0, both for the first load and for a pull-down refresh.
        offset = startOffset;
        requestPage();
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        // Foot pulling is turned off; further pages are asked for through the load-more listener
        // given to the adapter.
        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_syslist);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        pullLayout.setPullListener(new SysListPullListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscription is in place while the base
        // onCreate runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagLiveResult(SysMsgListData result) {
        // Results flagged isOnlyLast are the newest-notice query, not a page of this list.
        if (result.isOnlyLast) {
            return;
        }
        // The adapter gets the items list, the offset this screen last requested, the page size
        // and the start offset together with the returned list.
        adapter.onLoadResult(pullLayout, items, offset, pageSize, startOffset, result.list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first load is a refresh from the start offset.
        refresh();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, SysListActivity.class);
        activity.startActivity(intent);
    }
}
