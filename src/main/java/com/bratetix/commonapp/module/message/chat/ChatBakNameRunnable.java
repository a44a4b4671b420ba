/*
 * Applies a fetched remark name to the chat's remote user by pushing data.bak_name into the
 * fragment's message helper for the current chatUserId when run.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.module.chatgroup.pojo.FriendBakNameData;

class ChatBakNameRunnable implements Runnable {
    final ChatFragment fragment;
    final FriendBakNameData data;

    ChatBakNameRunnable(ChatFragment fragment, FriendBakNameData response) {
        this.fragment = fragment;
        this.data = response;
    }

    @Override
    public void run() {
        fragment.messageHelper.setRemoteName(fragment.chatUserId, data.bak_name);
    }
}
