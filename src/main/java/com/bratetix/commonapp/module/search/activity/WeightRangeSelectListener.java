/*
 * Applies the range from the weight picker: min and max become the tizhong_min and tizhong_max
 * search parameters, and weightView shows both labels joined by a dash, as in 50-60.
 */
package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.search.dialog.WeightPickerDialog;

class WeightRangeSelectListener extends WeightPickerDialog.WeightSelectedListener {
    private final AmiSearchUserActivity activity;

    WeightRangeSelectListener(AmiSearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String min, String max, String label_min, String label_max) {
        super.onSelected(min, max, label_min, label_max);
        activity.searchParams.tizhong_min = min;
        activity.searchParams.tizhong_max = max;
        activity.weightView.setText(label_min + "-" + label_max);
    }
}
