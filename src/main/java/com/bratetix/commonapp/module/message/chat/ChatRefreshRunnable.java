/*
 * Writes the screenshot callback's ChatTable back through the chat DAO, using the callback's
 * fragment to reach the chat manager.
 */
package com.bratetix.commonapp.module.message.chat;

class ChatRefreshRunnable implements Runnable {
    final ScreenShotCallback callback;

    ChatRefreshRunnable(ScreenShotCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.chatManager.getChatDao().update(callback.table);
    }
}
