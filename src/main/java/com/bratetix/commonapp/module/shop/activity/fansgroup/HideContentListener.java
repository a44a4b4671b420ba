/*
 * Holds the activity strongly until the animation ends. Animator calls onAnimationEnd after a
 * cancel too, so a cancelled animation still finishes the activity.
 */
package com.bratetix.commonapp.module.shop.activity.fansgroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the join sheet once its slide-out has ended.
 */
class HideContentListener extends AnimatorListenerAdapter {
    final JoinFGHalfActivity activity;

    HideContentListener(JoinFGHalfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
    }
}
