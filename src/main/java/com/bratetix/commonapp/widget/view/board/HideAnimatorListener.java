/*
 * Finishes a slide-out that SlideOutRunnable started. When the animation ends or is cancelled, it
 * clears the board's page if a web view still exists and then makes the board invisible. Start and
 * repeat events are ignored.
 */
package com.bratetix.commonapp.widget.view.board;

import android.animation.Animator;
import android.view.View;

class HideAnimatorListener implements Animator.AnimatorListener {

    final SlideOutRunnable host;

    HideAnimatorListener(SlideOutRunnable runnable) {
        host = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // webView is null once destroyWebView has run, so only the visibility changes then.
        if (host.view.webView == null) {
            host.view.setVisibility(View.INVISIBLE);
        } else {
            host.view.webView.clearPage();
            host.view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (host.view.webView == null) {
            host.view.setVisibility(View.INVISIBLE);
        } else {
            host.view.webView.clearPage();
            host.view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
