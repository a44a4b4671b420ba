/*
 * Records the position picked on the weight dialog's minimum wheel into that dialog's minIndex,
 * which confirm reads when OK is pressed.
 */
package com.bratetix.commonapp.module.search.dialog;

import lib.wheelview.one.widget.WheelView;

class WeightMinWheelListener implements WheelView.OnWheelItemSelectedListener<String> {
    final WeightPickerDialog dialog;

    WeightMinWheelListener(WeightPickerDialog weightPickerDialog) {
        this.dialog = weightPickerDialog;
    }

    @Override
    public void onItemSelected(int position, String item) {
        dialog.minIndex = position;
    }
}
