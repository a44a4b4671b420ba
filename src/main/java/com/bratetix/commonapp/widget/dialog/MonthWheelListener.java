/*
 * Forwards each wheel selection to its MonthSelectDialog by storing the index in the dialog's
 * selectedIndex field. The item text is ignored and is looked up later from the dialog's own list.
 */
package com.bratetix.commonapp.widget.dialog;

import lib.wheelview.one.widget.WheelView;

class MonthWheelListener implements WheelView.OnWheelItemSelectedListener<String> {
    final MonthSelectDialog owner;

    MonthWheelListener(MonthSelectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int index, String item) {
        owner.selectedIndex = index;
    }
}
