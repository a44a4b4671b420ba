package com.bratetix.commonapp.module.record.oto;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

/**
 * Called when the adapter binds its loading footer; it only advances the page index.
 */
class OtoAdapterListener extends BaseListAdapter {
    final OtoRecordActivity activity;

    OtoAdapterListener(OtoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.updatePageCount();
    }
}
