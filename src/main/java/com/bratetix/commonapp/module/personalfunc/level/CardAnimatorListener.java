package com.bratetix.commonapp.module.personalfunc.level;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the level card has slid in, the badge is loaded.
 */
class CardAnimatorListener extends AnimatorListenerAdapter {
    final MyLevelActivity activity;

    CardAnimatorListener(MyLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.loadBadgeBitmap();
    }
}
