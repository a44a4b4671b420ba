/*
 * Inserts a chosen emoji's text into the chat input at the cursor.
 */
package com.bratetix.commonapp.module.message.chat;

import android.text.Editable;

import com.bratetix.commonapp.module.message.chat.adapter.ChatEmojiAdapter.OnEmojiSelectListener;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;

class ChatEmojiListener extends OnEmojiSelectListener {
    final ChatFragment fragment;

    ChatEmojiListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmojiSelected(PlistQqEmojiInfo qqEmojiInfo) {
        super.onEmojiSelected(qqEmojiInfo);
        int index = fragment.inputEdit.getSelectionStart();
        Editable editable = fragment.inputEdit.getEditableText();
        // A negative selection (no cursor) or a cursor at the end appends the emoji. Otherwise it
        // goes in at the cursor; for example, cursor 2 in "abcd" gives "ab" + emoji + "cd".
        if (index < 0 || index >= editable.length()) {
            editable.append(qqEmojiInfo.emojiV);
        } else {
            editable.insert(index, qqEmojiInfo.emojiV);
        }
    }


}
