/*
 * Turns user drags on the volume slider into control events: each user change writes type 3 and a
 * fraction of the slider maximum into the activity's shared MusicControlData, then posts it on
 * EventBus.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist;

import android.widget.SeekBar;

import org.greenrobot.eventbus.EventBus;

class MusicVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MusicPlayListActivity activity;

    MusicVolumeSeekListener(final MusicPlayListActivity musicPlayListActivity) {
        this.activity = musicPlayListActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (activity.controlData == null) {
                activity.controlData = new MusicControlData();
            }
            activity.controlData.type = 3;
            // Example: progress 40 of max 100 gives 0.4.
            activity.controlData.volumn = (float) progress / (float) seekBar.getMax();
            EventBus.getDefault().post(activity.controlData);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
