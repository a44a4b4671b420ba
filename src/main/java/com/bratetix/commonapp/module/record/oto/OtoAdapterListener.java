package com.bratetix.commonapp.module.record.oto;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

/**
 * Called when the adapter binds its loading footer; it requests the next page.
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
