/*
 * Shows or hides the search list as the text changes. It reads the EditText directly, and any
 * non-empty text filters the cities with the whole current string.
 */
package com.bratetix.commonapp.module.city.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    private final CityChooseActivity activity;

    SearchTextWatcher(CityChooseActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Empty text hides the search list but leaves the previous results in searchResults.
        if (TextUtils.isEmpty(this.activity.searchEdit.getText().toString())) {
            this.activity.searchRecycler.setVisibility(View.GONE);
        } else {
            this.activity.searchRecycler.setVisibility(View.VISIBLE);
            this.activity.filterCities(this.activity.searchEdit.getText().toString());
        }
    }
}
