/*
 * Receives the granted-or-denied result of the camera permission request made in
 * requestCameraPermission and routes it back into the activity. A grant starts identity
 * verification with the action kept in pendingWebAction. A denial shows a toast and clears that
 * action. Completion, error and subscription signals are ignored.
 */
package com.bratetix.commonapp.module.yushang.activity;

import com.bratetix.commonapp.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class CameraPermissionObserver implements Observer<Boolean> {
    final YXTH5Activity activity;

    CameraPermissionObserver(YXTH5Activity activity) {
        this.activity = activity;
    }

    @Override /* io.reactivex.rxjava3.core.Observer */
    public void onComplete() {
    }

    @Override /* io.reactivex.rxjava3.core.Observer */
    public void onError(Throwable e) {
    }

    @Override /* io.reactivex.rxjava3.core.Observer */
    public void onSubscribe(Disposable d) {
    }

    @Override /* io.reactivex.rxjava3.core.Observer */
    public void onNext(Boolean granted) {
        if (granted) {
            activity.startIdentify(activity.pendingWebAction);
        } else {
            activity.showToast(activity.getResources().getString(R.string.Permission_tip_camera_audio_failure));
            activity.onPermissionFailed();
        }
    }
}
