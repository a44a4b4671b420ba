/*
 * Updates the hold-to-talk label through the recording lifecycle and sends finished recordings
 * through the chat manager.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.chat.VoiceRecordView;

class VoiceRecordListener extends VoiceRecordView.RecordListener {
    final ChatFragment fragment;

    VoiceRecordListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordStop(long time) {
        // Stops under 500 ms count as too short: a toast appears and the label returns to
        // Chat_anzhu_txt. Longer stops show the Chat_error_tip text.
        if (time < 500) {
            fragment.showToast(fragment.getResources().getString(R.string.Chat_time_tip));
            fragment.voiceText.setText(fragment.getResources().getString(R.string.Chat_anzhu_txt));
        } else {
            fragment.voiceText.setText(fragment.getResources().getString(R.string.Chat_error_tip));
        }

    }

    @Override
    public void onRecordError() {
        fragment.voiceText.setText(fragment.getResources().getString(R.string.Chat_error_tip));
    }

    @Override
    public void onReleaseToSend() {
        fragment.voiceText.setText(fragment.getResources().getString(R.string.Chat_songkai_send));
    }

    @Override
    public void onRecordReset() {
        fragment.voiceText.setText(fragment.getResources().getString(R.string.Chat_anzhu_txt));
    }

    @Override
    public void onRecordFinished(String path, long time) {
        // The label resets first, so it returns to the hold prompt whether or not the clip is
        // sent.
        fragment.voiceText.setText(fragment.getResources().getString(R.string.Chat_anzhu_txt));
        // The same 500 ms floor applies here. A 400 ms recording only shows a toast and is never
        // sent, while a 1200 ms one goes to sendVoiceAsync with its path and length.
        if (time < 500) {
            fragment.showToast(fragment.getResources().getString(R.string.Chat_time_tip));
            return;
        }

        fragment.chatManager.sendVoiceAsync(path, time);
    }
}
