/*
 * Load-more hook for the adapter that forwards each request to the fragment's loadMore, which
 * works out the next page.
 */
package com.bratetix.commonapp.module.yushang.user.product;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class UserProductLoader extends BaseListAdapter {

    final UserProductFragment fragment;

    UserProductLoader(UserProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
