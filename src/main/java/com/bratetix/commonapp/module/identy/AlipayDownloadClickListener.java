/*
 * Dialog button handler: it closes the dialog, then starts a browser intent for the download page
 * from the manager's activity.
 */
package com.bratetix.commonapp.module.identy;

import android.content.DialogInterface;

import lib.util.IntentUtil;

/**
 * Opens Alipay's download page in the browser.
 */
class AlipayDownloadClickListener implements DialogInterface.OnClickListener {
    final IdentityManager manager;

    AlipayDownloadClickListener(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the browser is started.
        dialog.dismiss();
        manager.activity.startActivity(IntentUtil.getExplorerIntent("https://d.alipay.com"));
    }
}
