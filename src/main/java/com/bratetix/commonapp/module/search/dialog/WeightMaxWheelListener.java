/*
 * Records the position picked on the weight dialog's maximum wheel into that dialog's maxIndex,
 * which confirm reads when OK is pressed.
 */
package com.bratetix.commonapp.module.search.dialog;

import lib.wheelview.one.widget.WheelView;

class WeightMaxWheelListener implements WheelView.OnWheelItemSelectedListener<String> {
    final WeightPickerDialog dialog;

    WeightMaxWheelListener(WeightPickerDialog weightPickerDialog) {
        this.dialog = weightPickerDialog;
    }

    @Override
    public void onItemSelected(int position, String item) {
        dialog.maxIndex = position;
    }
}
