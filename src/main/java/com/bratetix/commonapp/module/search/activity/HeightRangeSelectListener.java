/*
 * Applies the range from the height picker: the min and max values become the shengao_min and
 * shengao_max search parameters, and heightView shows the two labels joined by a dash.
 */
package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.search.dialog.HeightPickerDialog;

class HeightRangeSelectListener extends HeightPickerDialog.HeightSelectedListener {
    private final AmiSearchUserActivity activity;

    HeightRangeSelectListener(AmiSearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String min, String max, String label_min, String label_max) {
        super.onSelected(min, max, label_min, label_max);
        activity.searchParams.shengao_min = min;
        activity.searchParams.shengao_max = max;
        activity.heightView.setText(label_min + "-" + label_max);
    }
}
