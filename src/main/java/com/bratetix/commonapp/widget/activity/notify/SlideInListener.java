/*
 * Watches the card's entry animation. It makes the card visible as the slide starts, and when the
 * slide ends or is cancelled it clears the activity's shown flag, which allows dismissal from then
 * on.
 */
package com.bratetix.commonapp.widget.activity.notify;

import android.animation.Animator;
import android.view.View;

class SlideInListener implements Animator.AnimatorListener {
    final NotifyActivity activity;

    SlideInListener(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.shown = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.shown = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
