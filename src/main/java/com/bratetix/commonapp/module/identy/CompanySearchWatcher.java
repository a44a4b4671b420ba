/*
 * Text watcher for the company search box. Each finished edit redraws the company list, and the
 * other two callbacks do nothing.
 */
package com.bratetix.commonapp.module.identy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the companies as the search text changes; an empty text shows them all.
 */
class CompanySearchWatcher implements TextWatcher {
    final ChooseCompanyActivity activity;

    CompanySearchWatcher(ChooseCompanyActivity activity) {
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
        // An empty box means no filter, so the whole list comes back instead of calling
        // filterCompanies with an empty string.
        if (s.length() == 0) {
            activity.applyAllCompanies();
        } else {
            activity.filterCompanies(s.toString());
        }
    }
}
