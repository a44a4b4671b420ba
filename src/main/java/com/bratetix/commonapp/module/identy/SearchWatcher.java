package com.bratetix.commonapp.module.identy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the course categories as the search text changes; an empty text shows them all.
 */
class SearchWatcher implements TextWatcher {
    final ChooseCourseCateActivity activity;

    SearchWatcher(ChooseCourseCateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            activity.refreshList();
        } else {
            activity.filterCates(s.toString());
        }
    }
}
