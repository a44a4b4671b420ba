package com.bratetix.commonapp.module.message.chat.send;

class SendFileTask implements Runnable {
    final ChatSender presenter;

    SendFileTask(ChatSender presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.sendMediaMessage(presenter.messageType, presenter.mediaPath, presenter.interval);
    }
}
