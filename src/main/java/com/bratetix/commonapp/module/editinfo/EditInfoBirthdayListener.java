/*
 * Turns the age chosen in the dialog into a birthday via activity.ageToBirthday, stores it in the
 * shared saveParams and saves, after the superclass handler runs.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.editinfo.dialog.DatePickDialog;

/**
 * 生日选择回调
 */
class EditInfoBirthdayListener extends DatePickDialog.AgeSelectCallback {
    final EditInfoActivity activity;

    EditInfoBirthdayListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgeSelected(String age) {
        super.onAgeSelected(age);
        activity.saveParams.birthday = activity.ageToBirthday(age);
        activity.saveUserInfo();
    }
}
