/*
 * Forwards a pull-to-refresh on the rank list to RankSignActivity.reloadFromStart, which goes back
 * to the first page and reloads it.
 */
package com.bratetix.commonapp.module.sign;

import lib.pulllayout.PullLayout;

class RankSignPullListener extends PullLayout.PullLayoutListener {
    final RankSignActivity activity;

    RankSignPullListener(RankSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.reloadFromStart();
    }
}
