/*
 * Forwards a pull-to-refresh from the PullLayout to the cloud music fragment's refreshData, after
 * the base onRefresh has run.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import lib.pulllayout.PullLayout;

class CloudFragmentPullListener extends PullLayout.PullLayoutListener {
    final CloudMusicFragment fragment;

    CloudFragmentPullListener(final CloudMusicFragment cloudMusicFragment) {
        this.fragment = cloudMusicFragment;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        super.onRefresh(pullLayout);
        fragment.refreshData();
    }
}
