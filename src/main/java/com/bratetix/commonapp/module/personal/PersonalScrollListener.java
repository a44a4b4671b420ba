/*
 * Shows the activity's topAlphaView once the vertical scroll position reaches headerHeight and
 * hides it below that. For example, with a headerHeight of 200 it shows at 200 and hides at 199;
 * INVISIBLE keeps its layout space.
 */
package com.bratetix.commonapp.module.personal;

import android.view.View;

import lib.pulllayout.extra.PullableScrollView;

class PersonalScrollListener extends PullableScrollView.OnScrollListener {
    private final PersonalActivity activity;

    PersonalScrollListener(PersonalActivity personalActivity) {
        this.activity = personalActivity;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t >= activity.headerHeight) {
            activity.topAlphaView.setVisibility(View.VISIBLE);
        } else {
            activity.topAlphaView.setVisibility(View.INVISIBLE);
        }
    }
}
