/*
 * Relays pop-up window events to DynamicMainActivity: a dismiss hides the activity's popBg view,
 * and the first, second and third item clicks go to the matching selection method on
 * changeFragment.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import android.view.View;

import com.bratetix.commonapp.module.dynamic.activity.popup.DynamicPopWindow;

class MainListener extends DynamicPopWindow.PopWindowListener {
    final DynamicMainActivity activity;

    MainListener(DynamicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Calls the superclass handler before touching the activity; popBg and changeFragment are
        // looked up at each event and skipped when null.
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
