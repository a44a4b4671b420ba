package com.bratetix.commonapp.rank;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Hands every rank reply to its RankRepository with the holder it was asked for: the parsed list on
 * success, null when the reply could not be used or the request failed, so subscribers always hear
 * back once per request.
 */
class RankRequestCallback extends HttpCallback {
    final RankRepository repository;
    final Object holder;

    RankRequestCallback(RankRepository repository, Object holder) {
        this.repository = repository;
        this.holder = holder;
    }

    @Override
    public void onSuccess(CallMessage message, String result) {
        repository.notifyRankLists(holder, repository.parseRankList(message, result));
    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {
        repository.notifyRankLists(holder, null);
    }
}
