/*
 * Forwards a pull-to-refresh on the contribution list to the activity, which reloads the ranking
 * from its first page.
 */
package com.bratetix.commonapp.module.user.activity;

import lib.pulllayout.PullLayout;

class UserContributionPullListener extends PullLayout.PullLayoutListener {
   final UserContributionActivity activity;

    UserContributionPullListener(UserContributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.reloadFromStart();
    }
}
