/*
 * Handles the response to an avatar or photo upload. Every outcome closes the progress dialog.
 * Only a "200" code shows the success toast and calls UserActionManager.requestUserQuery. Other
 * codes show the server's message, and a body that cannot be parsed goes to HttpHelper. No upload
 * event is posted, so listeners learn of the change only through that refreshed user query.
 */
package com.bratetix.commonapp.upload;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

/**
 * The avatar (or photo) was posted: on success the user's own data is queried again so every
 * screen shows the new picture.
 */
class AvatarUploadCallback extends SimpleHttpCallback {
    final FileUploader uploader;

    AvatarUploadCallback(FileUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        // Progress is dismissed before the error is shown, so the error is not covered by the
        // dialog.
        uploader.activity.dismissProgress();
        uploader.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String body) {
        super.onSuccess(call, body);
        uploader.activity.dismissProgress();
        try {
            ResponseResult result = new Gson().fromJson(body, ResponseResult.class);
            // A null api_code throws here and is handled as a parse error instead of as an API
            // error.
            if (result.getApi_code().equals("200")) {
                uploader.activity.showToast(uploader.activity.getResources().getString(R.string.up_image_ok));
                UserActionManager.requestUserQuery();
            } else {
                uploader.activity.showApiError(result.getMsg());
            }
        } catch (Exception e) {
            // Unreadable bodies are reported through the shared HttpHelper; the user sees no toast
            // from this class in that case.
            HttpHelper.getInstance(uploader.application).onParseError(call, body);
        }
    }
}
