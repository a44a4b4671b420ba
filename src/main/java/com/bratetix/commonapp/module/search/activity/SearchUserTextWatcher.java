package com.bratetix.commonapp.module.search.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Searches inline while typing: each change restarts a short wait (message 0 on the screen's
 * handler), and clearing the box hides the inline results.
 */
class SearchUserTextWatcher implements TextWatcher {

    private final SearchUserActivity activity;

    SearchUserTextWatcher(SearchUserActivity activity) {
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
        if (TextUtils.isEmpty(s.toString().trim())) {
            activity.cancelSearch();
        } else {
            activity.messageHandler.sendEmptyMessageDelayed(0, 500);
        }
    }
}
