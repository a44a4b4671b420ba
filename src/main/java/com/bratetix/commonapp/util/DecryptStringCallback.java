/*
 * Turns an OkHttp response body into text, tries to DES-decrypt it, then uses
 * HttpHelper.isResponseOk to send it either to the listener's onSuccess or to
 * HttpHelper.handleResponseError, while transport errors go to the listener's onFailure.
 */
package com.bratetix.commonapp.util;

import android.util.Log;

import java.io.IOException;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;
import lib.util.DES;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DecryptStringCallback implements Callback {
    final HttpHelper owner;
    final HttpListener listener;

    DecryptStringCallback(HttpHelper owner, HttpListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("tag_http_res", e.toString(), e);
        if (listener != null) {
            try {
                listener.onFailure(new CallMessage(call), e);
            } catch (IllegalStateException ex) {
                Log.e("tag_http_res", "onFailure: ", ex);
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body into memory and closes it.
        String content = response.body().string();
        try {
            // If decryption throws, content keeps the raw body text and is still checked and
            // delivered.
            content = DES.decryptDES(content, "DES_KEY_PLACEHOLDER");
        } catch (Exception e) {
        }
        Log.d("tag_http_res", content);
        // With no listener the response is only logged, and handleResponseError is not called
        // either.
        if (listener != null) {
            try {
                if (owner.isResponseOk(content)) {
                    listener.onSuccess(new CallMessage(call), content);
                } else {
                    owner.handleResponseError(content);
                }
            } catch (IllegalStateException ex) {
                Log.e("tag_http_res", "onFailure: ", ex);
            }
        }
    }
}
