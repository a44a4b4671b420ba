package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

/**
 * Loads the next page of search results when the list reaches its footer.
 */
class CloudSearchAdapter extends BaseListAdapter {
    final CloudSearchActvity activity;

    CloudSearchAdapter(CloudSearchActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadNextPage();
    }
}
