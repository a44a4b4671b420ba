/*
 * Passes a charge dialog's confirm to the owning adapter, which pays for the item it holds as
 * pending.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import com.bratetix.commonapp.module.dynamic.shoufei.ChargeDialog;

class LockDialogCallback extends ChargeDialog.Callback {
    final DynamicListAdapter2 owner;

    LockDialogCallback(DynamicListAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public void onConfirm() {
        this.owner.payForItem(this.owner.pendingItem);
    }
}
