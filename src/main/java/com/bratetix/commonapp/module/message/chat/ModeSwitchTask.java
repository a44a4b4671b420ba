/*
 * Runnable that loads chat history through the message helper using the fragment's chatUserId,
 * maxTime and pageSize, and picks the load call by chatType.
 */
package com.bratetix.commonapp.module.message.chat;

class ModeSwitchTask implements Runnable{
    final ChatFragment fragment;

    ModeSwitchTask(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void run() {

        // A chatType other than 0 or 1 loads nothing.
        switch (fragment.chatType) {
            case 0:
                fragment.messageHelper.loadUserChat(fragment.chatUserId, fragment.maxTime, fragment.pageSize);
                break;
            case 1:
                fragment.messageHelper.loadMoreUserChat(fragment.chatUserId, fragment.maxTime, fragment.pageSize);
                break;
        }
    }
}
