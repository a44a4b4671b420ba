/*
 * A pull-down on the search list restarts the search at the first page through the activity's
 * reloadFromStart.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import lib.pulllayout.PullLayout;

/**
 * Pulling down searches again from the first page.
 */
class CloudSearchPullListener extends PullLayout.PullLayoutListener {
    final CloudSearchActvity activity;

    CloudSearchPullListener(CloudSearchActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        // The base refresh handling runs before the reload.
        super.onRefresh(pullLayout);
        activity.reloadFromStart();
    }
}
