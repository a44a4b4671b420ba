/*
 * Forwards the video-type dialog's two choices to the owning AutoInviteSettingActivity: recording
 * a new video opens the recorder, choosing a local video starts the picker.
 */
package com.bratetix.commonapp.module.identy.merge.assist;

import com.bratetix.commonapp.widget.dialog.VideoTypeDialog;

class AutoInviteDialogListener extends VideoTypeDialog.VideoTypeListener {
    final AutoInviteSettingActivity activity;

    AutoInviteDialogListener(AutoInviteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTakeVideo() {
        this.activity.openVideoRecord();
    }

    @Override
    public void onLocalVideo() {
        this.activity.pickVideo();
    }
}
