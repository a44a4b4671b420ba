/*
 * Shows the list that DynamicManager.loadFavVideoList returns, drawn by a DynamicListHelper inside
 * a PullLayout. Every request goes through requestList, which creates the loader and then the
 * helper on first use, so the helper always receives a non-null loader. Results come back as
 * FavVideoListStatus events on the main thread and are handed, with the shared items list and
 * paging values, to the helper's onListResult. AddDynamicData reloads from the first page,
 * DeleteDynamicData removes the matching item, and NotifyDynamicData patches counts and flags in
 * place.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.FavVideoListStatus;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavVideoListActivity extends BaseTitleActivity {
    /**
     * Optional heading from the TITLE extra; when it is null or empty the layout's own title text
     * is kept.
     */
    private String title;

    private TextView titleView;
    private ImageView backView;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;

    private DynamicManager dataLoader;
    private ArrayList<DynamicItem> items;
    private DynamicListHelper adapterHelper;
    private BaseListAdapter adapter;

    /**
     * Paging starts at page 0 with 100 items per request; offset holds the value passed as the
     * first argument of the next loadFavVideoList call.
     */
    private final int startPage = 0;
    private final int pageSize = 100;
    private int offset = startPage;

    /**
     * Builds the list once: items is created first so the helper is bound to the same list object
     * the event handlers later edit. Calling it again does nothing.
     */
    private void initAdapterHelper() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapterHelper == null) {
            adapterHelper = new DynamicListHelper(this);
            adapterHelper.setListMode(8);
            adapterHelper.setList(items);
            adapterHelper.setRecyclerView(recyclerView);
            adapterHelper.setAdapterListener(getAdapter());
            adapterHelper.setDynamicManager(dataLoader);
            adapterHelper.initList();
        }
    }


    /**
     * Loads the next chunk. It does nothing until a first request has created dataLoader, so it
     * cannot run before initData.
     */
    final void loadList() {
        if (dataLoader == null) {
            return;
        }
        // The offset is recomputed from the items already held rather than incremented, so removed
        // or added items shift where the next page starts.
        offset = DynamicManager.countDynamicPages(items, pageSize);
        requestList();
    }


    private BaseListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new FavVideoLoadListener(this);
        }
        return adapter;
    }

    /**
     * Order matters: the loader must exist before initAdapterHelper passes it to
     * setDynamicManager.
     */
    private void requestList() {
        if (dataLoader == null) {
            dataLoader = new DynamicManager(getApplication());
        }
        initAdapterHelper();
        dataLoader.loadFavVideoList(offset, pageSize);
    }

    /**
     * Restarts paging at page 0; used for the first load and after a new item is added.
     */
    final void resetAndRequest() {
        offset = startPage;
        requestList();
    }

    /**
     * Does nothing on an empty list; any running scroll is stopped before the jump so it does not
     * carry the list away from the top.
     */
    private void scrollToTop() {
        if (!ListUtil.isEmptyOrNull(items) && recyclerView != null) {
            recyclerView.stopScroll();
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        this.title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.iv_back);
        pullLayout = findViewById(R.id.pullView);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Pulling at the foot starts disabled; this screen switches it on only through code
        // outside these lines, and deletions switch it off again.
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_favvideolist);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        titleView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // The activity itself handles clicks on the title and back views; pulls go to
        // FavVideoPullListener.
        pullLayout.setPullListener(new FavVideoPullListener(this));
    }

    /**
     * A new item anywhere resets the view to the top and reloads from page 0 instead of inserting
     * locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDynamic(AddDynamicData event) {
        scrollToTop();
        resetAndRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_title) {
            scrollToTop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate so this subscriber is on the bus before any
        // base-class setup can start a request.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamic(DeleteDynamicData event) {
        // Removes only the first item whose id matches; nothing happens if none does.
        if (ListUtil.isEmptyOrNull(items)) {
            return;
        }
        for (DynamicItem item : items) {
            try {
                if (item.id.equals(event.id)) {
                    // Returning right after the removal means the for-each iterator is never
                    // advanced over the changed list, which would otherwise throw
                    // ConcurrentModificationException.
                    items.remove(item);
                    adapterHelper.notifyDataSetChanged();
                    pullLayout.setCanPullFoot(false);
                    return;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the helper and unregistering before super.onDestroy stops later events from
        // reaching this closing screen.
        if (adapterHelper != null) {
            adapterHelper = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicListResult(FavVideoListStatus status) {
        // Every result is passed on together with the offset the request used, so the helper can
        // tell a first page (offset equals startPage) from a later one.
        adapterHelper.onListResult(pullLayout, items, offset, pageSize, startPage, status.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicNotify(NotifyDynamicData event) {
        if (ListUtil.isEmptyOrNull(items)) {
            return;
        }
        for (DynamicItem item : items) {
            try {
                if (item.id.equals(event.dynamicId)) {
                    // Counts are stored as strings, so they are parsed, combined with the event's
                    // like_num and comment_num using +, and written back as strings; a count that
                    // does not parse throws and the item is skipped by the catch.
                    int like_num = Integer.valueOf(item.like_num);
                    int comment_num = Integer.valueOf(item.comment_num);
                    item.like_num = like_num + event.like_num + "";
                    item.comment_num = comment_num + event.comment_num + "";
                    // Flags are overwritten only when the event carries a non-empty value, so an
                    // event can change counts without touching them.
                    if (!StringUtil.isEmptyOrNull(event.islike)) {
                        item.iszan = event.islike;
                    }
                    if (!StringUtil.isEmptyOrNull(event.iscollect)) {
                        item.is_collect = event.iscollect;
                    }
                    if (!StringUtil.isEmptyOrNull(event.isbuy)) {
                        item.is_buy = event.isbuy;
                    }
                    adapterHelper.notifyDataSetChanged();
                    return;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The first load always starts from page 0.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        resetAndRequest();
    }

}
