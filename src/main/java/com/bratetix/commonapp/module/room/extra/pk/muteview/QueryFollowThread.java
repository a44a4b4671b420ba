package com.bratetix.commonapp.module.room.extra.pk.muteview;

import com.bratetix.smack.db.table.FollowTable;

/**
 * Looks up in the local follow table whether the shown user (by number) is followed, off the main
 * thread, then updates the follow button on the view's thread.
 */
class QueryFollowThread extends Thread {
    final PkMuteView view;

    QueryFollowThread(PkMuteView view) {
        this.view = view;
    }

    @Override
    public void run() {
        FollowTable probe = new FollowTable();
        probe.usernumber = view.userId;
        try {
            view.followTable = view.messageManager.findFollow(probe);
        } catch (Exception e) {
            view.followTable = null;
        }
        view.post(view::updateFollowStatus);
    }
}
