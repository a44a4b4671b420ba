/*
 * Links ModeDialog to ShouFeiEditActivity: the chosen mode is written to the activity's mode
 * field, then its views are refreshed.
 */
package com.bratetix.commonapp.module.setting.shoufei;

class ModeChangeListener extends ModeDialog.ModeListener {

    final ShouFeiEditActivity activity;

    ModeChangeListener(ShouFeiEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeSelected(String mode) {
        activity.mode = mode;
        activity.updateModeView(activity.mode);
    }

}
