/*
 * Receives a permission result as an RxJava Observer: true loads and enters the room, while false
 * shows a denial toast and closes the activity. The subscription, error and completion callbacks
 * do nothing.
 */
package com.bratetix.commonapp.module.room;

import com.bratetix.commonapp.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class PermissionObserver implements Observer<Boolean> {
    final WatchLiveActivity activity;

    PermissionObserver(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Boolean granted) {
        if (granted == true) {
            activity.loadAndEnterRoom();
        } else {
            activity.showToast(activity.getResources().getString(R.string.Permission_tip_camera_audio_failure));
            activity.finishWithTransition();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
