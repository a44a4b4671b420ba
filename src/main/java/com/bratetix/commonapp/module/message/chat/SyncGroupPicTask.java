/*
 * Runnable that first calls the fragment's showGroupDisbandedHint unless the last message is a
 * type 8 row whose text equals group_setting_hint_3. Then, when a conversation exists, it copies
 * groupInfo's avatar into the conversation's grouppic and saves it through the conversation DAO.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.R;
import com.bratetix.smack.db.table.ChatTable;

class SyncGroupPicTask implements Runnable{
    final ChatFragment fragment;

    SyncGroupPicTask(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void run() {
        ChatTable lastMessage = fragment.chatManager.messageList.get(fragment.chatManager.messageList.size() - 1);
        if (lastMessage == null || lastMessage.type != 8) {
            fragment.showGroupDisbandedHint();
        } else {
            if (!lastMessage.text.equals(fragment.getString(R.string.group_setting_hint_3))) {
                fragment.showGroupDisbandedHint();
            }
        }
        if (fragment.chatManager.conversation != null) {
            // Unlike UpdateGroupInfoTask, the avatar is copied here even when it is empty or null.
            fragment.chatManager.conversation.grouppic = fragment.groupInfo.avatar;
            fragment.chatManager.getConversationDao().update(fragment.chatManager.conversation);
        }

    }
}
