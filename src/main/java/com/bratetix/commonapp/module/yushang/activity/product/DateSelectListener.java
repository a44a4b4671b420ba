/*
 * Stores the promotion end time chosen in the date dialog on the activity, shows its text, then
 * rechecks the submit button.
 */
package com.bratetix.commonapp.module.yushang.activity.product;

import com.bratetix.commonapp.module.editinfo.dialog.DatePickDialog;

class DateSelectListener implements DatePickDialog.OnDatePickedListener {
    final FaBuActivity activity;


    DateSelectListener(FaBuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDatePicked(long time, String formatText) {
        // Integer division turns milliseconds into whole seconds, so 1700000000999 becomes
        // "1700000000".
        activity.actEndTime = String.valueOf(time / 1000);
        if (activity.priceEndtimeText != null) {
            activity.priceEndtimeText.setText(formatText);
        }
        activity.updateSubmitEnabled();
    }
}
