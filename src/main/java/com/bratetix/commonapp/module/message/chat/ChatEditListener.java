/*
 * Reacts to the soft keyboard opening and closing by shifting the chat's bottom margin and
 * toggling the gift button. When an emoticon panel was requested while the keyboard was up, it is
 * opened once the keyboard closes.
 */
package com.bratetix.commonapp.module.message.chat;

import android.view.View;

import com.bratetix.commonapp.widget.view.edit.EditViewCallback;

class ChatEditListener extends EditViewCallback {
    final ChatFragment fragment;

    ChatEditListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyboardHidden() {
        super.onKeyboardHidden();
        fragment.updateBottomMargin(0);
        if (fragment.giftButton != null) {
            fragment.giftButton.setVisibility(View.VISIBLE);
        }
        fragment.hideEmoticonPlaceholder();
        // keyboardHidden marks a pending emoticon panel. It is cleared after opening, so the next
        // keyboard close does not reopen the panel.
        if (fragment.keyboardHidden == true) {//需要打开表情窗口
            fragment.showEmoticonPanel();
            fragment.keyboardHidden = false;
        }

    }

    @Override
    public void onKeyboardShown(int height) {
        super.onKeyboardShown(height);
        if (fragment.giftButton != null) {
            fragment.giftButton.setVisibility(View.INVISIBLE);
        }
        fragment.updateBottomMargin(height);
        fragment.showBottomView();
    }
}
