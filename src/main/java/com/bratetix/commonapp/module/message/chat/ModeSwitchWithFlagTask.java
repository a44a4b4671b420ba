/*
 * Runnable that asks the message helper to load chat for chatUserId starting from the fragment's
 * prevMinTime. The call depends on two things: the fragment's chatType, read at run time, and the
 * isSend flag fixed at construction. For chatType 1 the fragment's prevLastMsgId is passed as
 * well, and any chatType other than 0 or 1 loads nothing.
 */
package com.bratetix.commonapp.module.message.chat;

class ModeSwitchWithFlagTask implements Runnable{
    final ChatFragment fragment;
    final boolean isSend;

    ModeSwitchWithFlagTask(ChatFragment chatFragment, boolean isSend) {
        this.fragment = chatFragment;
        this.isSend = isSend;
    }

    @Override
    public void run() {
        switch (fragment.chatType) {
            case 0:
                if (isSend) {
                    fragment.messageHelper.loadUserNewChat(fragment.chatUserId, fragment.prevMinTime);
                } else {
                    fragment.messageHelper.loadRecentChat(fragment.chatUserId, fragment.prevMinTime);
                }
                break;
            case 1:
                if (isSend) {
                    fragment.messageHelper.loadChatSinceId(fragment.chatUserId, fragment.prevMinTime, fragment.prevLastMsgId);
                } else {
                    fragment.messageHelper.loadChatSince(fragment.chatUserId, fragment.prevMinTime, fragment.prevLastMsgId);
                }
                break;
        }
    }
}
