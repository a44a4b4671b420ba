/*
 * After the superclass handles SkillUpDialog's confirm, opens EditInfoActivity's voice picker.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.user.skill.mineedit.up.dialog.SkillUpDialog;

class SkillUpListener extends SkillUpDialog.SkillUpCallback {
    final EditInfoActivity activity;

    SkillUpListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        activity.showVoicePicker();
    }
}
