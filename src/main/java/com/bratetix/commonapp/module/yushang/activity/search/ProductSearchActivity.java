/*
 * Searches products by keyword, with paged results and three sort modes: default, price up or
 * down, and sales. Search and sort clicks set sortKey and call reloadFirstPage, while pull and
 * load-more call reloadFirstPage or loadNextPage. Both set pageIndex and then call
 * requestProducts, which creates the adapter and the YuShangApi loader on first use. It sends a
 * request only for a non-empty keyword. Results come back as a SearchProductListData EventBus
 * event on the main thread and are handled with the current pageIndex. The activity subscribes in
 * onCreate and unsubscribes in onDestroy.
 */
package com.bratetix.commonapp.module.yushang.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.view.product.ProductAdapter;
import com.bratetix.commonapp.pojo.yushang.ProductItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductSearchActivity extends BaseRouterActivity implements BaseActivity2, TextWatcher {
    private ImageView backButton;
    private TextView cancelText;
    private TextView searchText;

    private RelativeLayout priceLayout;
    private RelativeLayout sellLayout;
    private RelativeLayout autoLayout;
    private ImageView priceArrow;

    private EditText searchInput;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;

    /**
     * First page index; reloadFirstPage resets to it and onSearchProductResult passes it to the
     * adapter.
     */
    private final int startPage = 0;
    /**
     * Number of items asked for in each request.
     */
    private final int pageSize = 100;
    /**
     * Page of the latest request; onSearchProductResult reads it, so it must still hold that
     * request's value when the result arrives.
     */
    private int pageIndex = 0;


    private ProductAdapter productListView;
    private BaseListAdapter refreshCallback;

    /**
     * The same list is given to the adapter in initListView and to onLoadResult along with each
     * result.
     */
    ArrayList<ProductItem> products;
    private YuShangApi searchLoader;
    /**
     * Kept when sales or default sort is chosen, so the price direction is remembered: price up,
     * then sales, then price again gives price down.
     */
    private String sortType;//价格排序方向 pricedown/priceup

    private String sortKey = null;//排序方式 pricedown/priceup/sell按销量，null为综合

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        searchText = (TextView) findViewById(R.id.tv_search);
        searchInput = (EditText) findViewById(R.id.et_search);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
        priceArrow = (ImageView) findViewById(R.id.iv_price_arrow);

        priceLayout = (RelativeLayout) findViewById(R.id.priceRL);
        sellLayout = (RelativeLayout) findViewById(R.id.sellRL);
        autoLayout = (RelativeLayout) findViewById(R.id.autoRL);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        // Pulling at the foot is off; later pages come through the adapter's load-more listener
        // set in initListView.
        pullLayout.setCanPullFoot(false);
    }

    /**
     * Nothing is loaded on open; the first request waits for a search, a sort tap or a refresh.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_search);
    }

    @Override
    protected void initViewListeners(Bundle savedInstanceState) {
        super.initViewListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        priceLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
        autoLayout.setOnClickListener(this);
        pullLayout.setPullListener(new ProductPullListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_search:
                reloadFirstPage();
                break;
            case R.id.priceRL:
                togglePriceSort();
                break;
            case R.id.sellRL:
                selectSalesSort();
                break;
            case R.id.autoRL:
                selectDefaultSort();
                break;
        }
    }


    /**
     * Returns when no request has been made yet, because searchLoader is only created in
     * requestProducts. Otherwise the page index comes from YuShangApi.getProductPageCount over the
     * loaded products and pageSize.
     */
    final void loadNextPage() {
        if (searchLoader == null) {
            return;
        }
        pageIndex = YuShangApi.getProductPageCount(products, pageSize);
        requestProducts();
    }

    final void reloadFirstPage() {
        pageIndex = startPage;
        requestProducts();
    }

    /**
     * A null sortKey means default order; the price arrow is hidden and results reload from the
     * first page.
     */
    private void selectDefaultSort() {
        priceLayout.setSelected(false);
        sellLayout.setSelected(false);
        autoLayout.setSelected(true);
        sortKey = null;
        priceArrow.setVisibility(View.INVISIBLE);
        reloadFirstPage();
    }

    /**
     * Cycles the direction: empty goes to up, down goes to up, and up goes to down. The arrow is
     * at 0 degrees for down and 180 for up. Example: taps from empty give up (180), then down (0),
     * then up again.
     */
    private void togglePriceSort() {
        priceLayout.setSelected(true);
        sellLayout.setSelected(false);
        autoLayout.setSelected(false);
        if (StringUtil.isEmptyOrNull(sortType)) {
            sortType = YuShangApi.ORDER_PRICE_UP;
        } else if (YuShangApi.ORDER_PRICE_DOWN.equals(sortType)) {
            sortType = YuShangApi.ORDER_PRICE_UP;
        } else {
            sortType = YuShangApi.ORDER_PRICE_DOWN;
        }
        sortKey = sortType;
        if (YuShangApi.ORDER_PRICE_DOWN.equals(sortKey)) {
            priceArrow.setRotation(0);
        } else {
            priceArrow.setRotation(180);
        }
        priceArrow.setVisibility(View.VISIBLE);
        reloadFirstPage();
    }

    /**
     * Sorts by sales while leaving sortType as it was, so the next price tap flips from the last
     * price direction.
     */
    private void selectSalesSort() {
        priceLayout.setSelected(false);
        sellLayout.setSelected(true);
        autoLayout.setSelected(false);
        sortKey = YuShangApi.ORDER_SELL;
        priceArrow.setVisibility(View.INVISIBLE);
        reloadFirstPage();
    }


    /**
     * Runs only once. The adapter is handed the same products list the activity keeps, plus the
     * recycler view and the load-more callback.
     */
    private void initListView() {
        if (products == null) {
            products = new ArrayList<>();
        }

        if (productListView == null) {
            productListView = new ProductAdapter(this);
            productListView.setListType(54);
            productListView.setList(products);
            productListView.setRecyclerView(recyclerView);
            productListView.setLoadMoreListener(getRefreshCallback());
            productListView.initList();
        }

    }

    /**
     * Creates the callback once and reuses it.
     */
    private BaseListAdapter getRefreshCallback() {
        if (refreshCallback == null) {
            refreshCallback = new ProductRefreshListener(this);
        }
        return refreshCallback;
    }

    /**
     * The adapter and loader are created even when the keyword is empty, though no request is
     * sent; after that, loadNextPage no longer returns early.
     */
    private void requestProducts() {
        initListView();
        if (searchLoader == null) {
            searchLoader = new YuShangApi(getApplication());
        }
        String keyword = searchInput.getText().toString();
        if (!StringUtil.isEmptyOrNull(keyword)) {
            searchLoader.searchProducts(keyword, pageIndex, pageSize, sortKey);
        }
    }

    /**
     * Passes the adapter the shared list, the pageIndex of the last request, the paging constants
     * and the new items, along with pullLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchProductResult(SearchProductListData data) {
        productListView.onLoadResult(pullLayout, products, pageIndex, pageSize, startPage, data.list);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subscribes for SearchProductListData; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes first so no result reaches the adapter after it is released below.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (productListView != null) {
            productListView.release();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Typing never starts a search. With an empty field, Cancel shows and Search hides; otherwise
     * Search shows and Cancel hides.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (StringUtil.isEmptyOrNull(searchInput.getText().toString())) {
            cancelText.setVisibility(View.VISIBLE);
            searchText.setVisibility(View.INVISIBLE);
        } else {
            searchText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reuses the caller's intent or makes an empty one, points it at this class and starts it from
     * the given activity.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, ProductSearchActivity.class);
        activity.startActivity(intent);
    }
}
