/*
 * Runnable that calls the fragment's showNotInGroupHint unless the last entry of the message list
 * is a type 8 row whose text equals the group_setting_hint_4 string.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.R;
import com.bratetix.smack.db.table.ChatTable;

class GroupSettingHintTask implements Runnable{
    final ChatFragment fragment;

    GroupSettingHintTask(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void run() {
        ChatTable lastMessage = fragment.chatManager.messageList.get(fragment.chatManager.messageList.size() - 1);
        // A null last entry or any other type counts as no match, so the hint is shown.
        if (lastMessage == null || lastMessage.type != 8) {
            fragment.showNotInGroupHint();
        } else {
            if (!lastMessage.text.equals(fragment.getString(R.string.group_setting_hint_4))) {
                fragment.showNotInGroupHint();
            }
        }
    }
}
