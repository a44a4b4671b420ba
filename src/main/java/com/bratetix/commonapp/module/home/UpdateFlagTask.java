/*
 * Runnable that sets or clears the top flag of the conversation with this exact id; unlike the
 * group tasks, no "G" prefix is added here. It then reloads all conversations.
 */
package com.bratetix.commonapp.module.home;

class UpdateFlagTask implements Runnable {
    final BaseFlutterActivity activity;
    final boolean isTop;
    final String id;

    UpdateFlagTask(BaseFlutterActivity activity, String id, boolean isTop) {
        this.activity = activity;
        this.id = id;
        this.isTop = isTop;
    }

    @Override
    public void run() {
        this.activity.messageManager.setConversationTop(this.activity.getApplication(), this.id, this.isTop);
        this.activity.messageManager.loadAllConversations();
    }
}
