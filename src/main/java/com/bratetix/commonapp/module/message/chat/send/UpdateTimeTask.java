/*
 * Runnable that calls the ChatSender's sendInform with the time captured at construction, not the
 * time the task runs.
 */
package com.bratetix.commonapp.module.message.chat.send;

class UpdateTimeTask implements Runnable {
    final ChatSender presenter;
    final long time;

    UpdateTimeTask(ChatSender presenter, long time) {
        this.presenter = presenter;
        this.time = time;
    }

    @Override
    public void run() {
        presenter.sendInform(time);
    }
}
