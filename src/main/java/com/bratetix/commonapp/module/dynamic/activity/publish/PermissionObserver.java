/*
 * Receives a boolean result from an RxJava stream and calls takePhoto on the activity only when
 * the value is true. A false value, errors and completion do nothing.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class PermissionObserver implements Observer<Boolean> {
    final PublishPicActivity activity;

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    PermissionObserver(PublishPicActivity publishPicActivity) {
        this.activity = publishPicActivity;
    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            this.activity.takePhoto();
        }
    }
}
