package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.videovoice.VideoVoiceData;

/**
 * The voice introduction of userid.
 */
public class UserVideoVoiceData {
    public String userid;
    public VideoVoiceData data;
}
