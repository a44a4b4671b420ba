/*
 * Routes the HTTP outcome back to SearchWordsLoader: a failure publishes a null list, and a
 * success publishes whatever parseResponse returns, which is also null for a non-200 code or a bad
 * body.
 */
package com.bratetix.commonapp.module.search.adapter;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

class SearchWordsCallback extends SimpleCallback {
    final SearchWordsLoader loader;

    SearchWordsCallback(SearchWordsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        loader.publishResult(null);
    }

    @Override
    public void onSuccess(CallMessage message, String result) {
        loader.publishResult(loader.parseResponse(message, result));
    }
}
