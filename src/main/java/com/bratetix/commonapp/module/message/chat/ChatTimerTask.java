/*
 * Starts a countdown on the current thread's own Looper, with a 10,000 ms total and a 1,000 ms
 * step.
 */
package com.bratetix.commonapp.module.message.chat;

import android.os.Looper;

class ChatTimerTask implements Runnable {
    final ChatFragment fragment;

    ChatTimerTask(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Looper.prepare();
        new ChatCountDownTimer(this, 10 * 1000, 1000).start();
        // loop() blocks this thread until the looper quits.
        Looper.loop();
    }
}
