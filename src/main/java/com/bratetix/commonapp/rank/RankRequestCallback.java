package com.bratetix.commonapp.rank;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Hands every rank reply to its RankRepository: the parsed list on success, null when the reply
 * could not be used or the request failed, so subscribers always hear back once per request.
 */
class RankRequestCallback extends HttpCallback {
    final RankRepository repository;

    RankRequestCallback(RankRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onSuccess(CallMessage message, String result) {
        repository.notifyRankLists(repository.parseRankList(message, result));
    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {
        repository.notifyRankLists(null);
    }
}
