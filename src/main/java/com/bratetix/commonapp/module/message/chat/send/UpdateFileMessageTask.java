/*
 * Runnable that resends lastTable as a file message. Its file, interval and type are copied into
 * the ChatSender first, since sendFileMessage takes only a time. The result becomes the row's
 * success flag, is saved through the DAO, and userChatData is posted.
 */
package com.bratetix.commonapp.module.message.chat.send;

import com.bratetix.smack.db.table.ChatTable;
import org.greenrobot.eventbus.EventBus;

class UpdateFileMessageTask implements Runnable {
    final ChatSender presenter;
    final ChatTable table;

    UpdateFileMessageTask(ChatSender presenter, ChatTable table) {
        this.presenter = presenter;
        this.table = table;
    }

    @Override
    public void run() {
        presenter.mediaPath = presenter.lastTable.file;
        presenter.interval = presenter.lastTable.interval;
        presenter.messageType = presenter.lastTable.type;
        presenter.lastTable.success = presenter.sendFileMessage(table.time);
        presenter.getChatDao().update(presenter.lastTable);
        EventBus.getDefault().post(presenter.userChatData);
    }
}
