/*
 * Runnable that updates the group conversation "G" plus groupId with a top flag. The flag is true
 * only when isTop is exactly "1"; any other string gives false, and a null isTop throws.
 */
package com.bratetix.commonapp.module.home;

class SetGroupFlagTrueTask implements Runnable {
    final BaseFlutterActivity activity;
    final String groupId;
    final String isTop;

    SetGroupFlagTrueTask(BaseFlutterActivity activity, String groupId, String isTop) {
        this.activity = activity;
        this.groupId = groupId;
        this.isTop = isTop;
    }

    @Override
    public void run() {
        this.activity.messageManager.updateGroupConversation(this.activity.getApplication(), "G" + this.groupId, this.isTop.equals("1"));
    }
}
