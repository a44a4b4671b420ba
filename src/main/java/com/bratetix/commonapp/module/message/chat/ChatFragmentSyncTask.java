/*
 * Runnable that has the fragment's message helper sync messages for the fragment's current chat
 * id.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatFragmentSyncTask implements Runnable {

    final ChatFragment fragment;

    ChatFragmentSyncTask(ChatFragment parent){
        this.fragment=parent;
    }

    @Override
    public void run() {
        this.fragment.messageHelper.syncMessages(this.fragment.chatUserId);
    }
}
