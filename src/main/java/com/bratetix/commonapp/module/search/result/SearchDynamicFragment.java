/*
 * Shows the dynamic posts that match a search keyword in a pull-to-refresh list. A search starts
 * from setKeyword or afterInit through reload. loadPage builds the list helper and the
 * DynamicManager on first use and sends the request. The reply arrives as an AllDyanmicListStatus
 * event on EventBus and is handed to the helper with the offset that was requested. reload starts
 * at the first page, while refresh, used for loading more, derives the offset from the items
 * already held.
 */
package com.bratetix.commonapp.module.search.result;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.AllDyanmicListStatus;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchDynamicFragment extends BaseClickActivity {

    private String keyword;
    private PullLayout pullLayout;

    private MyRecyclerView recyclerView;
    /**
     * The same list instance is handed to the helper by setList, so it is both what the list shows
     * and what refresh counts to find the next offset.
     */
    private ArrayList<DynamicItem> dynamicItems;
    private DynamicListHelper dynamicAdapter;
    private BaseListAdapter adapterListener;//列表加载更多的监听

    /**
     * Raised before every request and lowered by every matching reply, so only the reply to the
     * latest request reaches the list.
     */
    private int requestCount = 0;//当前请求的次数
    private final int pageStart = 0;
    private final int pageSize = 100;
    /**
     * Passed as the first argument of searchDynamics; reload resets it to pageStart and refresh
     * recomputes it.
     */
    private int offset = pageStart;

    /**
     * Created by the first loadPage; while it is null refresh returns at once, so a load-more
     * before any search is ignored.
     */
    private DynamicManager dynamicTask;

    public SearchDynamicFragment() {
    }


    /**
     * Builds the list and helper only once per view; recyclerView must already be found, since the
     * helper is bound to it here.
     */
    private void initAdapter() {
        if (dynamicItems == null) {
            dynamicItems = new ArrayList<>();
        }
        if (dynamicAdapter == null) {
            dynamicAdapter = new DynamicListHelper(getActivity());
            dynamicAdapter.setListMode(91);
            dynamicAdapter.setList(dynamicItems);
            dynamicAdapter.setRecyclerView(recyclerView);
            dynamicAdapter.setAdapterListener(createAdapterListener());
            dynamicAdapter.initList();
        }
    }

    final void refresh() {
        if (dynamicTask == null) {
            return;
        }
        offset = DynamicManager.countDynamicPages(dynamicItems, pageSize);
        loadPage();
    }


    private BaseListAdapter createAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new TikuAdapterListener(this);
        }
        return adapterListener;
    }

    /**
     * The helper is built before the request so the reply handler has somewhere to put results,
     * and the hash code is stamped on the manager so replies can be matched to this page.
     */
    private void loadPage() {
        initAdapter();
        if (dynamicTask == null) {
            dynamicTask = new DynamicManager(getActivity().getApplication());
            dynamicTask.setHashCode(SearchDynamicFragment.this.hashCode());
        }
        requestCount++;
        dynamicTask.searchDynamics(offset, pageSize, keyword);
    }

    final void reload() {
        offset = pageStart;
        loadPage();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    /**
     * Picks up a keyword set before the views existed, since setKeyword only reloads once
     * recyclerView is found; an empty or null keyword starts no search.
     */
    @Override
    protected void afterInit(Bundle bundle) {
        if (!StringUtil.isEmptyOrNull(keyword)) {
            reload();
        }
    }

    @Override
    protected void findViews(Bundle bundle) {
        pullLayout = findView(R.id.pullView);

        recyclerView = findView(R.id.rv_list);


    }

    @Override
    protected void initViews(Bundle bundle) {

        super.initViews(bundle);

        pullLayout.setPullableView(recyclerView);

        pullLayout.setCanPullFoot(false);
    }


    @Override
    protected void initLayout(Bundle bundle) {
        setLayout(R.layout.fragment_searchuser_userlist);
    }


    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        pullLayout.setPullListener(new TikuPullListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dropping both makes the next loadPage build a fresh helper for the new recyclerView and a
     * fresh manager; requestCount is kept as it is.
     */
    @Override
    public void onDestroyView() {
        if (dynamicTask != null) {
            dynamicTask = null;
        }
        if (dynamicAdapter != null) {
            dynamicAdapter = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllDyanmicListStatus(AllDyanmicListStatus event) {
        // Two quick searches give a count of 2; the first reply brings it to 1 and is dropped, the
        // second brings it to 0 and is shown.
        // Replies posted for another page carry a different hash code and are ignored.
        if (event.mHashCode != SearchDynamicFragment.this.hashCode()) {
            return;
        }
        requestCount--;
        if (requestCount > 0) {
            return;
        }

        // dynamicAdapter is set in loadPage before any request; onDestroyView clears it, and a
        // reply that arrives after that is dropped.
        if (dynamicAdapter == null) {
            return;
        }
        dynamicAdapter.onListResult(pullLayout, dynamicItems, offset, pageSize, 0, event.list);

    }


    /**
     * Unlike afterInit, this reloads even for an empty keyword, as long as the views are found.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (recyclerView != null) {
            reload();
        }
    }

}
