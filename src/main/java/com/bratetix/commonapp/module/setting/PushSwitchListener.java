package com.bratetix.commonapp.module.setting;

import android.widget.CompoundButton;

/**
 * Sends the push switch change made by the user.
 */
class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PushSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.togglePush(isChecked);
    }
}
