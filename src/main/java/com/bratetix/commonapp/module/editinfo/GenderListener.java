/*
 * Writes the gender chosen in the dialog into the activity's shared saveParams and calls
 * saveUserInfo straight away.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.editinfo.dialog.GenderPickDialog;

/**
 * 性别选择监听器
 */
class GenderListener extends GenderPickDialog.OnGenderSelectedListener {
    final EditInfoActivity activity;

    GenderListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(String gender) {
        activity.saveParams.gender = gender;
        activity.saveUserInfo();
    }
}
