/*
 * Ends a video upload by object storage. The activity is passed in on its own rather than taken
 * from the uploader, and both outcomes dismiss that activity's progress. Success posts the
 * uploader's videoOssData on EventBus, while failure only shows the network error.
 */
package com.bratetix.commonapp.upload;

import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.oss.OssUploadCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Ends the video upload's progress; on success the video's object name goes out as
 * UpLoadVideoOssData.
 */
class VideoOssUploadCallback implements OssUploadCallback {
    final FileUploader uploader;
    /**
     * Used in place of uploader.activity for every UI call in this class.
     */
    final BaseActivity activity;

    VideoOssUploadCallback(FileUploader uploader, BaseActivity activity) {
        this.uploader = uploader;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.dismissProgress();
        // videoOssData is posted as the uploader holds it; nothing in this class fills it in.
        EventBus.getDefault().post(uploader.videoOssData);
    }

    @Override
    public void onFailure(Exception error) {
        activity.dismissProgress();
        activity.showNetError();
    }
}
