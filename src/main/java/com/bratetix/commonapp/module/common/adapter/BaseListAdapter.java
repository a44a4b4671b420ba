package com.bratetix.commonapp.module.common.adapter;

/**
 * What a paged list asks of its screen: load the next page, refresh, retry after a failure or
 * reload. A screen overrides the calls it answers; the rest do nothing.
 */
public abstract class BaseListAdapter {
    public void onLoadMore() {}

    public void loadMore() {}

    public void onRefresh() {}

    public void onRetry() {}

    public void onReload() {}
}
