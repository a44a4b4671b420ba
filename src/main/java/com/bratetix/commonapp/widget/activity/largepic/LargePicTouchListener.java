/*
 * Drives the hold-to-view gesture on the activity's review area by changing the activity's views,
 * countdown and flags directly through its package-visible fields.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import android.view.MotionEvent;
import android.view.View;

import com.bratetix.commonapp.module.message.chat.ScreenShotRegistEvent;

import org.greenrobot.eventbus.EventBus;

// Press and hold shows the picture for a limited time; releasing closes the page.
class LargePicTouchListener implements View.OnTouchListener {
    final LargePicActivity activity;

    LargePicTouchListener(LargePicActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first press starts the countdown, spends a view and posts the
                // screenshot registration; this listener clears the flag and never sets it back.
                if (activity.touchEnabled) {
                    activity.touchEnabled = false;
                    activity.reviewOnceLayout.setVisibility(View.GONE);
                    activity.backLayout.setVisibility(View.GONE);
                    activity.countProgressBar.setVisibility(View.VISIBLE);
                    activity.startProgress();
                    ScreenShotRegistEvent registEvent = new ScreenShotRegistEvent();
                    // Tells other subscribers which chat item is being viewed and whether it is a
                    // visitor message.
                    registEvent.itemPosition = activity.reviewCountItem.itemPosition;
                    registEvent.isVisitorMsg = activity.isVisitorMsg;
                    EventBus.getDefault().post(registEvent);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release ends viewing whether or not the countdown was started.
                activity.countProgressBar.setVisibility(View.GONE);
                activity.reviewOnceLayout.setVisibility(View.VISIBLE);
                activity.stopProgress();
                activity.finish();
                break;
        }
        // Returning false passes each event on to the view's own handling; later events of the
        // gesture reach this listener only if that handling consumed the down event.
        return false;
    }
}
