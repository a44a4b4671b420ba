/*
 * Runnable that reloads all conversations through the activity's message manager; it takes no
 * arguments.
 */
package com.bratetix.commonapp.module.home;

class RefreshListTask implements Runnable {
    final BaseFlutterActivity activity;

    RefreshListTask(BaseFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.messageManager.loadAllConversations();
    }
}
