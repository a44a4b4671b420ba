package com.bratetix.commonapp.module.home;

/**
 * Deletes the group conversation whose id carries the "G" prefix.
 */
class RemoveConversationTask implements Runnable {
    final BaseFlutterActivity activity;
    final String id;

    RemoveConversationTask(BaseFlutterActivity activity2, String id2) {
        this.activity = activity2;
        this.id = id2;
    }

    @Override
    public void run() {
        this.activity.messageManager.deleteConversation("G" + this.id);
    }
}
