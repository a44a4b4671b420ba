/*
 * Confirm listener for an icon tip dialog. After the base confirm handling, it opens the new-group
 * page on the HomeActivity it holds.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.widget.dialog.IconTipDialog;

class HomeDialogCallback extends IconTipDialog.OnConfirmListener {
    final HomeActivity activity;

    HomeDialogCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        this.activity.openNewGroupPage();
    }
}
