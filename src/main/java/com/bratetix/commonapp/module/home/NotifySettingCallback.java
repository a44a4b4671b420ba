/*
 * Confirm listener for the notification prompt. After the base handling, confirming opens the
 * system notification settings through SysUtil, with the activity as context.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.module.setting.dialog.LogoutDialog;

import lib.util.SysUtil;

class NotifySettingCallback extends LogoutDialog.LogoutListener {
    final HomeFlutterActivity activity;

    NotifySettingCallback(HomeFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        SysUtil.openNotifycationSetting(this.activity);
    }
}
