/*
 * Stores the confirmed summary text in the activity's shared saveParams, calls saveUserInfo and
 * closes summaryDialog; unlike the nickname callback, no check is applied.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.widget.dialog.EditInfoDialog;

/**
 * 个人简介编辑回调
 */
class SummaryListener extends EditInfoDialog.EditInfoCallback {
    final EditInfoActivity activity;

    SummaryListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String summary) {
        super.onConfirm(summary);
        activity.saveParams.summary = summary;
        activity.saveUserInfo();
        activity.summaryDialog.cancel();
    }
}
