/*
 * When the input method reports its search action, the keyboard is hidden for searchInput and the
 * activity's search starts; any other action does nothing here.
 */
package com.bratetix.commonapp.module.search.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchUserHotEditorListener implements TextView.OnEditorActionListener {
    private final SearchUserWithHotActivity activity;

    SearchUserHotEditorListener(SearchUserWithHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.hideSoftInput(activity.searchInput);
            activity.startSearch();
        }
        // False marks the action as unconsumed, so default handling still follows.
        return false;
    }
}
