/*
 * Receives the storage-permission result for MusicScanActivity: a grant starts the activity's
 * all-tracks cursor loader with the activity as its callbacks, a denial shows a short toast, and
 * the other callbacks do nothing.
 */
package com.bratetix.commonapp.module.room.extra.music.scan;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class MusicPermissionObserver implements Observer<Boolean> {

    final MusicScanActivity activity;

    MusicPermissionObserver(MusicScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            // LOADER_ALL queries every track.
            activity.getSupportLoaderManager().initLoader(MusicScanActivity.LOADER_ALL, null, activity);
        } else {
            activity.showToastShort("您未通过读写权限，无法显示本地文件");
        }

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
