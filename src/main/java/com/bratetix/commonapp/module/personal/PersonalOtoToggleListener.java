/*
 * Forwards the OtoToggleView's events to the personal activity. A toggle change passes the checked
 * state and price to applyOtoPrice.
 */
package com.bratetix.commonapp.module.personal;

import android.content.Intent;

import com.bratetix.commonapp.module.editinfo.widget.Edit1v1priceActivity;
import com.bratetix.commonapp.widget.view.user.oto.OtoToggleView;

class PersonalOtoToggleListener extends OtoToggleView.OtoToggleListener {
    final PersonalSingleActivity activity;

    PersonalOtoToggleListener(PersonalSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOtoChanged(boolean isChecked, String price) {
        activity.applyOtoPrice(isChecked, price);
    }

    @Override
    public void openPriceEditor() {
        Intent intent = new Intent(activity, Edit1v1priceActivity.class);
        // The edited price comes back to the activity's result handler under request code 8.
        activity.startActivityForResult(intent, 8);
    }

}
