/*
 * Runnable that passes the id array to the message manager's updateTopConversations. It then
 * reloads all conversations, so the list is rebuilt after the update.
 */
package com.bratetix.commonapp.module.home;

class DeleteBatchTask implements Runnable {
    final BaseFlutterActivity activity;
    final String[] ids;

    DeleteBatchTask(BaseFlutterActivity activity, String[] ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public void run() {
        this.activity.messageManager.updateTopConversations(this.ids);
        this.activity.messageManager.loadAllConversations();
    }
}
