/*
 * Mirrors the online switch into the search parameters: each check change sets isonline to the new
 * state, with nothing else changed on screen.
 */
package com.bratetix.commonapp.module.search.activity;

import android.widget.CompoundButton;

class OnlineSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final AmiSearchUserActivity activity;

    OnlineSwitchListener(AmiSearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.searchParams.isonline = isChecked;
    }
}
