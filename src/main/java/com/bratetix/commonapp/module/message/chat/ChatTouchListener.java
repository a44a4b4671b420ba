package com.bratetix.commonapp.module.message.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the chat area collapses any open more, emoticon or gift panel.
 */
class ChatTouchListener implements View.OnTouchListener {
    final ChatFragment fragment;

    ChatTouchListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragment.moreLayout.getVisibility() != View.GONE) {
            fragment.hideMorePanel();
        }
        if (fragment.emoticonShown) {
            fragment.hideEmoticonPanel();
        }
        if (fragment.giftShown) {
            fragment.hideGiftPanel();
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
