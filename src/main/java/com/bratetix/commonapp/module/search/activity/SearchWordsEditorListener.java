/*
 * On the keyboard's search action, hides the soft keyboard for searchEdit and shows the results
 * through startSearch; unlike onMessage, this path adds nothing to history.
 */
package com.bratetix.commonapp.module.search.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchWordsEditorListener implements TextView.OnEditorActionListener {
    private final SearchWithWordsActivity activity;

    SearchWordsEditorListener(SearchWithWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.hideSoftInput(activity.searchEdit);
            activity.startSearch();
        }
        // Returning false leaves the action for default handling.
        return false;
    }
}
