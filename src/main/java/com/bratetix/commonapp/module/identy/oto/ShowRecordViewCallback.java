package com.bratetix.commonapp.module.identy.oto;

import com.bratetix.commonapp.module.user.skill.mineedit.up.dialog.SkillUpDialog;

/**
 * Dialog callback that, when the user asks to record again, runs the base handling and then
 * reopens the activity's recording overlay.
 */
class ShowRecordViewCallback extends SkillUpDialog.SkillUpCallback {
    final OtoEditActivity activity;

    ShowRecordViewCallback(OtoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordAgain() {
        super.onRecordAgain();
        activity.showRecordView();
    }
}
