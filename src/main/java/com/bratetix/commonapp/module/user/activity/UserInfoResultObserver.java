/*
 * Receives a permission request's Boolean result and opens the camera in UserInfoActivity only
 * when it is true. Denial, subscription, errors and completion are all ignored, so a refused
 * request has no visible effect.
 */
package com.bratetix.commonapp.module.user.activity;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class UserInfoResultObserver implements Observer<Boolean> {
    final UserInfoActivity activity;
    UserInfoResultObserver(UserInfoActivity userInfoActivity) {
        this.activity=userInfoActivity;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            activity.openCamera();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
