package com.bratetix.commonapp.module.user.friend;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * In the grid the load-more row (a null item) takes the whole width.
 */
class FriendSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final FriendListView view;

    FriendSpanSizeLookup(FriendListView view) {
        this.view = view;
    }

    @Override
    public int getSpanSize(int position) {
        return view.items.get(position) == null ? view.spanCount : 1;
    }
}
