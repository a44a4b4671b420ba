package com.bratetix.commonapp.module.yushang.fragment;

import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.view.product.ProductAdapter;
import com.bratetix.commonapp.pojo.yushang.ProductItem;
import com.bratetix.commonapp.ui.refresh.RefreshHeader;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One category's products, a page of CatesProductActivity: paged 100 at a time, pull to refresh,
 * the next page asked for at the end of the list. Results for other categories are ignored.
 */
public class ProductListFragment extends BaseClickActivity {
    private final int pageStart = 0;
    private final int pageSize = 100;
    private int page = pageStart;
    private String cateId;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private final ArrayList<ProductItem> products = new ArrayList<>();
    private ProductAdapter productAdapter;
    private YuShangApi api;

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_product_list);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pullLayout = findView(R.id.pullView);
        recyclerView = findView(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
        pullLayout.setHeader(new RefreshHeader());
        productAdapter = new ProductAdapter(getActivity());
        productAdapter.setListType(54);
        productAdapter.setList(products);
        productAdapter.setRecyclerView(recyclerView);
        productAdapter.setLoadMoreListener(new BaseListAdapter() {
            @Override
            public void onLoadMore() {
                page = YuShangApi.getProductPageCount(products, pageSize);
                request();
            }
        });
        productAdapter.initList();
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        pullLayout.setPullListener(new PullLayout.PullLayoutListener() {
            @Override
            public void onRefresh(PullLayout pullLayout) {
                page = pageStart;
                request();
            }
        });
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        page = pageStart;
        request();
    }

    private void request() {
        if (api == null) {
            api = new YuShangApi(getActivity().getApplication());
        }
        api.requestCateProductList(cateId, page, pageSize, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCateProducts(CatesProductListData data) {
        if (cateId == null || !cateId.equals(data.cateid) || productAdapter == null) {
            return;
        }
        productAdapter.onLoadResult(pullLayout, products, page, pageSize, pageStart, data.list);
    }
}
