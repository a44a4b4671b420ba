/*
 * Makes a tapped word chip fill the search box: the text is read from the held TextView at click
 * time, not from the clicked view passed in.
 */
package com.bratetix.commonapp.module.search.activity;

import android.view.View;
import android.widget.TextView;

class WordClickListener implements View.OnClickListener {
    private final SearchWithWordsActivity activity;
    private final TextView textView;

    WordClickListener(SearchWithWordsActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        activity.fillSearchText(textView.getText().toString());
    }
}
