package com.bratetix.commonapp.module.identy;

/**
 * The identity verification to upload: the pictures of both sides of the identity card;
 * hasFile tells whether any goes with it.
 */
public class IdenSaveParam {
    public String id_pic;
    public String id_fm_pic;

    public boolean hasFile() {
        return id_pic != null || id_fm_pic != null;
    }
}
