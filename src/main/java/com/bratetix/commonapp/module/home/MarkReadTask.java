/*
 * Runnable that removes the conversation keyed "G" plus the id from the message manager. It does
 * not reload the list afterwards.
 */
package com.bratetix.commonapp.module.home;

class MarkReadTask implements Runnable {
    final BaseFlutterActivity activity;
    final String id;

    MarkReadTask(BaseFlutterActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        this.activity.messageManager.removeConversation("G" + this.id);
    }
}
