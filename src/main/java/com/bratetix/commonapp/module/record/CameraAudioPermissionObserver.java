/*
 * Turns the camera-and-microphone permission result into an action for RecordVideoPreActivity:
 * granted moves on to recording, refused shows a failure toast and closes the activity. Subscribe,
 * error and completion events do nothing.
 */
package com.bratetix.commonapp.module.record;

import com.bratetix.commonapp.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class CameraAudioPermissionObserver implements Observer<Boolean> {
    final RecordVideoPreActivity activity;

    CameraAudioPermissionObserver(RecordVideoPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            activity.gotoRecord();
        } else {
            activity.showToast(activity.getResources().getString(R.string.Permission_tip_camera_audio_failure));
            // The activity is closed because it sets no content layout of its own, so there is
            // nothing left to show after a refusal.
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
