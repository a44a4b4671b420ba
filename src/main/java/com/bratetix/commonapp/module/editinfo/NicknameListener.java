/*
 * Checks a confirmed nickname with NicknameChecker; only a valid one is stored in saveParams,
 * saved and closes nickDialog, so an invalid entry leaves the dialog open.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.util.NicknameChecker;
import com.bratetix.commonapp.widget.dialog.EditInfoDialog;

/**
 * 昵称编辑回调
 */
class NicknameListener extends EditInfoDialog.EditInfoCallback {
    final EditInfoActivity activity;

    NicknameListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String nickname) {
        super.onConfirm(nickname);
        if (NicknameChecker.isValid(activity, nickname)) {
            activity.saveParams.nickname = nickname;
            activity.saveUserInfo();
            activity.nickDialog.cancel();
        }
    }
}
