/*
 * Base screen for a pageable list of users inside a pull-to-refresh layout. Subclasses implement
 * loadPage, and their results reach onPage either through their own EventBus subscriber
 * (registered only when listensForResults is true) or by a direct call. Pulling reloads page 0.
 * The FriendListView's load-more callback derives the next page from the items already held, using
 * FriendListManager.pageCount. onPage hands the new data, the shared items list and the current
 * page to listView.onLoadResult.
 */
package com.bratetix.commonapp.module.user.friend;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

/**
 * A page of users of the friend screen: a pulled list that loads page after page; the subclass
 * asks for a page and hands the results to onPage.
 */
public abstract class FriendPageFragment extends BaseClickActivity {
    /**
     * Page size sent with each request and also passed to pageCount and onLoadResult, so all of
     * them agree on page boundaries.
     */
    protected final int pageSize = 100;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private FriendListView listView;
    /**
     * The same list object is handed to the FriendListView, so both read and change one list.
     */
    final ArrayList<FanFavItem> items = new ArrayList<>();
    /**
     * Page last requested; onPage reports it to onLoadResult, so it must be set before loadPage is
     * called, as both listeners do.
     */
    int page = 0;

    protected abstract void loadPage(int page);

    /** Whether the page's results come over EventBus (to a subscriber of the subclass). */
    protected boolean listensForResults() {
        // GuardListFragment returns false because it has no @Subscribe method, and greenrobot
        // EventBus refuses to register an object without one.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (listensForResults()) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (listensForResults()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_bought_courselist);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findView(R.id.pullView);
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
        pullLayout.setPullableView(recyclerView);
        // Only the head pull is enabled; later pages come from the load-more callback instead of a
        // foot pull.
        pullLayout.setCanPullFoot(false);
        pullLayout.setPullListener(new PullLayout.PullLayoutListener() {
            @Override
            public void onRefresh(PullLayout pullLayout) {
                page = 0;
                loadPage(page);
            }
        });
        listView = new FriendListView(getActivity());
        listView.setItems(items);
        listView.setRecyclerView(recyclerView);
        listView.setItemClickListener(new BaseListAdapter() {
            @Override
            public void onLoadMore() {
                // The page is recomputed from the number of items held rather than incremented, so
                // repeated load-more calls ask for the same page until results arrive.
                page = FriendListManager.pageCount(items, pageSize);
                loadPage(page);
            }
        });
        listView.init();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadPage(page);
    }

    protected void onPage(ArrayList<FanFavItem> data) {
        listView.onLoadResult(pullLayout, items, page, pageSize, 0, data);
    }
}
