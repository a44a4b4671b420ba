/*
 * Ties the filter switch to the activity: a change records isFilterOn in the search parameters and
 * then shows or hides the filter section to match the new state.
 */
package com.bratetix.commonapp.module.search.activity;

import android.widget.CompoundButton;

class FilterSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final AmiSearchUserActivity activity;

    FilterSwitchListener(AmiSearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.searchParams.isFilterOn = isChecked;
        activity.setFilterVisible(isChecked);
    }
}
