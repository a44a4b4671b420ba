/*
 * Connects PullLayout callbacks to SkillUserMainActivity: load-more fetches the next page for the
 * current tab, and refresh restarts that tab from page one.
 */
package com.bratetix.commonapp.module.skilluser;

import lib.pulllayout.PullLayout;

class SkillPullListener extends PullLayout.PullLayoutListener {

    final SkillUserMainActivity activity;
    SkillPullListener(SkillUserMainActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onLoadMore(PullLayout layout) {
        activity.loadNextPage();
    }

    @Override
    public void onRefresh(PullLayout layout) {
        activity.refreshList();
    }
}
