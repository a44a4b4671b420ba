/*
 * Keeps the activity's search parameters in step with the avatar switch: each check change sets
 * hasavatar to the switch's new state.
 */
package com.bratetix.commonapp.module.search.activity;

import android.widget.CompoundButton;

class AvatarSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final AmiSearchUserActivity activity;

    AvatarSwitchListener(AmiSearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.searchParams.hasavatar = isChecked;
    }
}
