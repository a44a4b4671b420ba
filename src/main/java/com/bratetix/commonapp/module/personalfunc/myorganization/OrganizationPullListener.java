/*
 * Connects PullLayout gestures to MyFanGroupFragment: a load-more pull calls updateTotalPages on
 * the owner, and a refresh pull calls refresh.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import lib.pulllayout.PullLayout;

class OrganizationPullListener extends PullLayout.PullLayoutListener {
    final MyFanGroupFragment owner;

    OrganizationPullListener(MyFanGroupFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        this.owner.updateTotalPages();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        this.owner.refresh();
    }
}
