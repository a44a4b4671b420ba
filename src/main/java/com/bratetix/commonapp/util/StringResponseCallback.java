/*
 * Delivers the raw response body text to the listener without decryption or status checks, and
 * forwards transport errors to its onFailure.
 */
package com.bratetix.commonapp.util;

import android.util.Log;

import java.io.IOException;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

//String字符串类型返回
class StringResponseCallback implements Callback {
    final HttpHelper owner;
    final HttpListener listener;

    StringResponseCallback(HttpHelper owner, HttpListener listener) {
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
        // The body is read fully and closed by string() even when no listener is set.
        String content = response.body().string();
        if (listener != null) {
            try {
                // Any HTTP status, including error codes, arrives here as success, since neither
                // response.isSuccessful nor HttpHelper.isResponseOk is consulted.
                listener.onSuccess(new CallMessage(call), content);
            } catch (IllegalStateException ex) {
                Log.e("tag_http_res", "onFailure: ", ex);
            }

        }
    }
}
