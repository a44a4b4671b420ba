package com.bratetix.commonapp.application;

/**
 * Asks the server for the recent messages of every group; the reply comes back as
 * GroupListMsgEvent.
 */
class GroupSyncTask implements Runnable {
    final AppService service;

    GroupSyncTask(AppService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.groupMsgLoader.requestGroupListMsg();
    }
}
