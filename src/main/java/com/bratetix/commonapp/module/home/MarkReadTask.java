package com.bratetix.commonapp.module.home;

/**
 * Calls removeConversation on the group id with the "G" prefix.
 */
class MarkReadTask implements Runnable {
    final BaseFlutterActivity activity;
    final String id;

    MarkReadTask(BaseFlutterActivity activity2, String id2) {
        this.activity = activity2;
        this.id = id2;
    }

    @Override
    public void run() {
        this.activity.messageManager.removeConversation("G" + this.id);
    }
}
