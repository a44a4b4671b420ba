package com.bratetix.commonapp.module.personal;

import android.app.Activity;

import com.bratetix.commonapp.widget.dialog.InviteDialog;

/**
 * Passes text typed in the invite dialog to bindTeacher, unchanged and unchecked.
 */
class PersonalInputCallback extends InviteDialog.InviteCallback {
    final Activity activity;

    PersonalInputCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String text) {
        super.onConfirm(text);
        PersonalFuncHandler.bindTeacher(activity, text);
    }
}
