/*
 * Runnable that resends lastTable as a gift message. Its gift id, name, pic, count and type are
 * copied into the ChatSender fields before sendGiftMessage, which is passed only the constructor
 * table's time. The send result becomes the row's success flag, is saved through the DAO, and
 * userChatData is posted.
 */
package com.bratetix.commonapp.module.message.chat.send;

import com.bratetix.smack.db.table.ChatTable;
import org.greenrobot.eventbus.EventBus;

class UpdateGiftMessageTask implements Runnable {
    final ChatSender presenter;
    final ChatTable table;

    UpdateGiftMessageTask(ChatSender presenter, ChatTable table) {
        this.presenter = presenter;
        this.table = table;
    }

    @Override
    public void run() {
        presenter.giftId = presenter.lastTable.giftid;
        presenter.giftName = presenter.lastTable.giftname;
        presenter.giftPic = presenter.lastTable.giftpic;
        presenter.giftCount = presenter.lastTable.giftcount;
        presenter.messageType = presenter.lastTable.type;
        presenter.lastTable.success = presenter.sendGiftMessage(table.time);
        presenter.getChatDao().update(presenter.lastTable);
        EventBus.getDefault().post(presenter.userChatData);
    }
}
