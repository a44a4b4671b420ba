package com.bratetix.commonapp.module.user.activity;

import android.widget.CompoundButton;

/**
 * The switch shows or hides the user in the total ranking.
 */
class TotalRankSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final UserContributionActivity activity;

    TotalRankSwitchListener(UserContributionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setTotalRankShow(isChecked);
    }
}
