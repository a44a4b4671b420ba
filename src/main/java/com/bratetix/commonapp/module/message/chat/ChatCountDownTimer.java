/*
 * Count-down timer that acts only at the end: onFinish releases the audio helper of the fragment
 * reached through its ChatTimerTask, while start and tick do nothing.
 */
package com.bratetix.commonapp.module.message.chat;

import lib.util.CountDownTimer;

class ChatCountDownTimer extends CountDownTimer {

    final ChatTimerTask holder;

    ChatCountDownTimer(ChatTimerTask task, long millisInFuture, long countDownFuture){
        super(millisInFuture,countDownFuture);
        this.holder = task;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        this.holder.fragment.releaseAudioHelper();
    }
};
