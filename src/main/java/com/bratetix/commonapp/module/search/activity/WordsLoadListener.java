/*
 * Hooks the list adapter's load-more callback to the activity, which requests the next page of top
 * words.
 */
package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;

class WordsLoadListener extends BaseListAdapter {
    private final SearchWithWordsActivity activity;

    WordsLoadListener(SearchWithWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadTopPage();
    }
}
