/*
 * PullLayout listener that forwards load-more to the PullTarget it was built with as loadNextPage,
 * and forwards refresh to it as refreshList.
 */
package com.bratetix.commonapp.module.skilluser;

import lib.pulllayout.PullLayout;

class ListPullListener extends PullLayout.PullLayoutListener {

    final PullTarget target;
    ListPullListener(PullTarget target) {
        this.target = target;
    }

    @Override
    public void onLoadMore(PullLayout layout) {
        target.loadNextPage();
    }

    @Override
    public void onRefresh(PullLayout layout) {
        target.refreshList();
    }
}
