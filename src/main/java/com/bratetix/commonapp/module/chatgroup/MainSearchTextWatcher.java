/*
 * Filters MainActivity's member list on every text change, passing the whole current search text.
 * The before-change and after-change callbacks do nothing.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.text.Editable;
import android.text.TextWatcher;

class MainSearchTextWatcher implements TextWatcher {

    private final MainActivity activity;

    MainSearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.filterMembers(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
