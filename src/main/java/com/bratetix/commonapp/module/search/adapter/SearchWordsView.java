/*
 * Owns the RecyclerView that shows search words and decides when its adapter and layout manager
 * are attached. Callers configure it with setters, call setup to build the adapters and managers,
 * then feed each loaded page through handleLoadResult, which merges it into the caller's list,
 * pads it to a minimum count and appends a null load-more marker when the list ends on a full
 * page. applyLayout attaches manager and adapter once there are words, and layoutState stops it
 * repeating until toggleSpanCount resets it. SearchSpanSizeLookup reads the package-visible words
 * and spanCount fields directly.
 */
package com.bratetix.commonapp.module.search.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;

import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyClickListener;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.AutoMeasureGrideLayoutManager;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.recyclerview.StaggeredGridLayoutManager;
import lib.util.ListUtil;

public class SearchWordsView {

    private Activity activity;
    private MyRecyclerView recyclerView;

    ArrayList<SearchWordsItem> words;
    private ArrayList<EmptyData> emptyData;
    private CommonEmptyAdapter emptyAdapter;
    private SearchWordsAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private GridLayoutManager gridLayoutManager;

    private Bitmap background;

    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private EmptyClickListener emptyListener;
    private View headerView;


    /**
     * 29 selects the staggered manager in applyLayout and any other value the grid; the same value
     * goes to both adapters as their style or mode.
     */
    private int layoutType = 83;
    private int minItemCount = 0;

    private boolean attached = true;
    /**
     * Starts at 12 columns; toggleSpanCount switches it to 3 first and then alternates between 3
     * and 2.
     */
    int spanCount = 12;

    private boolean autoMeasure = false;

    private final int modeNone = 0;
    private final int modeGrid = 1;
    private final int modeStaggered = 2;

    /**
     * Set to modeStaggered once applyLayout has attached a manager and adapter, whichever manager
     * it chose; toggleSpanCount puts it back to modeNone.
     */
    private int layoutState = modeNone;

