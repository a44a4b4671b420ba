/*
 * Receives the RxPermissions result for the recording permission and starts recording on the
 * activity only when it is granted. A denial, an error or completion does nothing, so the
 * recording overlay stays open and idle.
 */
package com.bratetix.commonapp.module.identy.oto;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class RecordPermissionObserver implements Observer<Boolean> {
    final OtoEditActivity activity;

    RecordPermissionObserver(OtoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            activity.startRecording();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
