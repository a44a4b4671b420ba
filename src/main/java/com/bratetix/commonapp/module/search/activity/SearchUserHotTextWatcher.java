package com.bratetix.commonapp.module.search.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches as the user types: each change drops the pending search and schedules a new one after
 * delayMillis; clearing the text closes the results.
 */
class SearchUserHotTextWatcher implements TextWatcher {
    private final SearchUserWithHotActivity activity;

    SearchUserHotTextWatcher(SearchUserWithHotActivity activity) {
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
        activity.messageHandler.removeMessages(0);
        if (s.toString().trim().isEmpty()) {
            activity.cancelSearch();
        } else {
            activity.messageHandler.sendEmptyMessageDelayed(0, activity.delayMillis);
        }
    }
}
