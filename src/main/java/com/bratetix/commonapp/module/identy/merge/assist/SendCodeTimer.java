/*
 * Shows elapsed seconds on the AutoInviteSettingActivity time label while the countdown runs;
 * finishing and starting do nothing here.
 */
package com.bratetix.commonapp.module.identy.merge.assist;

import lib.util.CountDownTimer;

class SendCodeTimer extends CountDownTimer {
    final AutoInviteSettingActivity activity;

    SendCodeTimer(AutoInviteSettingActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.timeHintText.setSelected(true);
        // Elapsed time is maxDuration minus the time left, counted from 1: with maxDuration 15000
        // and 12500 ms left, 2500 / 1000 + 1 = 3, shown as "00:03".
        int elapsedSeconds = (int) ((this.activity.maxDuration - millisUntilFinished) / 1000) + 1;
        String timeText;
        if (elapsedSeconds < 10) {
            timeText = "00:0" + elapsedSeconds;
        } else {
            timeText = "00:" + elapsedSeconds;
        }
        this.activity.timeHintText.setText(timeText);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }
}
