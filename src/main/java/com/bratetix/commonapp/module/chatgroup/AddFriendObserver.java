/*
 * Receives a Boolean result from an RxJava stream for AddFriendActivity: true refreshes the
 * activity's top items and false closes the activity. Subscription, error and completion signals
 * are ignored, so an error leaves the activity open and unchanged.
 */
package com.bratetix.commonapp.module.chatgroup;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class AddFriendObserver implements Observer<Boolean> {

    private final AddFriendActivity activity;

    AddFriendObserver(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            activity.refreshTopItems();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
