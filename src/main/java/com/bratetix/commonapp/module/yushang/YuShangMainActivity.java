/*
 * Runs the shop home screen: a banner, a category strip, hot products and shops, and a paged
 * product list under a pull-to-refresh layout, with bottom navigation. Loading starts in
 * refreshAll, which requests each section through one lazily created YuShangApi or AdvManager.
 * Results come back as EventBus events handled on the main thread and passed to the matching view.
 * ProductAdapter shares productList with the activity, and pageIndex and offset decide which page
 * is requested next. The header pull is allowed only while the app bar is fully expanded.
 */
package com.bratetix.commonapp.module.yushang;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseMainNoTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.adv.AdvManager;
import com.bratetix.commonapp.module.adv.ShopAdvStatus;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.hot.bannerview.HotBannerView;
import com.bratetix.commonapp.module.main.bottom.MainBottomView;
import com.bratetix.commonapp.module.main.bottom.MainBottomView_B;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.yushang.activity.YXTH5Activity;
import com.bratetix.commonapp.module.yushang.view.cateview.CateListData;
import com.bratetix.commonapp.module.yushang.view.cateview.ProductCatesView;
import com.bratetix.commonapp.module.yushang.view.extraview.YSHotData;
import com.bratetix.commonapp.module.yushang.view.extraview.YuShangHotView;
import com.bratetix.commonapp.module.yushang.view.product.ProductAdapter;
import com.bratetix.commonapp.pojo.dynamic.YxtNewDynamicEvent;
import com.bratetix.commonapp.pojo.yushang.ProductItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YuShangMainActivity extends BaseMainNoTitleActivity implements AppBarLayout.OnOffsetChangedListener {

    private MainBottomView bottomView;
    private MainBottomView_B bottomViewB;

    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private AppBarLayout appBar;
    private HotBannerView bannerView;
    private ProductCatesView cateView;
    private YuShangHotView hotView;
    private ImageView searchView, shopCarView;

    private AdvManager advHelper;
    private BaseListAdapter listAdapter;

    /**
     * The same list instance is given to ProductAdapter and passed back into onLoadResult, so both
     * sides work on one collection.
     */
    private ArrayList<ProductItem> productList;
    private ProductAdapter productPresenter;
    private YuShangApi dataLoader;
    private final int initialPage = 0;
    /**
     * The number of products requested per page; it also feeds the page-count calculation in
     * loadMore.
     */
    private final int pageSize = 10;
    private int pageIndex = 0;
    private int offset = 0;
    private DynamicManager dynamicManager;

    /**
     * Builds the list and the adapter only once; later calls keep the existing ones, so repeated
     * refreshes reuse them.
     */
    private void initProductPresenter() {
        if (productList == null) {
            productList = new ArrayList();
        }
        if (productPresenter == null) {
            productPresenter = new ProductAdapter(this);
            productPresenter.setListType(54);
            productPresenter.setList(productList);
            productPresenter.setRecyclerView(recyclerView);
            productPresenter.setAppBarLayout(appBar);
            // Load-more requests from the list go through the YuShangAdapterCallback returned by
            // getListAdapter.
            productPresenter.setLoadMoreListener(getListAdapter());
            productPresenter.initList();
        }
    }

    private BaseListAdapter getListAdapter() {
        if (listAdapter == null) {
            listAdapter = new YuShangAdapterCallback(this);
        }
        return listAdapter;
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // Requests the unread count on every resume; onTotalUnReadChanged copies TotalUnReadData
        // into both bottom bars.
        MessageManager.postQueryUnRead();
        clearPlaceholders();
        // Resuming the banner here pairs with pauseBanner in onPause.
        if (bannerView != null) {
            bannerView.resumeBanner();
        }
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        refreshAll();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        // Later code null-checks the bottom bars, banner, app bar and hot view, but uses
        // pullLayout, recyclerView, searchView and shopCarView without checks, so the layout must
        // contain those views.
        bottomView = (MainBottomView) findViewById(R.id.mainBottom);
        bottomViewB = (MainBottomView_B) findViewById(R.id.mainBottom_B);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        bannerView = (HotBannerView) findViewById(R.id.advbanner);
        cateView = (ProductCatesView) findViewById(R.id.productCatesView);

        hotView = (YuShangHotView) findViewById(R.id.yushangHotView);
        searchView = (ImageView) findViewById(R.id.iv_search);
        shopCarView = (ImageView) findViewById(R.id.iv_shopcar);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        if (bottomView != null) {
            bottomView.loadResources(getApplication(), this);
            bottomView.selectTab(0);
        }
        if (bottomViewB != null) {//底部栏
            bottomViewB.loadResources(getApplication(), this);
            bottomViewB.selectTab(0);
        }

        if (bannerView != null) {
            DisplayMetrics dm = DisplayUtil.getDisplayMetrics(this);
            // The banner is sized to the full screen width in pixels.
            bannerView.setBannerWidth(dm.widthPixels);
        }
        pullLayout.setPullableView(recyclerView);
        // Only the header pull is enabled; further pages load through the adapter's load-more
        // listener instead.
        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yushang_main);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        if (bottomView != null) {
            bottomView.bindClickListeners();
        }
        if (bottomViewB != null) {//底部栏
            bottomViewB.bindClickListeners();
        }
        searchView.setOnClickListener(this);
        shopCarView.setOnClickListener(this);
        if (appBar != null) {
            // The offset listener turns pull-to-refresh on and off as the app bar collapses and
            // expands.
            appBar.addOnOffsetChangedListener(this);
        }
        pullLayout.setPullListener(new YuShangPullListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_search:
                ActivityRouter.getActivity("PRODUCTSEARCHACTIVITY").start(this,null);
                break;
            case R.id.iv_shopcar:
                Intent intent = new Intent();
                // The cart page opens in YXTH5Activity with a URL built from the cached user
                // token.
                intent.putExtra("URL", YuShangApi.getShoppingCartUrl(UserCache.getInstance().getCache().token));
                YXTH5Activity.start(this, intent);
                break;
        }
    }


    private void clearPlaceholders() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the null check covers a screen destroyed before any product
        // request was made.
        if (productPresenter != null) {
            productPresenter.release();
        }
    }

    private void initBanner() {
        if (bannerView == null) {
            return;
        }
        bannerView.setActivity(this);
        // AdvManager is created once; onHotAdvResult passes the ShopAdvStatus response on to the
        // banner.
        if (advHelper == null) {
            advHelper = new AdvManager(getApplication());
        }
        bannerView.setAdvHelper(advHelper);
        advHelper.requestShopAdv();
    }

    private void initCateView() {
        // Each request method creates dataLoader if needed, because refreshAll may skip the
        // category and hot steps and reach requestProducts first.
        if (dataLoader == null) {
            dataLoader = new YuShangApi(getApplication());
        }
        dataLoader.requestCateList();

        cateView.setActivity(this);

    }

    private void requestProducts() {
        // The adapter must exist before the request goes out, since onProductListResult calls it
        // without a null check.
        initProductPresenter();
        if (dataLoader == null) {
            dataLoader = new YuShangApi(getApplication());
        }
        dataLoader.requestProductList(pageIndex, pageSize);
    }

    final void refreshAll() {
        // The banner and categories load only until they hold data; hot data and the product list
        // are requested on every refresh.
        if (bannerView != null && (!bannerView.hasAdv())) {
            initBanner();
        }
        if (cateView != null && (!cateView.isLoaded())) {
            initCateView();
        }
        loadHotData();
        resetAndReload();
    }

    final void loadMore() {
        // Before the first request there is no dataLoader, so a load-more at that point does
        // nothing.
        if (dataLoader == null) {
            return;
        }
        // The next page index comes from YuShangApi.getProductPageCount, using the current
        // productList, pageSize and offset.
        pageIndex = YuShangApi.getProductPageCount(productList, pageSize, offset);
        requestProducts();
    }

    private void loadHotData() {
        if (hotView == null) {
            return;
        }
        hotView.setActivity(this);
        if (dataLoader == null) {
            dataLoader = new YuShangApi(getApplication());
        }
        dataLoader.requestHotIndex();
    }

    private void resetAndReload() {
        // A refresh always restarts at page 0 with offset 0.
        pageIndex = 0;
        offset = 0;
        requestProducts();
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 only when the app bar is fully expanded; at -120, for example, the
        // bar is partly collapsed and header pulling is switched off.
        pullLayout.setCanPullHead(verticalOffset == 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.pauseBanner();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData data) {
        if (bottomView != null) {
            bottomView.setMsgUnRead(data.unread);
        }
        if (bottomViewB != null) {
            bottomViewB.setMsgUnRead(data.unread);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotAdvResult(ShopAdvStatus status) {
        if (bannerView == null) {
            return;
        }
        bannerView.setAdv(status.advResponse);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYSCateListResult(CateListData data) {
        // data.list is null after a failed category request, and it is passed to setData
        // unchanged.
        cateView.setData(data.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductListResult(ProductListData data) {
        // Passes the page index current when the result arrives, so a change to pageIndex in
        // between would be applied to the wrong page.
        productPresenter.onLoadResult(pullLayout, productList, pageIndex, pageSize, 0, data.list, offset);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotDataResult(YSHotData data) {
        // loadHotData requests hot data only when hotView exists, and this handler relies on that
        // instead of checking for null.
        hotView.setHotData(data.products, data.malls);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYxtNewDynamicEvent(YxtNewDynamicEvent event) {
    }
}
