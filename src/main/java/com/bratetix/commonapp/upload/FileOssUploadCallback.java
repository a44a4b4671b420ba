package com.bratetix.commonapp.upload;

import com.bratetix.oss.OssUploadCallback;
import com.bratetix.oss.UpLoadFileOssData_lib;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends the file upload's progress; on success shows the hint and posts the upload's holder, whose
 * tempname tells the screen which file is up.
 */
class FileOssUploadCallback implements OssUploadCallback {
    final FileUploader uploader;
    final String okHint;
    final UpLoadFileOssData_lib up;

    FileOssUploadCallback(FileUploader uploader, String okHint, UpLoadFileOssData_lib up) {
        this.uploader = uploader;
        this.okHint = okHint;
        this.up = up;
    }

    @Override
    public void onSuccess() {
        uploader.activity.dismissProgress();
        uploader.activity.showToast(okHint);
        EventBus.getDefault().post(up);
    }

    @Override
    public void onFailure(Exception error) {
        uploader.activity.dismissProgress();
        uploader.activity.showNetError();
    }
}
