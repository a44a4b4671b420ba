/*
 * Puts the emotion string picked in the dialog into the activity's shared saveParams and calls
 * saveUserInfo, so each pick is saved on its own.
 */
package com.bratetix.commonapp.module.editinfo;

import com.bratetix.commonapp.module.editinfo.dialog.EmotionPickDialog;

/**
 * 情感状态选择监听器
 */
class EmotionListener implements EmotionPickDialog.OnEmotionSelectedListener {
    final EditInfoActivity activity;

    EmotionListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmotionSelected(String emotion) {
        activity.saveParams.emotion = emotion;
        activity.saveUserInfo();
    }
}
