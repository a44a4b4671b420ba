/*
 * Pull-layout listener for the fragment: pulling down calls refreshList, while a load-more gesture
 * calls queryList to fetch further items.
 */
package com.bratetix.commonapp.module.shop.fragment.lianghao;

import lib.pulllayout.PullLayout;

class PullLoadListener extends PullLayout.PullLayoutListener {

    final LiangHaoFragment fragment;

    PullLoadListener(LiangHaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        fragment.refreshList();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        fragment.queryList();
    }
}
