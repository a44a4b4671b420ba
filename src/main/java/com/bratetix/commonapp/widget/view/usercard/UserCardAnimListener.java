/*
 * Listens to the card's hide animation and routes both its end and its cancellation to
 * UserCardRL.finishHide. Either way, the card is cleared, unregistered and made invisible.
 */
package com.bratetix.commonapp.widget.view.usercard;

import android.animation.Animator;

class UserCardAnimListener implements Animator.AnimatorListener {
    final UserCardRL card;
    UserCardAnimListener(UserCardRL card) {
        this.card = card;
    }

    /**
     * Cancellation is treated like a normal end, so the card still finishes hiding.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        card.finishHide();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        card.finishHide();

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
