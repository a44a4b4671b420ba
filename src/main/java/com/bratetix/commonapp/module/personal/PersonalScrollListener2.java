/*
 * Shows the activity's topAlphaView once the vertical scroll offset t reaches topAlphaOffset and
 * hides it below that. INVISIBLE keeps its layout space, and horizontal values are ignored.
 */
package com.bratetix.commonapp.module.personal;

import android.view.View;

import lib.pulllayout.extra.PullableScrollView;

class PersonalScrollListener2 extends PullableScrollView.OnScrollListener {
    final PersonalSingleActivity activity;

    PersonalScrollListener2(PersonalSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t >= activity.topAlphaOffset) {
            activity.topAlphaView.setVisibility(View.VISIBLE);
        } else {
            activity.topAlphaView.setVisibility(View.INVISIBLE);
        }
    }
}
