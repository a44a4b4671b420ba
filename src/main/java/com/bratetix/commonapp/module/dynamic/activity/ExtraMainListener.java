/*
 * Relays pop-up window events to DynamicExtraMainActivity: a dismiss hides the activity's popBg
 * view, and the first, second and third item clicks each go to the matching selection method of
 * the activity's changeFragment.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import android.view.View;

import com.bratetix.commonapp.module.dynamic.activity.popup.DynamicPopWindow;

class ExtraMainListener extends DynamicPopWindow.PopWindowListener {
    final DynamicExtraMainActivity activity;

    ExtraMainListener(DynamicExtraMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // The superclass handler runs first; popBg and changeFragment are read from the activity
        // at each event rather than at construction, and are skipped while null.
        super.onDismiss();
        if (activity.popBg != null) {
            activity.popBg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFirstItemClick() {
        super.onFirstItemClick();
        if (activity.changeFragment != null) {
            activity.changeFragment.onFirstItemSelected();
        }
    }

    @Override
    public void onSecondItemClick() {
        super.onSecondItemClick();
        if (activity.changeFragment != null) {
            activity.changeFragment.onSecondItemSelected();
        }
    }

    @Override
    public void onThirdItemClick() {
        super.onThirdItemClick();
        if (activity.changeFragment != null) {
            activity.changeFragment.onThirdItemSelected();
        }
    }
}
