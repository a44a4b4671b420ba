package com.bratetix.commonapp.module.setting;

import android.widget.CompoundButton;

/**
 * Sends the account protect switch change made by the user.
 */
class ProtectSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    ProtectSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.toggleProtect(isChecked);
    }
}
