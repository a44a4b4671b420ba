package com.bratetix.commonapp.pojo.iden;

import java.io.Serializable;

/**
 * The invitation a user set up: a voice (radio, radio_time seconds), a text and a video cover.
 */
public class InviteInfo implements Serializable {

    public String userid;
    public String radio;
    public String radio_time;
    public String text;
    public String video_cover;
}
