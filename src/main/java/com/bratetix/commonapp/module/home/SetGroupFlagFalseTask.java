package com.bratetix.commonapp.module.home;

/**
 * Sets the group's ignore flag; only the string "1" means true.
 */
class SetGroupFlagFalseTask implements Runnable {
    final BaseFlutterActivity activity;
    final String groupId;
    final String flag;

    SetGroupFlagFalseTask(BaseFlutterActivity activity, String groupId, String flag) {
        this.activity = activity;
        this.groupId = groupId;
        this.flag = flag;
    }

    @Override
    public void run() {
        // The same "G" prefix is used for group ids as in the top-flag task.
        this.activity.messageManager.updateGroupConversationIgnore(this.activity.getApplication(), "G" + this.groupId, this.flag.equals("1"));
    }
}
