/*
 * Runnable that first posts a ChatClearEvent for listeners. It then clears the stored history of
 * the conversation keyed "G" plus the given id.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.module.message.chat.ChatClearEvent;

import org.greenrobot.eventbus.EventBus;

class ClearChatTask implements Runnable {
    final BaseFlutterActivity activity;
    final String id;

    ClearChatTask(BaseFlutterActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new ChatClearEvent());
        this.activity.messageManager.clearChatHistory("G" + this.id);
    }
}
