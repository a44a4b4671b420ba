/*
 * Handles the single Boolean from EditInfoActivity's RxPermissions request and starts the camera
 * only when it is true; denial, errors and completion are ignored.
 */
package com.bratetix.commonapp.module.editinfo;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * RxPermission 权限请求结果观察者
 */
class PermissionResultObserver implements Observer<Boolean> {
    final EditInfoActivity activity;

    PermissionResultObserver(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            activity.startCamera();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
