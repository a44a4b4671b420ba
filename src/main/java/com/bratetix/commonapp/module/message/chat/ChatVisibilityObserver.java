/*
 * On a granted permission result, switches the chat bar to voice mode: the voice button and text
 * input hide, and the input toggle and hold-to-talk text show.
 */
package com.bratetix.commonapp.module.message.chat;

import android.view.View;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class ChatVisibilityObserver implements Observer<Boolean> {
    final ChatFragment fragment;

    ChatVisibilityObserver(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean granted) {
        // A denied result or an error leaves the bar unchanged. Views are hidden with INVISIBLE,
        // so the layout keeps their space.
        if (granted) {
            fragment.voiceButton.setVisibility(View.INVISIBLE);
            fragment.inputButton.setVisibility(View.VISIBLE);
            fragment.inputEdit.setVisibility(View.INVISIBLE);
            if (fragment.sendButton != null) {
                fragment.sendButton.setVisibility(View.INVISIBLE);
            }
            fragment.voiceText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
