/*
 * Takes the range picked in the age dialog: the min and max values go into the activity's search
 * parameters, and the two labels are shown joined by a dash, as in 18-25.
 */
package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.search.dialog.AgeRangeDialog;

class AgeRangeSelectListener extends AgeRangeDialog.AgeRangeListener {
    private final AmiSearchUserActivity activity;

    AgeRangeSelectListener(AmiSearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeSelected(String min, String max, String label_min, String label_max) {
        super.onRangeSelected(min, max, label_min, label_max);
        activity.searchParams.age_min = min;
        activity.searchParams.age_max = max;
        activity.ageView.setText(label_min + "-" + label_max);
    }
}
