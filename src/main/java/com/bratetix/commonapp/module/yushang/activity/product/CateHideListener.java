package com.bratetix.commonapp.module.yushang.activity.product;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the category panel once it has slid out, and lets the next hide start.
 */
class CateHideListener extends AnimatorListenerAdapter {
    final FaBuActivity activity;

    CateHideListener(FaBuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.cateChooseLayout.setVisibility(View.GONE);
        activity.cateAnimating = false;
    }
}
