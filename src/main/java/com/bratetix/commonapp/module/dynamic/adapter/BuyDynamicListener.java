package com.bratetix.commonapp.module.dynamic.adapter;

import com.bratetix.commonapp.module.dynamic.shoufei.ChargeDialog;

/**
 * Paying in the charge dialog buys the post it was shown for.
 */
class BuyDynamicListener extends ChargeDialog.Callback {
    final DynamicListAdapter adapter;

    BuyDynamicListener(DynamicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onConfirm() {
        adapter.buyDynamic(adapter.currentItem);
    }
}
