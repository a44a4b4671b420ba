package com.bratetix.commonapp.module.yushang.view.product;

import android.app.Activity;
import android.view.View;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.module.yushang.view.product.adapter.ProductListAdapter;
import com.bratetix.commonapp.pojo.yushang.ProductItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * Shows a product list in a recycler view through ProductListAdapter: a loading row until the
 * first page, an empty row when there are no products. A full page gets a null row at its end;
 * binding that row asks the load-more listener for the next page.
 */
public class ProductAdapter {
    private final Activity activity;
    private int listType = 56;
    private ArrayList<ProductItem> list;
    private MyRecyclerView recyclerView;
    private BaseListAdapter loadMoreListener;
    private View placeholderView;
    private ProductListAdapter productAdapter;
    private CommonEmptyAdapter emptyAdapter;
    private final ArrayList<EmptyData> emptyList = new ArrayList<>();

    public ProductAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setList(ArrayList<ProductItem> list) {
        this.list = list;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The view above the list (app bar or content head): the empty row leaves room for it.
     */
    public void setAppBarLayout(View placeholderView) {
        this.placeholderView = placeholderView;
    }

    public void setContentView(View placeholderView) {
        this.placeholderView = placeholderView;
    }

    public void initList() {
        productAdapter = new ProductListAdapter(activity, list);
        productAdapter.setActivity(activity);
        productAdapter.setListType(listType);
        productAdapter.setParentView(recyclerView);
        productAdapter.setLoadMoreListener(loadMoreListener);
        emptyList.clear();
        emptyList.add(new EmptyData(0));
        emptyAdapter = new CommonEmptyAdapter(activity, emptyList);
        emptyAdapter.setPlaceholderView(placeholderView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(emptyAdapter);
    }

    public void onLoadResult(PullLayout pullLayout, ArrayList<ProductItem> list, int page, int pageSize, int startPage, ArrayList<ProductItem> data) {
        onLoadResult(pullLayout, list, page, pageSize, startPage, data, 0);
    }

    /**
     * page equal to startPage starts the list over; otherwise the page is added after the rows
     * shown. offset counts entries shown elsewhere, so a page is full when data plus offset fill
     * it.
     */
    public void onLoadResult(PullLayout pullLayout, ArrayList<ProductItem> list, int page, int pageSize, int startPage, ArrayList<ProductItem> data, int offset) {
        if (page == startPage) {
            list.clear();
        } else if (!list.isEmpty() && list.get(list.size() - 1) == null) {
            list.remove(list.size() - 1);
        }
        if (!ListUtil.isEmptyOrNull(data)) {
            list.addAll(data);
            if ((list.size() + offset) % pageSize == 0) {
                list.add(null);
            }
        }
        if (productAdapter == null) {
            return;
        }
        productAdapter.setLoadEndNotified(false);
        if (list.isEmpty()) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
            recyclerView.setAdapter(emptyAdapter);
            emptyAdapter.notifyDataSetChanged();
        } else {
            if (recyclerView.getAdapter() != productAdapter) {
                recyclerView.setAdapter(productAdapter);
            }
            productAdapter.notifyDataSetChanged();
        }
        if (pullLayout != null) {
            pullLayout.finishPull();
        }
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        productAdapter = null;
    }
}
