/*
 * Drives a RecyclerView of live items through one of three setups: an empty-state adapter on a
 * linear manager, a grid adapter on a grid or staggered manager, or a linear adapter. Callers
 * configure it with setType and the other setters, call setupAdapters once to build adapters and
 * managers, then feed pages through loadPage. loadPage edits the shared item list, pads it to the
 * preload count and marks possible further data with a trailing null. refreshLayout then swaps
 * adapter and manager only when the display state changes.
 */
package com.bratetix.commonapp.module.hot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyClickListener;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.hot.adapter.HotLiveAdapter;
import com.bratetix.commonapp.module.hot.adapter.LiveLinearAdapter;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.AutoMeasureGrideLayoutManager;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.recyclerview.StaggeredGridLayoutManager;
import lib.util.ListUtil;

public class HotListController {

    /**
     * List type code. setType maps it to grid or linear and to a span count; 28 also suppresses
     * the empty view and 29 selects the staggered manager.
     */
    int type = 0;
    /**
     * Minimum list size: updateLiveItems pads up to this many placeholder items, and the grid
     * adapter receives it as its fixed item count.
     */
    private int preloadCount = 0;
    /**
     * Both content adapters receive this reference in setupAdapters; a trailing null marks that
     * another page may follow.
     */
    ArrayList<LiveItem> liveItems;
    private Bitmap coverBitmap;
    private boolean useGrid = false;
    int spanCount = 2;
    private boolean autoMeasure = false;
    private Activity activity;
    private ArrayList<EmptyData> emptyDataList;
    private CommonEmptyAdapter emptyAdapter;
    private HotLiveAdapter gridAdapter;
    private LiveLinearAdapter linearAdapter;
    private MyRecyclerView listView;
    private GridLayoutManager gridLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    private final int stateEmpty = 0;
    private final int stateLinear = 1;
    private final int stateGrid = 2;

    /**
     * Records which adapter is attached; refreshLayout compares against it so an unchanged grid or
     * linear state is not reattached.
     */
    private int currentState = stateEmpty;

    /**
     * Seeds the empty-state list with one default EmptyData, so the empty adapter has a row before
     * any data arrives.
     */
    public HotListController(Activity activity) {
        this.activity = activity;
        emptyDataList = new ArrayList<>();
        emptyDataList.add(new EmptyData());
    }

    /**
     * 网格布局使用的SpanSizeLookup，首次使用时创建，之后复用同一个对象
     */

    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup spanSizeLookup;

