/*
 * Relays the toggle view's events to the personal activity: a state change is passed on with its
 * money value, and the price editor is started for a result with request code 8.
 */
package com.bratetix.commonapp.module.personal;

import android.content.Intent;

import com.bratetix.commonapp.module.editinfo.widget.Edit1v1priceActivity;
import com.bratetix.commonapp.widget.view.user.oto.OtoToggleView;

class PersonalOtoListener extends OtoToggleView.OtoToggleListener {
    private final PersonalActivity activity;

    PersonalOtoListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOtoChanged(boolean isOn,String money) {
        activity.setOtoState(isOn,money);
    }

    @Override
    public void openPriceEditor() {
        Intent intent = new Intent(activity, Edit1v1priceActivity.class);
        activity.startActivityForResult(intent, 8);
    }
}
