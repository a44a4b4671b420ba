/*
 * Runnable that builds an outgoing gift row from the ChatSender's gift fields and sends it. The
 * row gets the remote name, id and avatar and the current time, and for chatType 1 also the group
 * id and name. With asyncUpload it only calls sendGiftMessage. Otherwise it inserts the row, adds
 * it to the list or event, sends it, stores the send result and refreshes the conversation.
 */
package com.bratetix.commonapp.module.message.chat.send;

import com.bratetix.commonapp.R;
import com.bratetix.smack.db.table.ChatTable;

import lib.util.DateUtil;
import lib.util.StringUtil;
import org.greenrobot.eventbus.EventBus;

class SendGiftTask implements Runnable {
    final ChatSender presenter;

    SendGiftTask(ChatSender presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ChatTable table = new ChatTable();
        table.type = presenter.messageType;
        table.remotename = presenter.remoteName;
        table.remoteid = presenter.remoteId;
        table.remoteavatar = presenter.getRemoteAvatar();
        table.time = DateUtil.getCurrentMS();

        switch (presenter.chatType) {
            case 0:

                break;
            case 1:
                table.groupid = presenter.remoteId;
                table.groupname = presenter.remoteName;
                break;
        }

        table.issend = true;
        table.interval = presenter.interval;
        table.giftid = presenter.giftId;
        // The name carries a count line: giftName Rose and giftCount 3 give Rose, a line break,
        // then x3.
        table.giftname = presenter.giftName + "\nx" + presenter.giftCount;
        table.giftcount = presenter.giftCount;
        table.giftpic = presenter.giftPic;
        table.text = presenter.activity.getResources().getString(R.string.chat_send_gift_out);
        // Falls back to the module_smack_gift string when chat_send_gift_out resolves to an empty
        // text.
        if (StringUtil.isEmptyOrNull(table.text)) {
            table.text = presenter.activity.getResources().getString(R.string.module_smack_gift);
        }
        table.success = true;
        table.msg_id = "0";

        if (presenter.conversation == null) {
            presenter.updateConversation(table);
        }
        table.conversation_id = presenter.conversation.id;
        if (presenter.asyncUpload) {
            presenter.sendGiftMessage(table.time);
        } else {
            table.id = presenter.getChatDao().insert(table);
            if (presenter.messageList != null) {

                presenter.messageList.add(table);

                presenter.newChatData.tempMessage = null;
            } else {
                presenter.newChatData.tempMessage = table;
            }

            // newChatData is posted before the send and userChatData after the result is saved, so
            // listeners see the row both before and after sending.
            EventBus.getDefault().post(presenter.newChatData);
            table.success = presenter.sendGiftMessage(table.time);
            presenter.getChatDao().update(table);
            EventBus.getDefault().post(presenter.userChatData);
            presenter.updateConversation(table);
        }
    }
}
