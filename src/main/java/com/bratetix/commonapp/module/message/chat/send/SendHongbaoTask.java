/*
 * Runnable that builds an outgoing hongbao row from the ChatSender's money, num and words fields,
 * with the same remote and group fields as the gift task. It then calls sendBeginMessage with the
 * row's time. Unlike the gift and invite tasks, it does not insert the row, post events or update
 * the row afterwards.
 */
package com.bratetix.commonapp.module.message.chat.send;

import com.bratetix.commonapp.R;
import com.bratetix.smack.db.table.ChatTable;

import lib.util.DateUtil;

class SendHongbaoTask implements Runnable {
    final ChatSender presenter;

    SendHongbaoTask(ChatSender presenter) {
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
        table.hongbao_money = presenter.money;
        table.hongbao_num = presenter.num;
        table.hongbao_words = presenter.words;
        table.hongbao_status = -1;
        table.text = presenter.activity.getResources().getString(R.string.chat_send_hongbao_out);
        table.success = true;
        table.msg_id = "0";

        // The conversation is set up before the row reads its id, as in the other send tasks.
        if (presenter.conversation == null) {
            presenter.updateConversation(table);
        }
        table.conversation_id = presenter.conversation.id;

        table.success = presenter.sendBeginMessage(table.time);
    }
}
