package com.bratetix.commonapp.module.search;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * In the user grid the load-more row (a null entry) takes a whole line, every user one cell.
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SearchUserListManager manager;

    GridSpanSizeLookup(SearchUserListManager manager) {
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        if (manager.users == null || position >= manager.users.size() || manager.users.get(position) == null) {
            return manager.spanCount;
        }
        return 1;
    }
}
