/*
 * Swaps the chat's send and more buttons as the input text becomes empty or non-empty.
 */
package com.bratetix.commonapp.module.message.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ChatInputWatcher implements TextWatcher {
    final ChatFragment fragment;

    ChatInputWatcher(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text hides the send button and, unless hideMode is on, shows the more button. Any
        // text shows send, switches to text input and hides more.
        if (TextUtils.isEmpty(s.toString())) {
            if (fragment.sendText != null) {
                fragment.sendText.setVisibility(View.GONE);
            }
            // In hideMode the more button is left untouched in both branches.
            if (!fragment.hideMode) {
                if (fragment.moreButton != null) {
                    fragment.moreButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (fragment.sendText != null) {
                fragment.sendText.setVisibility(View.VISIBLE);
            }
            fragment.switchToTextInput();
            if (!fragment.hideMode) {
                if (fragment.moreButton != null) {
                    fragment.moreButton.setVisibility(View.GONE);
                }
            }
        }

    }
}
