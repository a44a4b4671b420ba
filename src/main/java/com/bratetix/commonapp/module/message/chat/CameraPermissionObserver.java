/*
 * Reacts to a permission result delivered as an RxJava Boolean stream: on true it builds a .jpg
 * path under StoragePaths.chatDir, named from DateUtil.getCurrentMS(), and opens the camera to
 * write there, while false results, errors and completion do nothing.
 */
package com.bratetix.commonapp.module.message.chat;

import java.io.File;

import com.bratetix.commonbase.config.StoragePaths;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import lib.util.DateUtil;
import lib.util.SysUtil;

class CameraPermissionObserver implements Observer<Boolean> {
    final ChatFragment fragment;

    CameraPermissionObserver(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            // Kept in the fragment's shared field rather than only in a local, so the path
            // outlives this callback.
            fragment.tempUrl = StoragePaths.chatDir + DateUtil.getCurrentMS() + ".jpg";
            File file = new File(fragment.tempUrl);

            SysUtil.startCamera(fragment, file, 3);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
