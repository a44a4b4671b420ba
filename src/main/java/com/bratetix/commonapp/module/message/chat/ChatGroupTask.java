/*
 * Runnable that requests group history for the chat id with its "G" removed, starting from the
 * fragment's firstMsgId.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatGroupTask implements Runnable {

    final ChatFragment fragment;

    ChatGroupTask(ChatFragment parent){
        this.fragment=parent;
    }

    @Override
    public void run() {
        this.fragment.groupHelper.requestGroupHistoryMsg(this.fragment.stripGroupPrefix(this.fragment.chatUserId), this.fragment.firstMsgId);
    }
}
