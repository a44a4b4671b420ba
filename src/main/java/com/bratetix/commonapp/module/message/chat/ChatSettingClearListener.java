/*
 * After the clear-history confirmation, posts a ChatClearEvent on the default EventBus and then
 * finishes the settings screen.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.module.message.dialog.ClearHistoryDialog.ClearHistoryConfirmListener;

import org.greenrobot.eventbus.EventBus;

class ChatSettingClearListener extends ClearHistoryConfirmListener {
    final ChatSettingActivity activity;

    ChatSettingClearListener(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        EventBus.getDefault().post(new ChatClearEvent());
        activity.finish();
    }
}
