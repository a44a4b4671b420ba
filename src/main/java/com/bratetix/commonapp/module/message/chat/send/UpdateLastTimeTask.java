/*
 * Runnable that calls the ChatSender's sendSessionMessage with DateUtil.getCurrentMS(), taken when
 * the task runs.
 */
package com.bratetix.commonapp.module.message.chat.send;

import lib.util.DateUtil;

class UpdateLastTimeTask implements Runnable {
    final ChatSender presenter;

    UpdateLastTimeTask(ChatSender presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.sendSessionMessage(DateUtil.getCurrentMS());
    }
}
