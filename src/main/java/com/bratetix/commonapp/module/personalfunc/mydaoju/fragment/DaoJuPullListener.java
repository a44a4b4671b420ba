/*
 * Forwards a pull-to-refresh from a PullLayout to DaoJuFragment.refreshList, so each pull reloads
 * that fragment's list.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import lib.pulllayout.PullLayout;

class DaoJuPullListener extends PullLayout.PullLayoutListener {
    final DaoJuFragment fragment;

    DaoJuPullListener(DaoJuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        fragment.refreshList();
    }
}
