/*
 * Handles the response to a single video upload, and its steps match the video list callback. The
 * progress dialog is always closed. A "200" code that comes with data copies the video and cover
 * addresses into the uploader's shared videoApiData and posts it. Any other code shows the server
 * message, a parse failure goes to HttpHelper, and a network failure shows the network error.
 */
package com.bratetix.commonapp.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoApiData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

/**
 * A video was posted to the upload address: its address and its cover's are posted as the
 * uploader's UpLoadVideoApiData.
 */
class VideoUploadCallback extends SimpleHttpCallback {
    /**
     * Holds the shared result objects; videoApiData here is the same instance the other video
     * callbacks write into.
     */
    final FileUploader uploader;

    VideoUploadCallback(FileUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        uploader.activity.dismissProgress();
        // Nothing is posted on failure, so a listener waiting for videoApiData gets no event.
        uploader.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String body) {
        super.onSuccess(call, body);
        uploader.activity.dismissProgress();
        try {
            VideoResponse result = new Gson().fromJson(body, VideoResponse.class);
            // Both the code and the data object must be present; a missing data object shows
            // getMsg() even when the code is "200".
            if (result.getApi_code().equals("200") && result.data != null) {
                uploader.videoApiData.http_address = result.data.http_address;
                uploader.videoApiData.cover_http_address = result.data.cover_http_address;
                // Posting the shared object after both fields are set means a listener sees the
                // video and cover addresses together.
                EventBus.getDefault().post(uploader.videoApiData);
            } else {
                uploader.activity.showApiError(result.getMsg());
            }
        } catch (Exception e) {
            HttpHelper.getInstance(uploader.application).onParseError(call, body);
        }
    }

    /**
     * Lets Gson read the nested data object into an UpLoadVideoApiData.
     */
    static class VideoResponse extends ResponseResult {
        UpLoadVideoApiData data;
    }
}
