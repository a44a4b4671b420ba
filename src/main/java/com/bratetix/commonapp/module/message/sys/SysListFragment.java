/*
 * Shows the same paged system notice list as SysListActivity inside a fragment, with one addition:
 * every refresh sets lastsysisread in MessageCache to true and saves it before reloading. Paging
 * state, the load-more path through FragmentRetryListener and the pull path through
 * FragmentPullListener work as in the activity. Results arrive as SysMsgListData events on the
 * main thread.
 */
package com.bratetix.commonapp.module.message.sys;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.SysMsgListData;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知消息列表界面
 */
public class SysListFragment extends BaseFragment {

    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;

    private final int startOffset = 0;
    private final int pageSize = 100;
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
            // Needs the fragment to be attached, since the adapter is built from getActivity().
            adapter = new SysListLoader(getActivity());
            adapter.setListType(1);
            adapter.setList(items);
            adapter.setRecyclerView(recyclerView);
            adapter.setLoadMoreListener(createRetryListener());
            adapter.init();
        }
    }

    final void loadMore() {
        // Ignored until the first requestPage has created the loader.
        if (loader == null) {
            return;
        }
        // The next offset is derived from the items already loaded, with a page size of 100.
        offset = MessageManager.getPageCount(items, pageSize);
        requestPage();
    }

    private BaseListAdapter createRetryListener() {
        if (retryListener == null) {
            retryListener = new FragmentRetryListener(this);
        }
        return retryListener;
    }

    private void requestPage() {
        initAdapter();
        if (loader == null) {
            loader = new MessageManager(getActivity().getApplication());
        }
        loader.loadSysNotice(offset, pageSize);
    }

    final void refresh() {
        // Runs on the first load and on every pull-down refresh, so lastsysisread is set each time
        // the list is reloaded from the start.
        MessageCache cache = MessageCache.getCache(this.getActivity().getApplication());
        cache.lastsysisread = true;
        MessageCache.saveCache(App.getApp(), cache);
        offset = startOffset;
        requestPage();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refresh();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        // With foot pulling off, further pages come through FragmentRetryListener on the adapter.
        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_syslist);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        pullLayout.setPullListener(new FragmentPullListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscription exists while the base onCreate
        // runs.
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
        // Events flagged isOnlyLast are not a page of this list and are skipped.
        if (result.isOnlyLast) {
            return;
        }
        // This fragment and SysListActivity both subscribe to SysMsgListData, so while both are
        // registered, each one handles every page result.
        adapter.onLoadResult(pullLayout, items, offset, pageSize, startOffset, result.list);
    }


}
