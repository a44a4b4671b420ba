package com.bratetix.oss;

/**
 * Result of an OssUploader request, called on the main thread.
 */
public interface OssUploadCallback {
    void onSuccess();

    void onFailure(Exception error);
}
