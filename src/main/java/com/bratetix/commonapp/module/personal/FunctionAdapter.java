package com.bratetix.commonapp.module.personal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * Shows the entries of the personal page in a four-column grid, a loading or empty row (of the
 * mode's style) while there are none. The list is shared with the grid's adapter.
 */
public class FunctionAdapter {
    private final BaseActivity activity;
    private int mode;
    private ArrayList<FunctionItem> list;
    private MyRecyclerView recyclerView;
    private LinearLayout topLayout;
    private AppBarLayout appBarLayout;
    private ArrayList<EmptyData> emptyList;
    private CommonEmptyAdapter emptyAdapter;
    private com.bratetix.commonapp.module.personal.adapter.FunctionAdapter gridAdapter;

    public FunctionAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setList(ArrayList<FunctionItem> list) {
        this.list = list;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The row above the grid; it shows only with entries.
     */
    public void setTopLayout(LinearLayout topLayout) {
        this.topLayout = topLayout;
    }

    /**
     * The bar above the grid; it opens again when the entries are refreshed.
     */
    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void init() {
        emptyList = new ArrayList<>();
        emptyList.add(new EmptyData());
        emptyAdapter = new CommonEmptyAdapter(activity, emptyList);
        emptyAdapter.setEmptyStyle(mode);
        emptyAdapter.setLoadingView(recyclerView);
        gridAdapter = new com.bratetix.commonapp.module.personal.adapter.FunctionAdapter(activity, list);
        gridAdapter.setActivity(activity);
        gridAdapter.setRecyclerView(recyclerView);
        refresh();
    }

    /**
     * Puts the entries data into list (the list the grid shows) and shows them.
     */
    public void fillList(ArrayList<FunctionItem> list, ArrayList<FunctionItem> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        if (list.isEmpty()) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
        }
        refresh();
    }

    public void refresh() {
        boolean empty = ListUtil.isEmptyOrNull(list);
        RecyclerView.Adapter<?> adapter = empty ? emptyAdapter : gridAdapter;
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setLayoutManager(empty ? new LinearLayoutManager(activity) : new GridLayoutManager(activity, 4));
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        if (topLayout != null) {
            topLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
    }
}
