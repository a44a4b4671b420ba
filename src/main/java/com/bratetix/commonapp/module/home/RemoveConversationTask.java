/*
 * Runnable that deletes the conversation keyed "G" plus the id, the same prefix the other group
 * tasks use. It does not reload the list.
 */
package com.bratetix.commonapp.module.home;

class RemoveConversationTask implements Runnable {
    final BaseFlutterActivity activity;
    final String id;

    RemoveConversationTask(BaseFlutterActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        this.activity.messageManager.deleteConversation("G" + this.id);
    }
}
