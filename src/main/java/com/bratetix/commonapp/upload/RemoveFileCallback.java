package com.bratetix.commonapp.upload;

import com.bratetix.oss.OssUploadCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * A removed file goes out as the uploader's RemoveFileOssData_lib; a failed removal leaves the
 * object where it is and says nothing.
 */
class RemoveFileCallback implements OssUploadCallback {
    final FileUploader uploader;

    RemoveFileCallback(FileUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onSuccess() {
        EventBus.getDefault().post(uploader.removeFileData);
    }

    @Override
    public void onFailure(Exception error) {
    }
}
