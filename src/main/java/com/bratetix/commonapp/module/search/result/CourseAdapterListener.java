/*
 * Forwards the list adapter's load-more callback to the owning course search fragment, which then
 * requests the following page.
 */
package com.bratetix.commonapp.module.search.result;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class CourseAdapterListener extends BaseListAdapter
{
    final CourseSearchFragment owner;

    CourseAdapterListener(CourseSearchFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore() {
        this.owner.loadMore();
    }
}
