/*
 * On the keyboard's search action, hides the soft keyboard for searchInput and starts the
 * activity's search; other actions are ignored.
 */
package com.bratetix.commonapp.module.search.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchUserEditorListener implements TextView.OnEditorActionListener {
    private final SearchUserActivity activity;

    SearchUserEditorListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.hideSoftInput(activity.searchInput);
            activity.startSearch();
        }
        // Returning false leaves the action unconsumed, so default handling still runs.
        return false;
    }
}
