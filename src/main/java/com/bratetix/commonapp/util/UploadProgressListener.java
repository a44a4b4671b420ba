/*
 * Relays each upload progress callback to the HttpListener after logging the written and total
 * byte counts; its body is the same as UploadProgressCallback.
 */
package com.bratetix.commonapp.util;

import android.util.Log;

import lib.okhttp.ProgressListener;
import lib.okhttp.simple.HttpListener;

class UploadProgressListener extends ProgressListener {
    final HttpHelper owner;
    final HttpListener listener;

    UploadProgressListener(HttpHelper owner, HttpListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    //------------------------------------------------------回调上传进度----------------------------------------------------
    @Override
    public void onProgress(long byteWrite, long contentLength, boolean done) {
        // For 1024 of 4096 bytes the log reads upload--1024/4096|isdone=false.
        Log.d("tag_http_res", "upload--" + byteWrite + "/" + contentLength + "|isdone=" + done);
        // Without a listener, updates are only logged; listener IllegalStateExceptions are caught
        // and logged.
        if (listener != null) {
            try {
                listener.onProgress(byteWrite, contentLength, done);
            } catch (IllegalStateException ex) {
                Log.e("tag_http_res", "onFailure: ", ex);
            }
        }
    }
}
