/*
 * Closes the held ShareChooseActivity from onAnimationEnd; Android also calls onAnimationEnd after
 * a cancel, so a cancelled animation still closes it.
 */
package com.bratetix.commonapp.widget.activity.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Finishes the share panel once it has slid out.
 */
class FinishAnimatorListener extends AnimatorListenerAdapter {
    final ShareChooseActivity activity;

    FinishAnimatorListener(ShareChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
    }
}
