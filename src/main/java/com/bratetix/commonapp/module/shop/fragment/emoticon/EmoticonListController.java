/*
 * Switches a recycler view between three adapters over one items list: an empty placeholder
 * adapter, a linear shop list and a grid list. The setters supply the activity-side pieces, then
 * init builds the adapters and layout managers and applies the layout; applyLayout,
 * toggleHorseMode, updateItems and updateTexts all assume init has run. currentState records which
 * adapter is attached, so switching between the two list modes swaps adapters only when the target
 * differs, while the empty case is reapplied every time.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.bratetix.commonapp.feature.shop.zuojia.fragment.callback.GiftCallback;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyClickListener;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class EmoticonListController {
    private Activity activity;

    /**
     * Shared with the fragment and handed to both list adapters in init; updateItems clears and
     * refills it in place, so it must be non-null before then.
     */
    ArrayList<EmoticonItem> items;

    /**
     * Copied into all three adapters in init and also read by EmoticonSpanSizeLookup.
     */
    int layoutMode = 11;

    private boolean horseMode = false;

    /**
     * Column count for the grid manager and the grid adapter, and the span a null item takes.
     */
    int spanCount = 3;

    // which adapter is currently attached to the recycler view
    private final int stateEmpty;
    private final int stateList;
    private final int stateGrid;
    /**
     * Holds 0 for empty, 1 for the shop list and 2 for the grid; applyLayout compares against
     * these literal values.
     */
    private int currentState;

    private Bitmap background;
    /**
     * Backing list of the empty adapter, seeded with one default EmptyData; updateItems replaces
     * its content with EmptyData(1) when the list comes back empty.
     */
    private ArrayList<EmptyData> emptyItems;
    private BaseListAdapter listAdapter;
    private GiftCallback scrollListener;
    private EmptyClickListener emptyClickListener;

    private View emptyView;


    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private CommonEmptyAdapter emptyAwareAdapter;

    private HorseListAdapter horseAdapter;
    private EmoticonShopAdapter shopAdapter;

    private MyRecyclerView recyclerView;

    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup spanSizeLookup;


    public EmoticonListController(Activity activity) {
        stateEmpty = 0;
        stateList = 1;
        stateGrid = 2;
        currentState = 0;
        this.activity = activity;
        emptyItems = new ArrayList<>();
        emptyItems.add(new EmptyData());
    }

    /**
     * Empty or null items always re-attach the placeholder adapter with the linear manager and set
     * state 0. Otherwise horseMode picks the grid adapter (state 2) or the shop adapter (state 1),
     * and the adapter and manager are set only when the state changes. Example: with items
     * present, toggling from the shop list moves the state from 1 to 2 and swaps in the grid,
     * while a second applyLayout in grid mode leaves the view as it is.
     */
    private void applyLayout() {
        if (ListUtil.isEmptyOrNull(items)) {
            emptyAwareAdapter.setLoadingView(recyclerView);
            emptyAwareAdapter.setPlaceholderView(emptyView);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(emptyAwareAdapter);
            currentState = 0;
        } else {
            if (horseMode) {
                if (currentState != 2) {
                    horseAdapter.setEmptyView(recyclerView);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(horseAdapter);
                }
                currentState = 2;
            } else {
                if (currentState != 1) {
                    shopAdapter.setHeaderView(recyclerView);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(shopAdapter);
                }
                currentState = 1;
            }
        }
    }

    /**
     * Created once and reused, so the grid manager always queries this same lookup.
     */
    private androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        if (spanSizeLookup == null) {
            spanSizeLookup = new EmoticonSpanSizeLookup(this);
        }
        return spanSizeLookup;
    }

    /**
     * Also resets spanCount to 3; call this before init, since init copies both values into the
     * adapters.
     */
    public void setLayoutMode(int style) {
        this.layoutMode = style;
        this.spanCount = 3;
    }

    public void setItems(ArrayList<EmoticonItem> items) {
        this.items = items;
    }

    /**
     * Reads activity, items, listeners, background, layoutMode, spanCount and the recycler view as
     * they are now, so the setters must run before this. setBackground is the only setter that
     * also updates an adapter afterwards.
     */
    public void init() {
        emptyAwareAdapter = new CommonEmptyAdapter(activity, emptyItems);
        emptyAwareAdapter.setListener(emptyClickListener);
        emptyAwareAdapter.setEmptyStyle(layoutMode);
        emptyAwareAdapter.setEmptyBitmap(background);

        horseAdapter = new HorseListAdapter(activity, items);
        horseAdapter.setColumnCount(spanCount);
        horseAdapter.setCommonAdapter(listAdapter);
        horseAdapter.setActivity(activity);
        horseAdapter.setLayoutMode(layoutMode);

        shopAdapter = new EmoticonShopAdapter(activity, items);
        shopAdapter.setCommonAdapter(listAdapter);
        shopAdapter.setActivity(activity);
        shopAdapter.setLayoutMode(layoutMode);

        gridLayoutManager = new GridLayoutManager(activity, spanCount);
        gridLayoutManager.setSpanSizeLookup(getSpanSizeLookup());
        linearLayoutManager = new LinearLayoutManager(activity);

        applyLayout();
    }


    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
        // Before init the bitmap is only stored and picked up by init; after init it is also
        // pushed to the existing empty adapter.
        CommonEmptyAdapter adapter = emptyAwareAdapter;
        if (adapter != null) {
            adapter.setEmptyBitmap(background);
        }
    }

    public void setScrollListener(GiftCallback giftCallback) {
        this.scrollListener = giftCallback;
    }

    public void toggleHorseMode() {
        // XOR with true flips the flag, and applyLayout then swaps adapters only when items are
        // present.
        horseMode ^= true;
        applyLayout();
    }


    public void setCommonAdapter(BaseListAdapter commonAdapter) {
        this.listAdapter = commonAdapter;
    }

    public void setEmptyClickListener(EmptyClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Refilling the shared list keeps the list object that init handed to the adapters, and a null
     * argument leaves the list empty. The layout is applied before notifying, so the adapter that
     * gets notified is the one now attached.
     */
    public void updateItems(ArrayList<EmoticonItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }

        applyLayout();
        if (ListUtil.isEmptyOrNull(items)) {
            // In the empty case the placeholder data becomes EmptyData(1) before the placeholder
            // adapter is refreshed.
            emptyItems.clear();
            emptyItems.add(new EmptyData(1));
            emptyAwareAdapter.notifyDataSetChanged();
        } else {
            if (horseMode) {
                horseAdapter.notifyDataSetChanged();
            } else {
                shopAdapter.notifyDataSetChanged();
            }
        }

    }

    public void updateTexts(String title, String message) {
        // Texts go only to the adapter for the current mode; the other adapter keeps its earlier
        // texts.
        if (horseMode) {
            horseAdapter.setTexts(title, message);
        } else {
            shopAdapter.setTexts(title, message);
        }
    }
}
