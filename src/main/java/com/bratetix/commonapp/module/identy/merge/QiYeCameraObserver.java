/*
 * Handles the result of a camera-permission request for QiYeAuthActivity. When permission is
 * granted, it stores a new .jpg path under the picture directory, named by the millisecond time,
 * in photoPath. It then starts the camera on that file with request code 3, which onPhotoTaken
 * later reads. Denial and errors are ignored.
 */
package com.bratetix.commonapp.module.identy.merge;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

import com.bratetix.commonbase.config.StoragePaths;

import lib.util.DateUtil;
import lib.util.SysUtil;

class QiYeCameraObserver implements Observer<Boolean> {
    final QiYeAuthActivity activity;

    QiYeCameraObserver(QiYeAuthActivity qiYeAuthActivity) {
        this.activity = qiYeAuthActivity;
    }

    public void onComplete() {
    }

    public void onError(Throwable e) {
    }

    public void onNext(Boolean granted) {
        if (granted) {
            this.activity.photoPath = StoragePaths.pictureDir + DateUtil.getCurrentMS() + ".jpg";
            SysUtil.startCamera(this.activity, new File(this.activity.photoPath), 3);
        }
    }

    public void onSubscribe(Disposable disposable) {
    }
}
