/*
 * Finishes the given activity when an animator ends or is cancelled, so the activity closes even
 * if its exit animation is interrupted; repeat and start events are ignored.
 */
package com.bratetix.commonapp.module.message.activity;

import android.animation.Animator;

class ExitAnimatorListener implements Animator.AnimatorListener {
    final RoomMessageActivity activity;

    ExitAnimatorListener(RoomMessageActivity roomMessageActivity) {
        this.activity = roomMessageActivity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        this.activity.finish();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
