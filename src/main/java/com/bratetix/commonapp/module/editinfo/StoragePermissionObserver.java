/*
 * Receives EditLiveCoverActivity's storage permission result and opens the gallery through
 * choosePhotoAfterPermission only when granted; denial, error and completion do nothing, so the
 * cover stays unchanged.
 */
package com.bratetix.commonapp.module.editinfo;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 存储权限请求观察者
 */
class StoragePermissionObserver implements Observer<Boolean> {
    final EditLiveCoverActivity activity;

    StoragePermissionObserver(EditLiveCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            // 打开相册
            activity.choosePhotoAfterPermission();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
