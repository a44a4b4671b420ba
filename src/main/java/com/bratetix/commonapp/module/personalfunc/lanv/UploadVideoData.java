package com.bratetix.commonapp.module.personalfunc.lanv;

/**
 * A video picked for upload: from is the page that asked (its hash code), path the file.
 */
public class UploadVideoData {
    public String from;
    public String path;
}
