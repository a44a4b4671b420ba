package com.bratetix.commonapp.module.yushang.user.product;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks UserProductFragment for the next page when a scroll comes to rest at the end of the list.
 */
class ProductScrollListener extends RecyclerView.OnScrollListener {
    final UserProductFragment fragment;

    ProductScrollListener(UserProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            fragment.loadMore();
        }
    }
}
