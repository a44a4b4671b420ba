/*
 * Watches the card's exit animation and closes the activity through finishDirectly when the slide
 * ends or is cancelled, so the screen closes even if the slide is cut short. It also makes the
 * card visible as the slide starts.
 */
package com.bratetix.commonapp.widget.activity.notify;

import android.animation.Animator;
import android.view.View;

class SlideOutListener implements Animator.AnimatorListener {
    final NotifyActivity activity;

    SlideOutListener(NotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finishDirectly();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.finishDirectly();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
