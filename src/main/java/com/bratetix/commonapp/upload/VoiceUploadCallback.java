/*
 * Handles the response to a voice file upload. The progress dialog is always closed. A "200" code
 * copies the server's tempname into the uploader's shared voiceApiData and posts that object on
 * EventBus. A different code shows the server message, and a parse error goes to HttpHelper. No
 * event is posted on any failure.
 */
package com.bratetix.commonapp.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

/**
 * A voice file was posted: the name the server stored it under is posted as the uploader's
 * UpLoadVoiceApiData.
 */
class VoiceUploadCallback extends SimpleHttpCallback {
    /**
     * Owns voiceApiData, so the tempname from each upload replaces the one from the upload before
     * it.
     */
    final FileUploader uploader;

    VoiceUploadCallback(FileUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        uploader.activity.dismissProgress();
        uploader.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String body) {
        super.onSuccess(call, body);
        uploader.activity.dismissProgress();
        try {
            VoiceResponse result = new Gson().fromJson(body, VoiceResponse.class);
            // A null api_code throws here and is then handled as a parse error.
            if (result.getApi_code().equals("200")) {
                // tempname is copied even when the server leaves it out, in which case the posted
                // object carries null.
                uploader.voiceApiData.tempname = result.tempname;
                EventBus.getDefault().post(uploader.voiceApiData);
            } else {
                uploader.activity.showApiError(result.getMsg());
            }
        } catch (Exception e) {
            HttpHelper.getInstance(uploader.application).onParseError(call, body);
        }
    }

    /**
     * Adds the top-level tempname field to the common response fields.
     */
    static class VoiceResponse extends ResponseResult {
        String tempname;
    }
}
