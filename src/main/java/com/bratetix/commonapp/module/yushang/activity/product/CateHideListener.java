package com.bratetix.commonapp.module.yushang.activity.product;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Puts the category panel of FaBuActivity away once its slide-out has ended.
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
