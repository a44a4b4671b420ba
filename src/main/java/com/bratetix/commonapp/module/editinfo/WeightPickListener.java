package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.widget.dialog.NumberPickerDialog;

/**
 * 体重选择回调
 */
class WeightPickListener extends NumberPickerDialog.PickCallback {
    final EditInfoActivity activity;

    WeightPickListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPicked(String data) {
        // The picked weight keeps its unit ("60kg"), as the weight screen strips it to edit.
        activity.saveParams.tizhong = data;
        activity.saveUserInfo();
    }
}
