/*
 * Receives the single Boolean from EditLiveCoverActivity's RxPermissions camera request and opens
 * the camera only when it is true; denial, error and completion all do nothing, so the cover stays
 * unchanged.
 */
package com.bratetix.commonapp.module.editinfo;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 相机权限请求观察者
 */
class CameraPermissionObserver implements Observer<Boolean> {
    final EditLiveCoverActivity activity;

    CameraPermissionObserver(EditLiveCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            // 去打开相机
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
