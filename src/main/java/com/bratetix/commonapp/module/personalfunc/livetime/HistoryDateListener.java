/*
 * Receives the date chosen in the history screen's picker and writes it, as both the stored text
 * and the shown text, into the start or end field, chosen by pickTarget at the moment of picking.
 */
package com.bratetix.commonapp.module.personalfunc.livetime;

import com.bratetix.commonapp.module.editinfo.dialog.DatePickDialog;

class HistoryDateListener implements DatePickDialog.OnDatePickedListener{
    final HistoryLiveTimeActivity activity;

    HistoryDateListener(HistoryLiveTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDatePicked(long date, String dealDate) {
        // Any pickTarget other than 0 or 1 leaves both dates unchanged.
        if (activity.pickTarget == 0) {
            activity.startDateText = dealDate;
            activity.startTimeView.setText(activity.startDateText);
        } else if (activity.pickTarget == 1) {
            activity.endDateText = dealDate;
            activity.endTimeView.setText(activity.endDateText);
        }
    }
}
