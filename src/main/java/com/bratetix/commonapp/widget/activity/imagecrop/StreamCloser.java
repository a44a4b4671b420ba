package com.bratetix.commonapp.widget.activity.imagecrop;

import java.io.Closeable;

/**
 * Closes a stream, ignoring a null stream and any error on close.
 */
class StreamCloser {

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
