/*
 * Streams a successful HTTP response body to filePath, creating missing parent directories, then
 * tells the listener through onDownloadFinished; non-2xx responses and transport errors both reach
 * the listener's onFailure.
 */
package com.bratetix.commonapp.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class FileDownloadCallback implements Callback {
    final HttpHelper owner;
    final HttpListener listener;
    final String filePath;

    FileDownloadCallback(HttpHelper owner, HttpListener listener, String filePath) {
        this.owner = owner;
        this.listener = listener;
        this.filePath = filePath;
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
        // A non-2xx response is closed and turned into a failure, for example a 404 becomes an
        // IOException with message "HTTP 404".
        if (!response.isSuccessful()) {
            response.close();
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // 读取二进制流
        File outputfile = new File(filePath);
        File parentFile = outputfile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            fos = new FileOutputStream(outputfile.getPath());
            // Each read copies at most 1024 bytes and exactly the returned count is written, so a
            // short last chunk (904 bytes of a 5000-byte body after four full ones) is not padded.
            byte[] buf = new byte[1024];
            is = response.body().byteStream();
            int len = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            // 关闭流
            try {
                // The nested finally closes the response and the stream even if closing the file
                // throws.
                if (fos != null) {
                    fos.close();
                }
            } finally {
                response.close();
                if (is != null) {
                    is.close();
                }
            }
        }
        // An IOException while writing propagates out of this method, so onDownloadFinished is
        // reached only after the whole body was written and the streams closed.
        Log.d("tag_http_res", "load done");
        if (listener != null) {
            try {
                listener.onDownloadFinished(filePath);
            } catch (IllegalStateException ex) {
                Log.e("tag_http_res", "onFailure: ", ex);
            }
        }
    }
}
