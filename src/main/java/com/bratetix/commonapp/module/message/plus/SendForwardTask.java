/*
 * Forwards the chat message to each selected entry in turn on a worker thread, updating a progress
 * message before each send, then closes the activity.
 */
package com.bratetix.commonapp.module.message.plus;

import com.bratetix.commonapp.module.message.activity.group.entity.SelectUser;

import java.util.ArrayList;
import java.util.Iterator;

class SendForwardTask implements Runnable {
    final ZhuanFaChooseActivity activity;
    final String progressFormat;

    SendForwardTask(ZhuanFaChooseActivity activity, String progressFormat) {
        this.activity = activity;
        this.progressFormat = progressFormat;
    }

    @Override
    public void run() {

        int index = 1;
        // Walks a copy, so entries added to selectUsers on the UI thread during sending do not
        // disturb this iteration.
        Iterator<SelectUser> it = new ArrayList<SelectUser>(activity.selectUsers).iterator();
        while (it.hasNext()) {
            SelectUser user = it.next();
            if (user.selected) {
                // index counts only selected entries. With three selected, the format receives
                // "1","3", then "2","3", then "3","3".
                String msg = String.format(progressFormat, String.valueOf(index), String.valueOf(activity.selectedCount));
                activity.showProgress(msg);
                activity.forwardTo(user);
                index++;
            }
        }

        activity.finish();
    }
}
