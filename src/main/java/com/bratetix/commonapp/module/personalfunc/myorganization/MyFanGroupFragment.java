/*
 * Shows the user's fan group list with pull-to-refresh and paged loading. loadPage builds the
 * controller and a loader tagged with this screen's hashCode on first use, then requests the page
 * numbered by totalPages. The result comes back as a FanGroupListEvent on the main thread and is
 * merged into items through the controller. refresh starts again from page 0, and it also runs
 * whenever a ShouHuBuyResult event arrives.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.shop.activity.shouhu.ShouHuBuyResult;
import com.bratetix.commonapp.ui.refresh.RefreshHeader;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFanGroupFragment extends BaseClickActivity {

    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private FanGroupViewController controller;
    private ArrayList<FanGroupItem> items;// 粉丝团列表，可能包含null列表底部加载占位
    private BaseListAdapter adapter;
    private FanGroupLoader loader;

    private int page = 0;
    private final int pageStart = 0;// 起始页
    private final int pageSize = 100;// 每页加载条数
    private int totalPages = 0;// 当前加载完成的最大页数

    private void ensureController() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (controller == null) {
            controller = new FanGroupViewController(getActivity());
            // setup passes this same value to the empty adapter as its style and to the item
            // adapter as extraCount.
            controller.setStyle(76);
            controller.setItems(items);
            // findViews must have run first, since the controller keeps this reference for its
            // whole life.
            controller.setRecyclerView(recyclerView);
            controller.setLoadMoreListener(getAdapter());
            controller.setup();
        }
    }

    final void updateTotalPages() {
        if (loader == null) {
            return;
        }
        // A trailing null footer counts toward the size: 201 entries with pageSize 100 and page 0
        // give totalPages 2, so the next request asks for page 2. This does nothing until a loader
        // exists.
        totalPages = FanGroupLoader.pageCount(items, pageSize, page);
        loadPage();
    }

    private BaseListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new OrganizationAdapterListener(this);
        }
        return adapter;
    }

    private void loadPage() {
        ensureController();
        if (loader == null) {
            loader = new FanGroupLoader(getActivity().getApplication());
            // The tag is this screen's hashCode, which onOrganizationListEvent compares against to
            // filter events.
            loader.setEventTag(hashCode());
        }
        loader.loadPage(totalPages, pageSize);
    }

    final void refresh() {
        resetAndLoad();
    }

    /**
     * 重置页码，从第 0 页重新加载
     */
    private void resetAndLoad() {
        totalPages = 0;
        page = 0;
        loadPage();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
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
        pullLayout.setCanPullFoot(false);
        pullLayout.setHeader(new RefreshHeader());
        pullLayout.setDelayDist(150);
        if (recyclerView != null) {
            pullLayout.setPullableView(recyclerView);
        }
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_my_fan_group);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        pullLayout.setPullListener(new OrganizationPullListener(this));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so the subscriber is already on the bus during
        // the base class's creation work.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrganizationListEvent(FanGroupListEvent event) {
        // Every loader posts the same event type, so events tagged by another screen are dropped
        // here.
        if (event.hashCode != hashCode()) {
            return;// 过滤，这次的event不是我所需要的。
        }
        // page is passed as deltaAdd for the full-page test.
        controller.applyResult(pullLayout, items, totalPages, pageSize, pageStart, event.list, page);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShouHuBuyResult(ShouHuBuyResult event) {
        // A ShouHuBuyResult reloads the list from page 0.
        refresh();
    }
}
