package com.bratetix.commonapp.module.record.oto;

import lib.pulllayout.PullLayout;

/**
 * Pull gestures on the list: a pull-down reloads from the first page, and a load-more requests
 * the next page.
 */
class OtoPullListener extends PullLayout.PullLayoutListener {
    final OtoRecordActivity activity;

    OtoPullListener(OtoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        super.onLoadMore(pullLayout);
        activity.updatePageCount();
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        super.onRefresh(pullLayout);
        activity.refresh();
    }
}
