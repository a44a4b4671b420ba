/*
 * No-op base hooks that a chat host overrides for closing and keyboard height events.
 */
package com.bratetix.commonapp.module.message.chat;

public class ChatCallback {


    public void onClose() {

    }

    public boolean onKeyboardHeight(int height) {
        return false;
    }
}
