package com.bratetix.commonapp.module.common.adapter;

import android.view.View;

/**
 * A tap on the empty row, passed to the adapter's EmptyClickListener if it has one.
 */
class ItemClickListener implements View.OnClickListener {
    final CommonEmptyAdapter adapter;

    ItemClickListener(CommonEmptyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onEmptyClick();
        }
    }
}
