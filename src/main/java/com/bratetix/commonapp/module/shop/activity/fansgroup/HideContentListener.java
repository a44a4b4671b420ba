package com.bratetix.commonapp.module.shop.activity.fansgroup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the half-screen sheet once its content has slid out.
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
