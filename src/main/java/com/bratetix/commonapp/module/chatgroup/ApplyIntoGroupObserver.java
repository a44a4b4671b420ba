/*
 * Receives a Boolean result from an RxJava stream for ApplyIntoGroupActivity: true starts taking a
 * photo. Subscription, error and completion signals are ignored.
 */
package com.bratetix.commonapp.module.chatgroup;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class ApplyIntoGroupObserver implements Observer<Boolean> {

    private final ApplyIntoGroupActivity activity;

    ApplyIntoGroupObserver(ApplyIntoGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        // A false value does nothing here, so the activity stays open.
        if (granted) {
            activity.takePhoto();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
