/*
 * Turns the result list's load-more callback into a refresh of the owning user search page,
 * fetching the next page.
 */
package com.bratetix.commonapp.module.search.result;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class UserRefreshListener extends BaseListAdapter {

    final SearchUserFragment owner;

    UserRefreshListener(SearchUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.refresh();
    }
}
