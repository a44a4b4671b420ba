/*
 * Click handler for one tag: it keeps the tag's index and, on click, clears all highlights before
 * selectTag re-marks the kept selection plus this tag.
 */
package com.bratetix.commonapp.widget.activity.multipicklabel;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final SelectMultiLabelActivity activity;
    final int position;

    TagClickListener(SelectMultiLabelActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        activity.resetSelection();
        activity.selectTag(position);
    }
}
