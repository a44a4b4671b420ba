package com.bratetix.commonapp.module.message.chat.send;

class ReloadTask implements Runnable {
    final ChatSender presenter;

    ReloadTask(ChatSender presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.sendLocation();
    }
}
