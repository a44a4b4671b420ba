/*
 * Stores each city reported by the city wheel in CityPickDialog.selectedCity, the value handed to
 * OnCityPickedListener on confirm; the position argument is not used.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import com.bratetix.commonapp.module.city.db.table.CityTable;

import lib.wheelview.one.widget.WheelView;

class CitySelectListener implements WheelView.OnWheelItemSelectedListener<CityTable> {

    final CityPickDialog dialog;

    CitySelectListener(CityPickDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int position, CityTable selectedCity) {
        dialog.selectedCity = selectedCity;
    }
}
