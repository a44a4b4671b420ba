/*
 * Handles the result of a camera-permission request. When permission is granted, it stores a new
 * .jpg path under the picture directory, named by the current millisecond time, in the activity's
 * pendingPath, and starts the camera on that file with request code 3. Completion, errors and
 * denial are ignored.
 */
package com.bratetix.commonapp.module.identy.merge;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

import com.bratetix.commonbase.config.StoragePaths;

import lib.util.DateUtil;
import lib.util.SysUtil;

class JobCameraObserver implements Observer<Boolean> {
    final JobAuthActivity activity;

    JobCameraObserver(JobAuthActivity jobAuthActivity) {
        this.activity = jobAuthActivity;
    }

    public void onComplete() {
    }

    public void onError(Throwable e) {
    }

    public void onNext(Boolean granted) {
        if (granted) {
            this.activity.pendingPath = StoragePaths.pictureDir + DateUtil.getCurrentMS() + ".jpg";
            SysUtil.startCamera(this.activity, new File(this.activity.pendingPath), 3);
        }
    }

    public void onSubscribe(Disposable disposable) {
    }
}
