/*
 * Runnable that sends an invite for the ChatSender's inviteType. It first maps inviteType to a
 * message type and display text. While the invite is still valid, it builds a new outgoing
 * ChatTable row and either sends at once (asyncUpload) or inserts, announces, sends and then
 * updates the row. Once the invite is no longer valid, it marks the stored row with the same
 * ticket id, posts an UpdateItemEvent and resends using that row's time.
 */
package com.bratetix.commonapp.module.message.chat.send;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.message.chat.UpdateItemEvent;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.xml.InviteInfoXML;

import lib.util.DateUtil;
import org.greenrobot.eventbus.EventBus;

class InviteMessageTask implements Runnable {
    final ChatSender presenter;

    InviteMessageTask(ChatSender presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {

        // An inviteType other than 0, 1 or 2 leaves messageType and pendingText as they were.
        switch (presenter.inviteType) {
            case "0":
                presenter.messageType = 6;
                presenter.pendingText = presenter.activity.getResources().getString(R.string.module_smack_room_1v1);
                break;
            case "1":
                presenter.messageType = 7;
                presenter.pendingText = presenter.activity.getResources().getString(R.string.module_smack_room_paidan);
                break;
            case "2":
                presenter.messageType = 9;
                presenter.pendingText = presenter.activity.getResources().getString(R.string.module_smack_voice_call);
                break;
        }
        if (InviteInfoXML.isValied(presenter.valid)) {
            ChatTable table = new ChatTable();
            table.remotename = presenter.remoteName;
            table.remoteid = presenter.remoteId;
            table.remoteavatar = presenter.getRemoteAvatar();
            table.time = DateUtil.getCurrentMS();
            table.issend = true;
            table.type = presenter.messageType;
            table.text = presenter.pendingText;
            table.roomnumber = presenter.roomNumber;
            table.ticket_id = presenter.ticketId;
            table.valied = presenter.valid;
            table.success = true;
            table.msg_id = "0";

            // Called first when no conversation exists yet, since the next line reads the
            // conversation's id.
            if (presenter.conversation == null) {
                presenter.updateConversation(table);
            }
            table.conversation_id = presenter.conversation.id;
            if (presenter.asyncUpload) {
                presenter.sendInvite(table.time);
            } else {

                // Inserting before the send gives the row an id and a place in the list; success
                // starts true, is replaced by sendInvite's result and saved by a second update.
                table.id = presenter.getChatDao().insert(table);
                // With a message list the row is appended and tempMessage cleared; without one,
                // the row travels in newChatData.tempMessage.
                if (presenter.messageList != null) {
                    presenter.messageList.add(table);
                    presenter.newChatData.tempMessage = null;
                } else {
                    presenter.newChatData.tempMessage = table;
                }
                EventBus.getDefault().post(presenter.newChatData);
                table.success = presenter.sendInvite(table.time);
                presenter.getChatDao().update(table);
                EventBus.getDefault().post(presenter.userChatData);
                presenter.updateConversation(table);
            }
        } else {

            ChatTable findTable = presenter.getChatDao().findByTicketId(presenter.ticketId);
            if (findTable != null) {
                findTable.valied = presenter.valid;
                presenter.getChatDao().update(findTable);

                UpdateItemEvent updateItemEvent = new UpdateItemEvent();
                updateItemEvent.chatMessage = findTable;
                EventBus.getDefault().post(updateItemEvent);

                presenter.sendInvite(findTable.time);
            } else {
                presenter.sendInvite(DateUtil.getCurrentMS());// 找不到记录时使用当前时间
            }

        }


    }
}
