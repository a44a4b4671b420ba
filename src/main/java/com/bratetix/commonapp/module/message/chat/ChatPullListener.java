/*
 * On pull-to-refresh, chatType 1 reloads the first page, while every other type loads messages.
 * The refresh path therefore depends on the chat type.
 */
package com.bratetix.commonapp.module.message.chat;

import lib.pulllayout.PullLayout;
import lib.pulllayout.PullLayout.PullLayoutListener;

class ChatPullListener extends PullLayoutListener {
    final ChatFragment fragment;

    ChatPullListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullLayout v) {
        if (fragment.chatType == 1) {
            fragment.loadFirstPage();
        } else {
            fragment.loadMessages();
        }
    }

}