    public SearchWordsView(Activity activity) {
        this.activity = activity;
        emptyData = new ArrayList<>();
        emptyData.add(new EmptyData());
    }

    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        if (spanSizeLookup == null) {
            spanSizeLookup = new SearchSpanSizeLookup(this);
        }
        return spanSizeLookup;
    }

    private void applyLayout() {
        // Does nothing until a recycler view is set, there are words, the view is attached and
        // nothing has been applied yet; past these checks it needs setup to have created the
        // adapter.
        if (recyclerView == null) {
            return;
        }
        if (ListUtil.isEmptyOrNull(words)) {
            return;
        }
        if (!attached) {
            return;
        }
        if (layoutState == modeStaggered) {
            return;
        }

        adapter.setEmptyView(recyclerView);
        if (layoutType == 29) {
            recyclerView.setLayoutManager(staggeredLayoutManager);
        } else {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        recyclerView.setAdapter(adapter);
        layoutState = modeStaggered;
    }

    public void refresh() {
        try {
            // Exceptions from layout or notify are swallowed, so refresh never throws.
            applyLayout();
            if (ListUtil.isEmptyOrNull(words)) {
                return;
            }

            if (!attached) {
                return;
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    public void enableAutoMeasure() {
        this.autoMeasure = true;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setMinItemCount(int minItemCount) {
        this.minItemCount = minItemCount;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setup() {

        // setLayoutType, setMinItemCount, enableAutoMeasure and setEmptyListener must run before
        // this to take effect; setBackground also forwards to the empty adapter afterwards.
        emptyAdapter = new CommonEmptyAdapter(activity, emptyData);
        emptyAdapter.setListener(emptyListener);
        emptyAdapter.setEmptyStyle(this.layoutType);
        emptyAdapter.setEmptyBitmap(background);

        adapter = new SearchWordsAdapter(activity, words);
        adapter.setColumnCount(spanCount);
        adapter.setActivity(activity);
        adapter.setMode(this.layoutType);
        adapter.setOffset(minItemCount);

        if (autoMeasure) {
            gridLayoutManager = new AutoMeasureGrideLayoutManager(activity, spanCount);
        } else {
            gridLayoutManager = new GridLayoutManager(activity, spanCount);
        }
        // Only the grid manager gets the name-length span lookup, and the same lookup object is
        // kept for the view's lifetime.
        gridLayoutManager.setSpanSizeLookup(getSpanSizeLookup());

        staggeredLayoutManager = new StaggeredGridLayoutManager(spanCount, OrientationHelper.VERTICAL);
        linearLayoutManager = new LinearLayoutManager(activity);

        applyLayout();
    }

    public void setWords(ArrayList<SearchWordsItem> words) {
        this.words = words;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
        if (emptyAdapter != null) {
            this.emptyAdapter.setEmptyBitmap(background);
        }
    }


    public void toggleSpanCount() {//切换列数
        if (spanCount == 3) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
        // Clearing the flag lets applyLayout attach the new grid manager; setup must have run,
        // since the adapter is used directly.
        layoutState = modeNone;
        gridLayoutManager = new GridLayoutManager(activity, spanCount);
        adapter.setColumnsAndReset(spanCount);

        applyLayout();

    }

    public void setEmptyListener(EmptyClickListener listener) {
        this.emptyListener = listener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    private void bindWords(ArrayList<SearchWordsItem> list, boolean canLoadMore) {
        this.words = list;
        //不足最少条数时用空占位项补齐
        if (minItemCount > words.size()) {
            // Fillers go into the caller's list itself for indexes listSize to minItemCount - 1: 2
            // words with a minimum of 5 get 3 fillers.
            int listSize = list.size();
            for (int i = 0; i < minItemCount; i++) {
                if (i >= listSize) {
                    SearchWordsItem nullItem = new SearchWordsItem();
                    nullItem.isNullItem = true;
                    words.add(nullItem);
                }
            }
        }

        // The first non-empty list attaches the layout here, before the load-more marker is
        // appended.
        applyLayout();

        if (!ListUtil.isEmptyOrNull(words)) {
            if (canLoadMore) {
                //末尾的 null 项作为加载更多的占位
                words.add(null);
            }
            if (!attached) {
                return;
            }
            adapter.notifyDataSetChanged();
        } else if (attached && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void handleLoadResult(PullLayout pullLayout, ArrayList<SearchWordsItem> source, int currentPage, int numForEachPage, int first_page, ArrayList<SearchWordsItem> loaded) {
        handleLoadResult(pullLayout, source, currentPage, numForEachPage, first_page, loaded, 0);
    }


    public void handleLoadResult(PullLayout pullLayout, ArrayList<SearchWordsItem> source, int currentPage, int numForEachPage, int first_page, ArrayList<SearchWordsItem> loaded, int offset) {

        // Without a recycler view the pull is just finished and the list is left untouched.
        if (recyclerView == null) {
            if (pullLayout != null) {
                pullLayout.finishPull();
            }
            return;
        }
        // The first page replaces the list; later pages first drop the trailing null load-more
        // marker left by bindWords.
        if (currentPage == first_page) {
            source.clear();
        } else {
            int delindex = source.size() - 1;
            if (source.get(delindex) == null) {
                source.remove(delindex);
            }
        }
        if (!ListUtil.isEmptyOrNull(loaded)) {
            pullLayout.setCanPullFoot(false);//先不让上拉
            source.addAll(loaded);
            // The marker is appended only if the merged list ends on a page boundary: 20 items at
            // 10 per page gets one, 15 does not.
            bindWords(source, SearchWordsLoader.isFullPage(source, numForEachPage, offset));
        } else {
            // With no new items, footer pulling stays allowed only if the existing list still ends
            // on a page boundary.
            pullLayout.setCanPullFoot(SearchWordsLoader.isFullPage(source, numForEachPage, offset));
            bindWords(source, false);
        }

        pullLayout.finishPull();
    }
}
