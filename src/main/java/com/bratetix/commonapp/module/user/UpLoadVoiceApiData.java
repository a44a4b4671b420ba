package com.bratetix.commonapp.module.user;

/**
 * Posted when a voice file was uploaded under tempname.
 */
public class UpLoadVoiceApiData {
    public String tempname;
}
