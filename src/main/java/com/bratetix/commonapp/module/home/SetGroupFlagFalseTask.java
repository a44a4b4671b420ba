/*
 * Runnable that sets the ignore flag of the group conversation "G" plus groupId. The flag is true
 * only for the exact string "1", so "0", "true" or anything else clears it, and a null ignore
 * throws.
 */
package com.bratetix.commonapp.module.home;

class SetGroupFlagFalseTask implements Runnable {
    final BaseFlutterActivity activity;
    final String groupId;
    final String ignore;

    SetGroupFlagFalseTask(BaseFlutterActivity activity, String groupId, String ignore) {
        this.activity = activity;
        this.groupId = groupId;
        this.ignore = ignore;
    }

    @Override
    public void run() {
        this.activity.messageManager.updateGroupConversationIgnore(this.activity.getApplication(), "G" + this.groupId, this.ignore.equals("1"));
    }
}
