package com.bratetix.commonapp.module.home;

/**
 * Updates the pinned conversations to the given ids, then reloads the list.
 */
class DeleteBatchTask implements Runnable {
    final BaseFlutterActivity activity;
    final String[] ids;

    DeleteBatchTask(BaseFlutterActivity activity2, String[] ids2) {
        this.activity = activity2;
        this.ids = ids2;
    }

    @Override
    public void run() {
        this.activity.messageManager.updateTopConversations(this.ids);
        this.activity.messageManager.loadAllConversations();
    }
}
