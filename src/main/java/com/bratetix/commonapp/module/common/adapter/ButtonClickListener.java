package com.bratetix.commonapp.module.common.adapter;

import android.view.View;

/**
 * A tap on the empty row's action button, passed to the adapter's EmptyClickListener if it has one.
 */
class ButtonClickListener implements View.OnClickListener {
    final CommonEmptyAdapter adapter;

    ButtonClickListener(CommonEmptyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onButtonClick();
        }
    }
}
