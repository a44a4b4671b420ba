package com.bratetix.commonapp.module.setting;

import com.bratetix.commonapp.module.setting.dialog.LogoutDialog;

import lib.util.SysUtil;

/**
 * Confirming the settings screen's notification dialog opens the system notification settings.
 */
class LogoutListener extends LogoutDialog.LogoutListener {
    final SettingActivity activity;

    LogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        SysUtil.openNotifycationSetting(activity);
    }
}
