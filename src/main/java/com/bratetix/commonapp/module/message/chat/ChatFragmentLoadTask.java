/*
 * Runnable that asks the fragment's message helper to check the group notice for the fragment's
 * current chat id.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatFragmentLoadTask implements Runnable {

    final ChatFragment fragment;

    ChatFragmentLoadTask(ChatFragment parent){
        this.fragment = parent;
    }

    @Override
    public void run() {
        this.fragment.messageHelper.checkGroupNotice(this.fragment.chatUserId);
    }
}
