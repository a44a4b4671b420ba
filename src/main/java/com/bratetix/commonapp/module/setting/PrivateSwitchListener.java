/*
 * Forwards each checked-state change of the privacy switch to SettingActivity.togglePrivate.
 */
package com.bratetix.commonapp.module.setting;

import android.widget.CompoundButton;

/**
 * Sends the privacy switch change made by the user.
 */
class PrivateSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PrivateSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // CompoundButton also reports setChecked calls made in code, not only taps.
        activity.togglePrivate(isChecked);
    }
}
