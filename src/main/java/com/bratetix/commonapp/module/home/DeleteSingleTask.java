/*
 * Runnable that deletes one conversation by remote id. On success the conversation list is
 * reloaded; on failure a short failure toast is shown and nothing is reloaded.
 */
package com.bratetix.commonapp.module.home;

class DeleteSingleTask implements Runnable {
    final BaseFlutterActivity activity;
    final String id;

    DeleteSingleTask(BaseFlutterActivity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public void run() {
        if (this.activity.messageManager.deleteConversationByRemoteid(this.id)) {
            this.activity.messageManager.loadAllConversations();
        } else {
            this.activity.showToast("删除失败");
        }
    }
}
