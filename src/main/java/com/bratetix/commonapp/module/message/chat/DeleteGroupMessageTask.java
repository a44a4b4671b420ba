/*
 * Runnable that deletes the chat rows matching the current conversation's id through the chat DAO,
 * and does nothing when no conversation is set.
 */
package com.bratetix.commonapp.module.message.chat;

class DeleteGroupMessageTask implements Runnable{
    final ChatFragment fragment;

    DeleteGroupMessageTask(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void run() {
        if (fragment.chatManager.conversation != null) {
            fragment.chatManager.getChatDao().deleteByConversationId(fragment.chatManager.conversation.id);
        }
    }
}
