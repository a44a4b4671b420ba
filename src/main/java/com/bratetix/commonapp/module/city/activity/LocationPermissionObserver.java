/*
 * Receives the location permission result. A denial resets the location to the default and shows a
 * toast, while a grant, an error and completion do nothing.
 */
package com.bratetix.commonapp.module.city.activity;

import com.bratetix.commonapp.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class LocationPermissionObserver implements Observer<Boolean> {

    final CityChooseActivity activity;

    LocationPermissionObserver(CityChooseActivity activity) {
        this.activity = activity;
    }

    public void onSubscribe(Disposable d) {
    }

    public void onNext(Boolean grant) {
        if (!grant) {
            this.activity.resetLocation();
            this.activity.showToast(this.activity.getResources().getString(R.string.Permission_tip_location_failure));
        }
    }

    public void onError(Throwable e) {
    }

    public void onComplete() {
    }
}
