/*
 * Acts on a single permission result for PlusFunctionActivity. A grant continues through
 * returnTagFinish. A denial shows the read/write permission failure text and closes the activity.
 * Subscribe, error and completion signals are ignored.
 */
package com.bratetix.commonapp.module.room;

import com.bratetix.commonapp.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class PermissionResultObserver implements Observer<Boolean> {
    final PlusFunctionActivity activity;

    PermissionResultObserver(PlusFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            activity.returnTagFinish();
        } else {
            activity.showMessage(activity.getResources().getString(R.string.Permission_tip_read_write_failure));
            activity.finish();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