    /**
     * The lookup is constructed with this controller, and every grid manager built in
     * setupAdapters or toggleSpanCount shares the same instance.
     */
    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        if (spanSizeLookup == null) {
            spanSizeLookup = new HotLiveGridSpanLookup(this);
        }
        return spanSizeLookup;
    }

    /**
     * Returns early while no view is set. A null or empty list gets the empty adapter on a linear
     * manager, except type 28, which leaves the view as it is. Otherwise useGrid picks grid or
     * linear, and the attach is skipped when currentState already matches.
     */
    private void refreshLayout() {
        if (listView == null) {
            return;
        }
        if (ListUtil.isEmptyOrNull(liveItems)) {
            if (type == 28) {//类型28不显示空内容
                return;
            }
            // This branch has no state check, so it reattaches the empty adapter on every call
            // while the list stays empty.
            emptyAdapter.setLoadingView(listView);
            emptyAdapter.setPlaceholderView(footerView);
            listView.setLayoutManager(linearLayoutManager);
            listView.setAdapter(emptyAdapter);
            currentState = stateEmpty;
            return;
        }
        if (useGrid) {
            if (currentState != stateGrid) {
                gridAdapter.setListView(listView);
                // Type 29 uses the staggered manager; every other grid type uses the grid manager
                // with the span lookup.
                if (type == 29) {
                    listView.setLayoutManager(staggeredLayoutManager);
                } else {
                    listView.setLayoutManager(gridLayoutManager);
                }
                listView.setAdapter(gridAdapter);

            }
            currentState = stateGrid;
            return;
        }
        if (currentState != stateLinear) {
            linearAdapter.setListView(listView);
            listView.setLayoutManager(linearLayoutManager);
            listView.setAdapter(linearAdapter);
        }
        currentState = stateLinear;
    }

    public void enableAutoMeasure() {
        autoMeasure = true;
    }

    /**
     * Only sets flags that setupAdapters reads, so call this first. Every listed type enables the
     * grid: 36 gets three columns, 78 keeps the current spanCount (2 unless changed), and the rest
     * get two. Any unlisted type falls back to the linear adapter.
     */
    public void setType(int type) {
        this.type = type;
        if (this.type == 1) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 4) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 2) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 10) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 26) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 29) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 0 || this.type == 77) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 39) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 36) {
            useGrid = true;
            spanCount = 3;
        } else if (this.type == 61) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 65) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 72) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 73) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 78) {
            useGrid = true;
        } else if (this.type == 28) {
            useGrid = true;
            spanCount = 2;
        } else if (this.type == 96) {
            useGrid = true;
            spanCount = 2;
        } else {
            useGrid = false;
        }
    }

    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    /**
     * Reruns refreshLayout and notifies whichever adapter is showing. On an empty list, the
     * empty-state row is replaced by EmptyData(1). Exceptions thrown inside are caught and
     * ignored.
     */
    public void refreshData() {
        try {
            refreshLayout();
            if (ListUtil.isEmptyOrNull(liveItems)) {
                if (type == 28) {//类型28不显示空内容
                    return;
                }
                emptyDataList.clear();
                emptyDataList.add(new EmptyData(1));
                emptyAdapter.notifyDataSetChanged();
                return;
            }
            if (useGrid) {
                gridAdapter.notifyDataSetChanged();
            } else {
                linearAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds all adapters and managers from the current type, spanCount, preloadCount, listeners,
     * cover bitmap and liveItems, so those setters must run first. setRecyclerView must also come
     * first, or the closing refreshLayout attaches nothing.
     */
    public void setupAdapters() {

        emptyAdapter = new CommonEmptyAdapter(activity, emptyDataList);
        emptyAdapter.setListener(emptyClickListener);
        emptyAdapter.setEmptyStyle(type);
        emptyAdapter.setEmptyBitmap(coverBitmap);

        // grid adapter
        gridAdapter = new HotLiveAdapter(activity, liveItems);
        gridAdapter.setColumnCount(spanCount);
        gridAdapter.setLoadMoreListener(itemClickListener);
        gridAdapter.setActivity(activity);
        gridAdapter.setListType(type);
        gridAdapter.setFixedItemCount(preloadCount);

        // linear adapter
        linearAdapter = new LiveLinearAdapter(activity, liveItems);
        linearAdapter.setLoadMoreListener(itemClickListener);
        linearAdapter.setActivity(activity);
        linearAdapter.setListType(type);

        // grid layout manager
        if (autoMeasure) {
            // autoMeasure is read only here and in toggleSpanCount, so enableAutoMeasure must
            // precede setupAdapters.
            gridLayoutManager = new AutoMeasureGrideLayoutManager(activity, spanCount);
        } else {
            gridLayoutManager = new GridLayoutManager(activity, spanCount);
        }
        gridLayoutManager.setSpanSizeLookup(getSpanSizeLookup());
        staggeredLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // linear layout manager
        linearLayoutManager = new LinearLayoutManager(activity);
        refreshLayout();
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.listView = recyclerView;
    }

    public void setLiveItems(ArrayList<LiveItem> liveItems) {
        this.liveItems = liveItems;
    }

    /**
     * Also forwards the bitmap to the empty adapter once it exists, so this works before or after
     * setupAdapters.
     */
    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
        if (emptyAdapter != null) {
            emptyAdapter.setEmptyBitmap(coverBitmap);
        }
    }

    /**
     * Flips the span count: 3 becomes 2, and any other value becomes 3. This needs setupAdapters
     * first, because it calls into gridAdapter.
     */
    public void toggleSpanCount() {
        if (spanCount == 3) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
        // Resetting to stateEmpty forces refreshLayout to reattach the grid manager; otherwise the
        // state check would skip it and the old span count would stay. The new managers are built
        // the same way as in setupAdapters.
        currentState = stateEmpty;
        if (autoMeasure) {
            gridLayoutManager = new AutoMeasureGrideLayoutManager(activity, spanCount);
        } else {
            gridLayoutManager = new GridLayoutManager(activity, spanCount);
        }
        gridLayoutManager.setSpanSizeLookup(getSpanSizeLookup());
        staggeredLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // The adapter gets the new count too, so its column layout matches the rebuilt manager.
        gridAdapter.resetColumnLayout(spanCount);
        refreshLayout();
    }

    private BaseListAdapter itemClickListener;

    public void setItemClickListener(BaseListAdapter itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private EmptyClickListener emptyClickListener;

    public void setEmptyClickListener(EmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    private View footerView;

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Example: with preloadCount 6 and 4 items, two items flagged isNullItem are appended, giving
     * 6. Because padding runs before the emptiness check, a positive preloadCount keeps the list
     * out of the empty branch.
     */
    private void updateLiveItems(ArrayList<LiveItem> newLiveItems, boolean hasMore) {
        liveItems = newLiveItems;
        int itemCount = liveItems.size();
        if (preloadCount > itemCount) {
            int dataSize = liveItems.size();
            for (int i = 0; i < preloadCount; i++) {
                if (i >= dataSize) {
                    LiveItem liveItem = new LiveItem();
                    liveItem.isNullItem = true;
                    liveItems.add(liveItem);
                }
            }
        }

        refreshLayout();
        if (ListUtil.isEmptyOrNull(liveItems)) {
            if (type == 28) {//类型28不显示空内容
                return;
            }
            emptyDataList.clear();
            emptyDataList.add(new EmptyData(1));
            emptyAdapter.notifyDataSetChanged();
            return;
        }

        if (hasMore) {// has full data, has more data
            // loadPage strips this trailing null before appending the next page.
            liveItems.add(null);// mark it has more data
        }

        if (useGrid) {
            gridAdapter.setLoadingFinished(false);
            gridAdapter.notifyDataSetChanged();
        } else {
            linearAdapter.setLoadingFinished(false);
            linearAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Delegates with extraSize 0, which is passed through to hasFullPage.
     */
    public void loadPage(PullLayout pullLayout, ArrayList<LiveItem> allItems, int pageNo, int pageSize, int startPageNo, ArrayList<LiveItem> data) {
        loadPage(pullLayout, allItems, pageNo, pageSize, startPageNo, data, 0);
    }

    /**
     * The first page (pageNo equal to startPageNo) clears allItems. A later page drops a trailing
     * null sentinel, so allItems must be non-empty then. Non-empty data disables foot pull and
     * marks more data when LiveListLoader.hasFullPage agrees. Empty data adds no marker and lets
     * hasFullPage decide foot pull. finishPull runs at the end, and also on the early return when
     * no view is set.
     */
    public void loadPage(PullLayout pullLayout, ArrayList<LiveItem> allItems, int pageNo, int pageSize, int startPageNo, ArrayList<LiveItem> data, int extraSize) {
        if (listView == null) {
            if (pullLayout != null) {
                pullLayout.finishPull();
            }
            return;
        }
        if (pageNo == startPageNo) {
            allItems.clear();
        } else {
            int lastIndex = allItems.size() - 1;
            LiveItem lastItem = allItems.get(lastIndex);
            if (lastItem == null) {
                allItems.remove(lastIndex);
            }//remove null for load more
        }
        if (!ListUtil.isEmptyOrNull(data)) {
            pullLayout.setCanPullFoot(false);
            allItems.addAll(data);
            boolean hasFullPage = LiveListLoader.hasFullPage(allItems, pageSize, extraSize);//may has more data,
            updateLiveItems(allItems, hasFullPage);
        } else {// no data, no more data
            pullLayout.setCanPullFoot(LiveListLoader.hasFullPage(allItems, pageSize, extraSize));//may has more data,
            updateLiveItems(allItems, false);
        }
        pullLayout.finishPull();
    }

}
