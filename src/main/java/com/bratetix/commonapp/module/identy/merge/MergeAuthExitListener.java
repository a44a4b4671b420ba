/*
 * Closes MergeAuthActivity when the user confirms the submit-tip dialog, after the base listener's
 * confirm behaviour has run.
 */
package com.bratetix.commonapp.module.identy.merge;

import com.bratetix.commonapp.widget.dialog.SubmitTipDialog;

class MergeAuthExitListener extends SubmitTipDialog.SubmitTipListener {
    final MergeAuthActivity activity;

    MergeAuthExitListener(MergeAuthActivity mergeAuthActivity) {
        this.activity = mergeAuthActivity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        activity.finish();
    }
}
