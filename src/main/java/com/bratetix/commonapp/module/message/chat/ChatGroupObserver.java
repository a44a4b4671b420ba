/*
 * Consumes a permission request result. When it is granted and the fragment allows sending, it
 * opens the activity routed as STARTSHOWACTIVITY with the chat's group id. Errors and completion
 * are ignored, so a failed request opens nothing.
 */
package com.bratetix.commonapp.module.message.chat;

import android.content.Intent;

import com.bratetix.commonapp.router2.ActivityRouter;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class ChatGroupObserver implements Observer<Boolean> {
    final ChatFragment fragment;

    ChatGroupObserver(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            if (fragment.checkSendPermission(true)) {
                Intent intent = new Intent();
                // The group prefix is stripped from chatUserId so the target screen gets the bare
                // group id.
                intent.putExtra("GROUPID", fragment.stripGroupPrefix(fragment.chatUserId));
                ActivityRouter.getActivity("STARTSHOWACTIVITY").start(fragment.getActivity(), intent);
            }

        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
