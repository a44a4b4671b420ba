package com.bratetix.commonapp.module.user.skill.mineedit.up;

/**
 * A skill to apply for: its type, price, cover, video with cover, and voice with its length.
 */
public class UpSkillParams {
    public String skilltype;
    public String skillprice;
    public String skillcover;
    public String skillvideo;
    public String skillvideocover;
    public String skillradio;
    public String radio_time;
}
