/*
 * Touch handler for the hold-to-record button. It drives the activity's startRecording and
 * stopRecording.
 */
package com.bratetix.commonapp.module.identy.merge.assist;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records the voice while the button is held: down starts, up or cancel stops.
 */
class RecordTouchListener implements View.OnTouchListener {
    final AutoInviteSettingActivity activity;

    RecordTouchListener(AutoInviteSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.startRecording();
                // Returning true claims the gesture, so the later up or cancel event reaches this
                // listener.
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel also stops the recording, so recording ends even when the touch is taken away
            // before release.
            case MotionEvent.ACTION_CANCEL:
                activity.stopRecording();
                return true;
        }
        // Moves and other actions are not consumed.
        return false;
    }
}
