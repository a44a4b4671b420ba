/*
 * RxJava observer of Boolean results that ignores every signal. Subscription, each granted value,
 * errors and completion all do nothing, so subscribing with it just lets the stream run.
 */
package com.bratetix.commonapp.module.home;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class HomeSubscriberIgnore implements Observer<Boolean> {
    final HomeActivity activity;

    HomeSubscriberIgnore(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Boolean granted) {
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
    }
}
