/*
 * Plain holder of profile values for a save, with no behaviour of its own. Every field is a
 * String, birthday and height included, so callers format each value as text themselves before it
 * is sent.
 */
package com.bratetix.commonapp.module.user;

/**
 * Fields of the user's profile to save; the empty ones are not sent.
 */
public class UserSaveParams {
    public String birthday;
    public String gender;
    public String role;
    public String nickname;
    public String summary;
    public String emotion;
    public String job;
    public String province;
    public String city;
    public String height;
    public String tizhong;
    public String xingge;
    public String player;
    public String place;
    public String radio_intro;
    public String radio_time;
    public String video_name;
    public String video_cover;
    public String video_intro;
    public String hello_text;
    public String income;
    public String photo_pics;
    public String recommend;
    public String unread;
    public String chat_top;
    public String livecover;
    public String email;
    public String mobile;
}
