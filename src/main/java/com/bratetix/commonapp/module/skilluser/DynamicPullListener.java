/*
 * Connects PullLayout callbacks to SkillUserDynamicActivity: load-more asks for the next feed
 * page, and refresh reloads the feed from its first page.
 */
package com.bratetix.commonapp.module.skilluser;

import lib.pulllayout.PullLayout;

class DynamicPullListener extends PullLayout.PullLayoutListener {

    final SkillUserDynamicActivity activity;
    DynamicPullListener(SkillUserDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(PullLayout layout) {
        activity.loadNextPage();
    }

    @Override
    public void onRefresh(PullLayout layout) {
        activity.refreshFromStart();
    }
}
