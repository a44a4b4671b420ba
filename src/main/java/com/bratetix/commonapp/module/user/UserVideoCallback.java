/*
 * Loads the voice and video introduction. On code 200 the reply's data is handed to the manager's
 * updateVideoVoice; other codes and failed requests are ignored without any message.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.videovoice.VideoVoiceData;

class UserVideoCallback extends UserResultCallback<UserVideoCallback.VideoVoiceResponse> {

    UserVideoCallback(UserActionManager manager) {
        super(manager, VideoVoiceResponse.class);
    }

    @Override
    void onOk(VideoVoiceResponse response) {
        manager.updateVideoVoice(response.data);
    }

    @Override
    void onApiError(VideoVoiceResponse response) {
    }

    @Override
    void onNetError() {
    }

    static class VideoVoiceResponse extends ResponseResult {
        VideoVoiceData data;
    }
}
