/*
 * Copies the wheel position into NumberPickerDialog.selectedIndex on each selection, so OK reports
 * the item the user stopped on. The item string itself is not used.
 */
package com.bratetix.commonapp.widget.dialog;

import lib.wheelview.one.widget.WheelView;

class WheelSelectListener implements WheelView.OnWheelItemSelectedListener<String> {
    final NumberPickerDialog owner;

    WheelSelectListener(NumberPickerDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onItemSelected(int pos, String item) {
        owner.selectedIndex = pos;
    }
}
