/*
 * Shows the "more" control only when the group intro text is four or more lines long, checked
 * once, just before the text is first drawn.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.view.View;
import android.view.ViewTreeObserver;

class ChatGroupDescPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ChatGroupHomePageActivity activity;

    ChatGroupDescPreDrawListener(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (activity.introText.getLineCount() < 4) {
            activity.checkMoreText.setVisibility(View.GONE);
        } else {
            activity.checkMoreText.setVisibility(View.VISIBLE);
        }
        // Removing itself makes the check run once. Returning false cancels this draw pass so the
        // view is drawn again with the visibility change.
        activity.introText.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }

}
