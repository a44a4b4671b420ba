/*
 * Forwards PullLayout gestures to ProductSearchActivity. Load-more asks for the next page, and
 * refresh reloads from the first page.
 */
package com.bratetix.commonapp.module.yushang.activity.search;

import lib.pulllayout.PullLayout;

class ProductPullListener extends PullLayout.PullLayoutListener {
    final ProductSearchActivity activity;

    ProductPullListener(ProductSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.loadNextPage();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.reloadFirstPage();
    }
}
