/*
 * Runnable that resends lastTable's address as a text packet. pendingText is set first, since
 * sendTextPacket takes only a time, here the time of the table passed to the constructor. The
 * result becomes the row's success flag, is saved, and userChatData is posted.
 */
package com.bratetix.commonapp.module.message.chat.send;

import com.bratetix.smack.db.table.ChatTable;
import org.greenrobot.eventbus.EventBus;

class UpdateAddressMessageTask implements Runnable {
    final ChatSender presenter;
    final ChatTable table;

    UpdateAddressMessageTask(ChatSender presenter, ChatTable table) {
        this.presenter = presenter;
        this.table = table;
    }

    @Override
    public void run() {
        presenter.pendingText = presenter.lastTable.address;
        presenter.lastTable.success = presenter.sendTextPacket(table.time);
        presenter.getChatDao().update(presenter.lastTable);
        EventBus.getDefault().post(presenter.userChatData);
    }
}
