/*
 * Applies the value picked in the emotion dialog: it is stored as the emotion search parameter on
 * the activity and shown unchanged as the text of emotionView.
 */
package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.search.dialog.EmotionDialog;

class EmotionSelectListener extends EmotionDialog.EmotionListener {
    private final AmiSearchUserActivity activity;

    EmotionSelectListener(AmiSearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String emotion) {
        super.onSelected(emotion);
        activity.searchParams.emotion = emotion;
        activity.emotionView.setText(emotion);
    }
}
