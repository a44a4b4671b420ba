/*
 * Switches a recycler view between an empty-state adapter and the fan group adapter, depending on
 * whether the item list has content, and merges paged results into that list. setup must run after
 * setItems, setRecyclerView and the listener setters, because it passes their values into the two
 * adapters it builds. applyResult clears the list for the first page or strips the trailing null
 * footer, appends the new items, and adds a fresh null footer when the list ends on a full page so
 * the adapter's footer can fire the next load. state records which adapter is attached.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyClickListener;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class FanGroupViewController {

    private Activity activity;
    /**
     * Starts with one default placeholder so the empty adapter has a row to draw.
     */
    private ArrayList<EmptyData> emptyItems;
    private ArrayList<FanGroupItem> items;
    private CommonEmptyAdapter emptyAdapter;
    private FanGroupAdapter adapter;
    private Bitmap avatarBitmap;
    private BaseListAdapter loadMoreListener;
    private EmptyClickListener emptyClickListener;
    private View footerView;

    private MyRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private final int TYPE_EMPTY = 0;
    private final int TYPE_ITEM = 1;
    private int style = 0;
    private int state = TYPE_EMPTY;
    private boolean loading = false;

    public FanGroupViewController(Activity activity) {
        this.activity = activity;
        emptyItems = new ArrayList<>();
        emptyItems.add(new EmptyData());
    }

    private void refreshView() {
        if (recyclerView == null) {
            return;
        }
        if (ListUtil.isEmptyOrNull(items)) {
            emptyAdapter.setLoadingView(recyclerView);
            emptyAdapter.setPlaceholderView(footerView);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(emptyAdapter);
            state = TYPE_EMPTY;
        } else {
            // The item adapter is attached only when switching from the empty state; later
            // refreshes in the item state rely on notifyDataSetChanged.
            if (state != TYPE_ITEM) {
                adapter.setContainerView(recyclerView);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
            state = TYPE_ITEM;
        }
    }

    public void setStyle(int style) {
        this.style = style;
        // style must be set before setup, which reads it for both adapters.
        loading = false;
    }

    public void refreshAll() {
        try {
            refreshView();
            if (ListUtil.isEmptyOrNull(items)) {
                emptyItems.clear();
                // The placeholder is rebuilt as EmptyData(1), replacing the default one made in
                // the constructor, before the empty adapter redraws.
                emptyItems.add(new EmptyData(1));
                emptyAdapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }

    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setItems(ArrayList<FanGroupItem> items) {
        // The list reference is kept, not copied, so the fragment and the adapter both see what
        // applyResult appends.
        this.items = items;
    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
        // If setup has not run yet, setup applies the stored bitmap later.
        if (emptyAdapter != null) {
            emptyAdapter.setEmptyBitmap(avatarBitmap);
        }
    }

    public void setup() {
        emptyAdapter = new CommonEmptyAdapter(activity, emptyItems);
        emptyAdapter.setListener(emptyClickListener);
        emptyAdapter.setEmptyStyle(style);
        emptyAdapter.setEmptyBitmap(avatarBitmap);
        adapter = new FanGroupAdapter(activity, items);
        adapter.setLoadMoreListener(loadMoreListener);
        adapter.setActivity(activity);
        adapter.setExtraCount(style);

        layoutManager = new LinearLayoutManager(activity);
        refreshView();
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setEmptyClickListener(EmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    private void updateItems(ArrayList<FanGroupItem> newList, boolean hasFullPage) {
        this.items = newList;
        refreshView();
        if (ListUtil.isEmptyOrNull(items)) {
            emptyItems.clear();
            emptyItems.add(new EmptyData(1));
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (hasFullPage) {
                // The null entry becomes the loading footer, whose bind asks the listener for the
                // next page.
                items.add(null);
            }
            // Re-arms the footer so it can fire load more once for this new list.
            adapter.setLoadMoreFired(false);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 将 列表 更新结果应用到 此类管理的 recyclerView上
     */
    public void applyResult(PullLayout pullLayout, ArrayList<FanGroupItem> oldList, int totalPages, int pageSize, int pageStart,
                            ArrayList<FanGroupItem> newList) {
        applyResult(pullLayout, oldList, totalPages, pageSize, pageStart, newList, 0);
    }

    public void applyResult(PullLayout pullLayout, ArrayList<FanGroupItem> oldList, int totalPages, int pageSize, int pageStart,
                            ArrayList<FanGroupItem> newList, int deltaAdd) {
        if (recyclerView == null) {// recyclerView未设置时只结束下拉
            if (pullLayout != null) {
                pullLayout.finishPull();
            }
            return;
        }
        // 下拉刷新加载更多－－旧列表
        boolean isFirstPage = totalPages == pageStart;
        if (isFirstPage) {
            // 是第一页，不管之前有什么，全部清空
            oldList.clear();
        } else {
            // On a later page, a trailing null is the footer left from the previous round and is
            // removed before the new items are added.
            int lastIndex = oldList.size() - 1;
            FanGroupItem waitMoreItem = oldList.get(lastIndex);
            if (waitMoreItem == null) {
                // 如果最后一项是null，去掉它。
                oldList.remove(lastIndex);
            }
        }
        // 下拉刷新加载更多－－更新recyclerView并判断分页是否结束，即是否有 loadMoreItem
        if (!ListUtil.isEmptyOrNull(newList)) {
            // When new items arrive, pulling the foot is turned off, since the null footer drives
            // further loading instead.
            pullLayout.setCanPullFoot(false);
            oldList.addAll(newList);
            // Example: pageSize 100 with 100 old and 100 new items gives 200, a full page, so a
            // footer is appended.
            updateItems(oldList, FanGroupLoader.hasFullPage(oldList, pageSize, deltaAdd));
        } else {
            // 没有新数据时，列表刚好满页才允许上拉
            pullLayout.setCanPullFoot(FanGroupLoader.hasFullPage(oldList, pageSize, deltaAdd));
            // 清除"等待更多项"
            updateItems(oldList, false);
        }
        // The pull ends on every path that has a recycler view, after the list is updated.
        pullLayout.finishPull();
    }
}
