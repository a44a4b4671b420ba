/*
 * Handles the response to an ad cover upload. Both outcomes close the progress dialog. Both also
 * post the uploader's shared advCoverData through EventBus, so a listening screen always gets an
 * answer. Its success flag and, when the upload worked, its cover field carry the result.
 */
package com.bratetix.commonapp.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

/**
 * An ad cover was saved: the uploader's LQAdvUpCoverData is posted with the stored picture, or
 * with success false.
 */
class AdvCoverUploadCallback extends SimpleHttpCallback {
    /**
     * Shared with the other upload callbacks; the result is written into this uploader's fields
     * rather than into a new object.
     */
    final FileUploader uploader;

    AdvCoverUploadCallback(FileUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        uploader.activity.dismissProgress();
        uploader.activity.showNetError();
        // The failure path also posts the event, with success false, so the listener is not left
        // waiting.
        uploader.advCoverData.success = false;
        EventBus.getDefault().post(uploader.advCoverData);
    }

    @Override
    public void onSuccess(CallMessage call, String body) {
        super.onSuccess(call, body);
        uploader.activity.dismissProgress();
        // Reset first so that a non-200 code or a parse error below still posts false rather than
        // a stale true from an earlier upload.
        uploader.advCoverData.success = false;
        try {
            CoverResponse result = new Gson().fromJson(body, CoverResponse.class);
            // The code is compared as a string; a null code throws here, is caught below and
            // counts as a parse error.
            if (result.getApi_code().equals("200")) {
                uploader.advCoverData.success = true;
                uploader.advCoverData.cover = result.img;
            } else {
                uploader.activity.showApiError(result.getMsg());
            }
        } catch (Exception e) {
            HttpHelper.getInstance(uploader.application).onParseError(call, body);
        }
        // Runs after the try block, so the event is posted once whatever the outcome of parsing.
        EventBus.getDefault().post(uploader.advCoverData);
    }

    /**
     * Adds the stored picture's img field to the common response fields that Gson fills.
     */
    static class CoverResponse extends ResponseResult {
        String img;
    }
}
