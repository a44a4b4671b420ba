/*
 * Runnable that resends lastTable's text. pendingText is set from it before sendTextPacket, which
 * takes only a time. The send result becomes the row's success flag, is saved, and is announced
 * with userChatData.
 */
package com.bratetix.commonapp.module.message.chat.send;

import com.bratetix.smack.db.table.ChatTable;
import org.greenrobot.eventbus.EventBus;

class UpdateTextMessageTask implements Runnable {
    final ChatSender presenter;
    final ChatTable table;

    UpdateTextMessageTask(ChatSender presenter, ChatTable table) {
        this.presenter = presenter;
        this.table = table;
    }

    @Override
    public void run() {
        presenter.pendingText = presenter.lastTable.text;
        presenter.lastTable.success = presenter.sendTextPacket(table.time);
        presenter.getChatDao().update(presenter.lastTable);
        EventBus.getDefault().post(presenter.userChatData);
    }
}
