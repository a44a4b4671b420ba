/*
 * Load-more hook for the list adapter: ProductSearchActivity sets it as ProductAdapter's load-more
 * listener, and it asks the activity for the next page.
 */
package com.bratetix.commonapp.module.yushang.activity.search;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class ProductRefreshListener extends BaseListAdapter {
    final ProductSearchActivity activity;

    ProductRefreshListener(ProductSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage();
    }

}
