/*
 * Routes the list's load-more callback to the cloud music fragment's loadMoreData; it overrides
 * only onLoadMore.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class CloudLoadMoreAdapter extends BaseListAdapter {
    final CloudMusicFragment fragment;

    CloudLoadMoreAdapter(final CloudMusicFragment cloudMusicFragment) {
        this.fragment = cloudMusicFragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMoreData();
    }
}
