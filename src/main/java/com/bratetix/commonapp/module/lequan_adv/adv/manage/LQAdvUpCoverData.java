package com.bratetix.commonapp.module.lequan_adv.adv.manage;

/**
 * Posted by FileUploader when an ad cover upload has finished; cover is the stored picture's path.
 */
public class LQAdvUpCoverData {
    public boolean success;
    public String cover;
}
