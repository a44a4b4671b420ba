/*
 * Handles the READ_CONTACTS request result for ContactsActivity. A grant rebuilds its pages
 * through reloadPages and a denial finishes it; the subscription, error and completion callbacks
 * do nothing.
 */
package com.bratetix.commonapp.module.message.contacts;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class PermissionObserver implements Observer<Boolean> {
    final ContactsActivity activity;

    PermissionObserver(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            activity.reloadPages();
        } else {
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
