/*
 * An RxJava Boolean observer whose four callbacks are all empty, so a caller can subscribe and
 * drop every value, error and completion.
 */
package com.bratetix.commonapp.helper;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class EmptyBooleanObserver implements Observer<Boolean> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
