/*
 * Receives the camera permission result for ProfileAuthEditActivity and starts photo capture only
 * when permission was granted; a denial, an error or completion does nothing.
 */
package com.bratetix.commonapp.module.identy.merge.auth;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class CameraPermissionObserver implements Observer<Boolean> {
    final ProfileAuthEditActivity activity;

    CameraPermissionObserver(ProfileAuthEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            this.activity.takePhoto();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
