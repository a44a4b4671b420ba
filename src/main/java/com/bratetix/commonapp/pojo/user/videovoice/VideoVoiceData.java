package com.bratetix.commonapp.pojo.user.videovoice;

import java.io.Serializable;

/**
 * The voice introduction of a user; record is the file of the recording.
 */
public class VideoVoiceData implements Serializable {

    public String record;
}
