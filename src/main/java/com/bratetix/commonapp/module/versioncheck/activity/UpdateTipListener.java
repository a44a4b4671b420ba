/*
 * Connects the mobile-data warning dialog back to the update screen: confirming it starts the
 * download that the activity held back because WiFi was off.
 */
package com.bratetix.commonapp.module.versioncheck.activity;

import com.bratetix.commonapp.module.network.WifiStatusTipDialog;

class UpdateTipListener extends WifiStatusTipDialog.ChoiceListener {

    final VersionUpdateActivity activity;

    UpdateTipListener(VersionUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYes() {
        activity.showDownloadProgress();
    }
}
