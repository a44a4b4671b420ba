package com.bratetix.commonbase.event;

/**
 * Third-party login progress. sdk_status: 0 started, 1 cancelled, 2 succeeded, 3 failed;
 * sdk_platform: 0 QQ, 1 WeChat, 2 other. The user fields are filled on success.
 */
public class SdkLoginData {
    public int sdk_status;
    public int sdk_platform;
    public String unionid;
    public String openid;
    public String access_token;
    public String screen_name;
    public String profile_image_url;
    public String gender;
}
