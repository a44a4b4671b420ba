/*
 * Chooses which adapter and layout manager a MyRecyclerView shows for a FanFavItem list, and keeps
 * them in step with paged load results. Setters collect the activity-side pieces, init builds the
 * empty, compact, index and list adapters from them, and applyLayoutMode installs the matching
 * pair: the empty adapter when there are no items, a grid in compact mode, otherwise a linear
 * list. currentMode records which pair is installed, so the compact and list adapters are swapped
 * only on a change. onLoadResult merges a page into the caller's list and marks a possible next
 * page with a trailing null item, which it removes before appending the next page.
 */
package com.bratetix.commonapp.module.user.friend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyClickListener;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.user.friend.adapter.FriendCompactAdapter;
import com.bratetix.commonapp.module.user.friend.adapter.FriendIndexAdapter;
import com.bratetix.commonapp.module.user.friend.adapter.FriendListAdapter;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class FriendListView {

    /**
     * Drives adapter choice. In list mode, 21, 19 and 102 use gridAdapter, and 93 makes the linear
     * layout horizontal. The value is also handed to every adapter in init, so set it before init.
     */
    private int viewType = 14;
    private Activity activity;
    private boolean compactMode = false;
    /**
     * Serves as both the grid column count and the span count given to compactAdapter.
     */
    int spanCount = 2;
    private BaseListAdapter itemClickListener;
    private CommonEmptyAdapter emptyAdapter;
    private EmptyClickListener itemLongClickListener;
    private FriendListAdapter fanFavAdapter;
    private FriendIndexAdapter gridAdapter;
    private FriendCompactAdapter compactAdapter;

    final private int typeEmpty = 0;
    final private int typeList = 1;
    final private int typeGrid = 2;
    /**
     * Starts as typeEmpty. typeGrid marks the compact adapter, and typeList marks either list
     * adapter.
     */
    private int currentMode = typeEmpty;

    private MyRecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    ArrayList<FanFavItem> items;

    /**
     * Built once by createSpanSizeLookup and reused by the grid manager.
     */
    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup spanSizeLookup;

    /**
     * Starts with one default EmptyData and is replaced by a single EmptyData(1) once a refresh or
     * load finds no items.
     */
    private ArrayList<EmptyData> emptyList;
    private View footerView;
    private Bitmap placeholder;

    public FriendListView(Activity activity) {
        this.activity = activity;
        emptyList = new ArrayList<>();
        emptyList.add(new EmptyData());
    }

    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup createSpanSizeLookup() {
        if (this.spanSizeLookup == null) {
            this.spanSizeLookup = new FriendSpanSizeLookup(this);
        }
        return this.spanSizeLookup;
    }

    private void applyLayoutMode() {
        // The empty branch reinstalls its adapter every time, with no currentMode check.
        if (ListUtil.isEmptyOrNull(items)) {
            emptyAdapter.setLoadingView(recyclerView);
            emptyAdapter.setPlaceholderView(this.footerView);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(emptyAdapter);
            currentMode = typeEmpty;
            return;
        }
        if (compactMode) {
            // Skipped when compact is already installed. After leaving empty mode currentMode is
            // no longer a match, so the adapter is set again.
            if (currentMode != typeGrid) {
                compactAdapter.setRecyclerView(recyclerView);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(compactAdapter);
            }
            currentMode = typeGrid;
        } else {
            if (currentMode != typeList) {
                // The anchor is attached before the adapter is installed. A viewType change while
                // typeList is already installed does not swap adapters.
                if (this.viewType == 21
                        || this.viewType == 19
                        || this.viewType == 102) {
                    gridAdapter.setAnchorView(recyclerView);
                } else {
                    fanFavAdapter.setAnchorView(recyclerView);
                }
                recyclerView.setLayoutManager(linearLayoutManager);
                if (this.viewType == 21
                        || this.viewType == 19
                        || this.viewType == 102) {
                    recyclerView.setAdapter(gridAdapter);
                } else {
                    recyclerView.setAdapter(fanFavAdapter);
                }
            }
            currentMode = typeList;
        }
    }


    public void refresh() {
        // Any exception, such as calling this before init has created the adapters, is swallowed.
        try {
            applyLayoutMode();
            if (ListUtil.isEmptyOrNull(items)) {
                emptyList.clear();
                emptyList.add(new EmptyData(1));
                emptyAdapter.notifyDataSetChanged();
            } else {
                if (compactMode) {
                    compactAdapter.notifyDataSetChanged();
                } else {
                    if (this.viewType == 21
                            || this.viewType == 19
                            || this.viewType == 102) {
                        gridAdapter.notifyDataSetChanged();
                    } else {
                        fanFavAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        // Both branches set compactMode to false, so compact mode can only be entered through
        // toggleCompact.
        if(this.viewType==14){
            compactMode=false;
        }else{
            compactMode=false;
        }
    }

    /**
     * Call after setRecyclerView, setItems, the listener setters, setPlaceholder, setFooterView
     * and setViewType. The adapters are built from those values, and the closing applyLayoutMode
     * needs the recycler view.
     */
    public void init() {
        emptyAdapter = new CommonEmptyAdapter(activity, emptyList);
        emptyAdapter.setListener(itemLongClickListener);
        emptyAdapter.setEmptyStyle(viewType);
        emptyAdapter.setEmptyBitmap(placeholder);

        compactAdapter = new FriendCompactAdapter(activity, items);
        compactAdapter.setSpanCount(spanCount);
        compactAdapter.setItemClickListener(itemClickListener);
        compactAdapter.setActivity(activity);
        compactAdapter.setListType(viewType);

        fanFavAdapter = new FriendListAdapter(activity, items);
        fanFavAdapter.setLoadMoreListener(itemClickListener);
        fanFavAdapter.setActivity(activity);
        fanFavAdapter.setListType(viewType);

        gridAdapter = new FriendIndexAdapter(activity, items);
        gridAdapter.setActivity(activity);
        gridAdapter.setChatType(viewType);

        gridLayoutManager = new GridLayoutManager(activity, spanCount);
        gridLayoutManager.setSpanSizeLookup(createSpanSizeLookup());

        // Type 93 gets a horizontal linear layout. The empty adapter also uses this manager.
        if (viewType == 93) {
            // 水平方向列表
            linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        } else {
            linearLayoutManager = new LinearLayoutManager(activity);

        }

        applyLayoutMode();
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setItems(ArrayList<FanFavItem> items) {
        this.items = items;
    }

    public void setPlaceholder(Bitmap placeholder) {
        this.placeholder = placeholder;
        if (emptyAdapter != null) {
            emptyAdapter.setEmptyBitmap(placeholder);
        }
    }

    public void toggleCompact() {
        // Only reinstalls the adapter. The adapter is not notified, so data already bound is shown
        // as it stands.
        compactMode = !compactMode;
        applyLayoutMode();
    }

    public void setItemClickListener(BaseListAdapter itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(EmptyClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * The layout is chosen before the placeholder null is appended, so the emptiness check sees
     * only real items.
     */
    private void updateItems(ArrayList<FanFavItem> list, boolean hasPlaceholder) {
        this.items = list;
        applyLayoutMode();
        if (ListUtil.isEmptyOrNull(this.items)) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (hasPlaceholder) {
                // The trailing null stands for a further page and is removed by onLoadResult
                // before the next page is appended.
                items.add(null);
            }
            if (compactMode) {
                compactAdapter.setLoadingMore(false);
                compactAdapter.notifyDataSetChanged();
            } else {
                if (this.viewType == 21
                        || this.viewType == 19
                        || this.viewType == 102) {
                    gridAdapter.notifyDataSetChanged();
                } else {
                    fanFavAdapter.setFooterShown(false);
                    fanFavAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A page equal to firstPage clears list. Any later page drops the trailing null placeholder
     * before appending data.
     */
    public void onLoadResult(PullLayout pullToRefreshLayout, ArrayList<FanFavItem> list, int page, int num, int firstPage, ArrayList<FanFavItem> data) {
        if (page == firstPage) {
            list.clear();
        } else {
            int size = list.size();
            // A page after firstPage expects list to hold at least one item, because its last
            // element is read here.
            FanFavItem item = list.get(size - 1);
            if (item == null) {
                list.remove(size - 1);
            }
        }
        if (!ListUtil.isEmptyOrNull(data)) {
            if (pullToRefreshLayout != null) {
                // Pull-up at the foot is switched off whenever rows arrive. The trailing
                // placeholder then represents the next page instead.
                pullToRefreshLayout.setCanPullFoot(false);
            }
            list.addAll(data);
            // For example, with num 10, 10 stored items plus 10 new ones make 20. That is a
            // multiple of 10, so a null placeholder is appended and the list reaches 21 entries.
            updateItems(list, FriendListManager.isFullPage(list, num));
        } else {
            if (pullToRefreshLayout != null) {
                // With no new rows, foot pulling stays enabled only when the total is a multiple
                // of num. For example, 20 items with num 10 gives true, and an empty list gives
                // false.
                pullToRefreshLayout.setCanPullFoot(FriendListManager.isFullPage(list, num));
            }
            updateItems(list, false);
        }
        if (pullToRefreshLayout != null) {
            // Ends the pull animation in both outcomes once the list has been updated.
            pullToRefreshLayout.finishPull();
        }
    }

}
