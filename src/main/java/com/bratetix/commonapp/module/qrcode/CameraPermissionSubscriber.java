/*
 * Receives the result of the camera permission request made by QRScanActivity and starts scanning
 * on that activity's scan view once the permission is granted; a denial, an error or completion
 * does nothing.
 */
package com.bratetix.commonapp.module.qrcode;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class CameraPermissionSubscriber implements Observer<Boolean> {
    final QRScanActivity activity;

    CameraPermissionSubscriber(QRScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Boolean isGranted) {
        if (isGranted) {
            this.activity.scanView.startScan();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }
}
