/*
 * Copies each item chosen on the city wheel into AreaPickDialog.selectedCity, which the dialog
 * reads on confirm; the position argument is not used.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import com.bratetix.commonapp.module.city.db.table.CityTable;

import lib.wheelview.one.widget.WheelView;

class AreaPickCityListener implements WheelView.OnWheelItemSelectedListener<CityTable> {

    final AreaPickDialog dialog;

    AreaPickCityListener(AreaPickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position, CityTable selectedCity) {
        dialog.selectedCity = selectedCity;
    }
}
