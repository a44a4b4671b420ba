package com.bratetix.commonapp.module.message.activity.group;

import com.bratetix.commonapp.module.message.chat.ChatClearEvent;
import com.bratetix.commonapp.module.message.dialog.ClearHistoryDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a clear event so the open group chat wipes its history, then closes the settings screen.
 */
class ClearHistoryListener extends ClearHistoryDialog.ClearHistoryConfirmListener {
    final GroupSettingActivity activity;

    ClearHistoryListener(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        EventBus.getDefault().post(new ChatClearEvent());
        activity.finish();
    }
}
