package com.bratetix.commonapp.module.home;

/**
 * Sets the group's top flag from a string flag; only "1" counts as true.
 */
class SetGroupFlagTrueTask implements Runnable {
    final BaseFlutterActivity activity;
    final String groupId;
    final String flag;

    SetGroupFlagTrueTask(BaseFlutterActivity activity2, String groupId2, String flag2) {
        this.activity = activity2;
        this.groupId = groupId2;
        this.flag = flag2;
    }

    @Override
    public void run() {
        // Group conversation ids carry a "G" prefix in front of the group id.
        this.activity.messageManager.updateGroupConversation(this.activity.getApplication(), "G" + this.groupId, this.flag.equals("1"));
    }
}
