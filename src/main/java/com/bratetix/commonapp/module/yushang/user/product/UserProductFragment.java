/*
 * Shows one user's products in a paged list. Requests go through YuShangApi with a page size of
 * 100 and a page index starting at 0. Results come back on EventBus as UserProductListData,
 * filtered by user id, and ProductAdapter.onLoadResult merges them into productList together with
 * the pull layout. refresh starts again from the first page, while loadMore, triggered through
 * UserProductLoader, works out the next page from the items already held. After each result the
 * visible product count is reported through countCallback.
 */
package com.bratetix.commonapp.module.yushang.user.product;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.page.BaseListFragment;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.user.event.UserProductListData;
import com.bratetix.commonapp.module.yushang.view.product.ProductAdapter;
import com.bratetix.commonapp.pojo.yushang.ProductItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProductFragment extends BaseListFragment {

    private final int pageStart = 0;//分页从0开始

    private final int pageSize = 100;
    private String userId;
    /**
     * Shared with the adapter, which fills it in place; onProductListResult counts its items.
     */
    private ArrayList<ProductItem> productList;
    private MyRecyclerView recyclerView;
    private int page = pageStart;
    private ProductAdapter productAdapter;
    private View contentView;
    private PullLayout pullLayout;
    private YuShangApi productRepository;
    private BaseListAdapter loadMoreListener;
    private boolean autoLoad = true;

    public UserProductFragment() {

    }

    /**
     * List and adapter are created only once, so recyclerView and contentView must already be set
     * when the first request runs.
     */
    private void initAdapter() {
        if (productList == null) {
            productList = new ArrayList<>();
        }
        if (productAdapter == null) {
            productAdapter = new ProductAdapter(getActivity());
            productAdapter.setListType(56);
            productAdapter.setList(productList);
            productAdapter.setRecyclerView(recyclerView);
            productAdapter.setContentView(contentView);
            productAdapter.setLoadMoreListener(getLoadMoreListener());
            productAdapter.initList();
        }
    }


    final void loadMore() {
        // Does nothing before the first request has created the repository; the next page index
        // comes from getProductPageCount over the loaded list and page size, not from incrementing
        // page.
        if (productRepository == null) {
            return;
        }
        page = YuShangApi.getProductPageCount(productList, pageSize);
        requestProducts();
    }

    private BaseListAdapter getLoadMoreListener() {
        if (loadMoreListener == null) {
            loadMoreListener = new UserProductLoader(this);
        }
        return loadMoreListener;
    }

    private void requestProducts() {
        // The repository is created lazily and the adapter before the request is sent, so the
        // adapter exists when the result event arrives.
        if (productRepository == null) {
            productRepository = new YuShangApi(getActivity().getApplication());
        }
        initAdapter();
        productRepository.requestUserProductList(userId, page, pageSize);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Resets page to 0 before requesting, so the result is handled as the first page.
        page = pageStart;
        requestProducts();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Hands the recycler view to the pull layout only when both exist, so pull gestures act on
        // this list.
        if (pullLayout != null && recyclerView != null) {
            pullLayout.setPullableView(recyclerView);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // Starts the first load; if the page was already selected before the data was ready, the
        // selection is applied now.
        requestProducts();
        if (pageSelected) {
            onPageSelected();
        }
    }

    @Override
    protected void findViews(Bundle bundle) {
        recyclerView = (MyRecyclerView) findView(R.id.rv_list);
    }

    @Override
    public void setUserId(String userid) {
        super.setUserId(userid);
        this.userId = userid;
    }

    @Override
    protected void setContentLayout(Bundle bundle) {
        setLayout(R.layout.fragment_userproduct);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new ProductScrollListener(this));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        EventBus.getDefault().register(this);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductListResult(UserProductListData data) {
        // Drops results for other users and results that arrive before the fragment is
        // initialized; page is the index that was last requested.
        if (!this.userId.equals(data.userid)) {
            return;
        }
        if (!this.initialized) {
            return;
        }
        productAdapter.onLoadResult(pullLayout, productList, page, pageSize, 0, data.list);
        if (countCallback != null) {
            // A full page leaves a null load-more row at the end, which is not a product.
            int size = productList.size();
            // For example, 100 products plus the trailing row give a size of 101, and 100 is
            // reported.
            if (size > 0 && productList.get(size - 1) == null) {
                size--;
            }
            countCallback.onCountChanged(String.valueOf(size));
        }
    }


    @Override
    public void setPullLayout(PullLayout pullLayout) {
        super.setPullLayout(pullLayout);
        // Kept for onLoadResult and onPageSelected.
        this.pullLayout = pullLayout;
    }

    @Override
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        // Kept so initAdapter can pass it to the adapter.
        this.contentView = contentView;
    }
}
