/*
 * Stores the date dialog's formatted string, not its long value, as the birthday in the activity's
 * shared saveParams, then calls saveUserInfo.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.editinfo.dialog.DatePickDialog;

/**
 * 日期选择监听器（用于生日设置）
 */
class BirthdayPickListener implements DatePickDialog.OnDatePickedListener {
    final EditInfoActivity activity;

    BirthdayPickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDatePicked(long date, String dateString) {
        activity.saveParams.birthday = dateString;
        activity.saveUserInfo();
    }
}
