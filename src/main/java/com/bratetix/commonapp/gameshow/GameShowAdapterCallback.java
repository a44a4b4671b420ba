/*
 * Adapter callback that forwards the list's load-more request to the owning game-show screen so it
 * fetches the next page.
 */
package com.bratetix.commonapp.gameshow;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class GameShowAdapterCallback extends BaseListAdapter {
    final GameShowFragment owner;

    GameShowAdapterCallback(GameShowFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        owner.loadMore();
    }
}
