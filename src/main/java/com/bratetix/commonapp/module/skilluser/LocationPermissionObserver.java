/*
 * Subscribes to the location permission request made in SkillUserMainActivity and hands the
 * Boolean outcome back to that activity. The subscribe, error and completion callbacks do nothing,
 * so an error leaves the location state untouched. The tabs are re-enabled by the request's
 * doFinally, not here.
 */
package com.bratetix.commonapp.module.skilluser;

import com.bratetix.commonapp.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class LocationPermissionObserver implements Observer<Boolean> {
    final SkillUserMainActivity activity;

    LocationPermissionObserver(SkillUserMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        // When denied, the location is reset and a toast is shown; when granted, the near tab
        // loads.
        if (!granted) {
            activity.resetLocation();
            activity.showToast(activity.getResources().getString(R.string.Permission_tip_location_failure));
        } else {
            activity.useLocation();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
