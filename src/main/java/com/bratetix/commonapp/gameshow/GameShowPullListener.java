/*
 * Routes PullLayout gestures to the game-show screen: load-more fetches the next page, refresh
 * reloads tags and the first page.
 */
package com.bratetix.commonapp.gameshow;

import lib.pulllayout.PullLayout;

class GameShowPullListener extends PullLayout.PullLayoutListener {
    final GameShowFragment owner;

    GameShowPullListener(GameShowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(PullLayout plt) {
        owner.loadMore();
    }

    @Override
    public void onRefresh(PullLayout plt) {
        owner.reloadAll();
    }
}
