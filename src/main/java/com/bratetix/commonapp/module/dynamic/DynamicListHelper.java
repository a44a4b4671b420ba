package com.bratetix.commonapp.module.dynamic;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.dynamic.adapter.DynamicListAdapter;
import com.bratetix.commonapp.module.dynamic.adapter.DynamicListAdapter2;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * Shows a list of posts in a RecyclerView: a loading or empty row until posts come, then the
 * posts, one a row (DynamicListAdapter, whose page type is the list mode) or in a grid
 * (DynamicListAdapter2 for the grid modes 8 and 91 of videos and 67 of pictures). The list is
 * shared with the adapters; a trailing null in it is the load-more row.
 */
public class DynamicListHelper {
    private final Activity activity;
    private int listMode = 7;
    private ArrayList<DynamicItem> list;
    private RecyclerView recyclerView;
    private View headerView;
    private BaseListAdapter adapterListener;
    private DynamicManager dynamicManager;
    private AppBarLayout appBar;

    private ArrayList<EmptyData> emptyList;
    private CommonEmptyAdapter emptyAdapter;
    private DynamicListAdapter listAdapter;
    private DynamicListAdapter2 gridAdapter;
    private RecyclerView.Adapter<?> shownAdapter;

    public DynamicListHelper(Activity activity) {
        this.activity = activity;
    }

    private boolean isGrid() {
        return listMode == 8 || listMode == 67 || listMode == 91;
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    public void setList(ArrayList<DynamicItem> list) {
        this.list = list;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The view above the list; the rows take its width.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Asked for the next page when the load-more row shows.
     */
    public void setAdapterListener(BaseListAdapter adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Does the rows' actions (like, delete, buy...).
     */
    public void setDynamicManager(DynamicManager dynamicManager) {
        this.dynamicManager = dynamicManager;
    }

    /**
     * The bar above the list; it opens again when the list is empty, so the empty row shows.
     */
    public void setAppBar(AppBarLayout appBar) {
        this.appBar = appBar;
    }

    /**
     * Builds the adapters; the setters above come first.
     */
    public void initList() {
        emptyList = new ArrayList<>();
        emptyList.add(new EmptyData());
        emptyAdapter = new CommonEmptyAdapter(activity, emptyList);
        emptyAdapter.setLoadingView(recyclerView);
        if (isGrid()) {
            gridAdapter = new DynamicListAdapter2(activity, list);
            gridAdapter.setActivity(activity);
            gridAdapter.setListType(listMode);
            gridAdapter.setSpanCount(listMode == 67 ? 3 : 2);
            gridAdapter.setRecyclerView(recyclerView);
            gridAdapter.setLoadMoreListener(adapterListener);
            gridAdapter.setActions(dynamicManager);
        } else {
            listAdapter = new DynamicListAdapter(activity, list);
            listAdapter.setActivity(activity);
            listAdapter.setPageType(listMode);
            listAdapter.setHeaderView(headerView);
            listAdapter.setLoadMoreCallback(adapterListener);
            listAdapter.setDynamicManager(dynamicManager);
        }
        updateAdapter();
    }

    /**
     * Shows the empty row while there are no posts, else the posts' adapter (the grid's load-more
     * row spans all columns).
     */
    private void updateAdapter() {
        if (ListUtil.isEmptyOrNull(list)) {
            if (shownAdapter != emptyAdapter) {
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setAdapter(emptyAdapter);
                shownAdapter = emptyAdapter;
            }
            if (appBar != null) {
                appBar.setExpanded(true);
            }
        } else if (isGrid()) {
            if (shownAdapter != gridAdapter) {
                GridLayoutManager manager = new GridLayoutManager(activity, listMode == 67 ? 3 : 2);
                manager.setSpanSizeLookup(new FooterSpanSizeLookup(list, manager));
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(gridAdapter);
                shownAdapter = gridAdapter;
            }
        } else if (shownAdapter != listAdapter) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(listAdapter);
            shownAdapter = listAdapter;
        }
    }

    public void notifyDataSetChanged() {
        updateAdapter();
        if (shownAdapter != null) {
            shownAdapter.notifyDataSetChanged();
        }
    }

    public void onListResult(PullLayout pullLayout, ArrayList<DynamicItem> items, int page, int num, int firstPage, ArrayList<DynamicItem> data) {
        onListResult(pullLayout, items, page, num, firstPage, data, 0);
    }

    /**
     * Merges one page of posts into items: the first page replaces them, a later page replaces
     * the load-more row at the end. When the page came with posts and the list fills its last page
     * (offset counts posts that are not the server's, e.g. -1 for an inserted advert), a new
     * load-more row is added. An empty page shows "empty" once nothing is held.
     */
    public void onListResult(PullLayout pullLayout, ArrayList<DynamicItem> items, int page, int num, int firstPage, ArrayList<DynamicItem> data, int offset) {
        if (page == firstPage) {
            items.clear();
        } else if (!items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
        }
        boolean more = false;
        if (!ListUtil.isEmptyOrNull(data)) {
            items.addAll(data);
            more = DynamicManager.isDynamicPageFull(items, num, offset);
            if (more) {
                items.add(null);
            }
        } else if (items.isEmpty() && emptyList != null) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
        }
        if (listAdapter != null) {
            listAdapter.setLoadMoreFinished(false);
        }
        if (gridAdapter != null) {
            gridAdapter.setFooterShown(false);
        }
        if (pullLayout != null) {
            pullLayout.setCanPullFoot(false);
            pullLayout.finishPull();
        }
        notifyDataSetChanged();
    }

    /**
     * The load-more row of the grid takes the whole width.
     */
    static class FooterSpanSizeLookup extends androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup {
        final ArrayList<DynamicItem> list;
        final GridLayoutManager manager;

        FooterSpanSizeLookup(ArrayList<DynamicItem> list, GridLayoutManager manager) {
            this.list = list;
            this.manager = manager;
        }

        @Override
        public int getSpanSize(int position) {
            return list.get(position) == null ? manager.getSpanCount() : 1;
        }
    }
}
