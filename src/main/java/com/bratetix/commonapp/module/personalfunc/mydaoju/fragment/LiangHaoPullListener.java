/*
 * Forwards a pull-to-refresh from the PullLayout to MyLiangHaoFragment.refreshList, which requests
 * the number list again.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import lib.pulllayout.PullLayout;

class LiangHaoPullListener extends PullLayout.PullLayoutListener {
    final MyLiangHaoFragment fragment;

    LiangHaoPullListener(MyLiangHaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        fragment. refreshList();
    }
}
