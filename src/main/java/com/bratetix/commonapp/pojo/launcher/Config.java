/*
 * Holds app-wide settings from the server as one serializable object. These cover currency and id
 * display names, upload addresses and object storage settings, socket and API domains, third-party
 * login keys, prices, customer service contacts and many feature switches. No behaviour is
 * attached, so every reader interprets each value itself.
 */
package com.bratetix.commonapp.pojo.launcher;

import java.io.Serializable;

public class Config implements Serializable {

    /**
     * Every field is a String, including flags and prices, so callers compare or parse the text
     * themselves and must handle null for any value the server omits.
     */
    public String isPk;
    public String pay_manual;
    public String RMB_GAME;
    public String money_name;
    public String money_name2;
    public String money_name3;
    public String money_name4;
    public String usernumber_name;
    public String upload_file_api_address;
    public String upload_mult_file_api_address;
    public String upload_file_api_radio_address;
    public String upload_file_type;
    public String upload_file_aliyun_access_id;
    public String upload_file_aliyun_access_key;
    public String upload_file_aliyun_oss_domain;
    public String upload_file_aliyun_oss_name;

    public String chat_address;//socket服务器地址
    public String im_domain;//socket请求地址
    public String cdn_domain;//接口请求地址

    public String userlist_domain;//个人信息域名
    public String gamehall_url;//游戏地址
    public String phone_number;//电话号码
    public String site_info_email;
    public String company_name;
    public String rtc_url;
    public String yuyin;
    public String diamond_money_name;
    public String wx_login_AppID;
    public String wx_login_AppSecret;
    public String weibo_AKEY;
    public String weibo_SKEY;
    public String weibo_REDICT_URL;
    public String qq_oauth_consumer_key;
    public String qq_oauth_consumer_secret;
    public String announce_price;
    public String quanfu_hongbao_price;//全服红包价格
    public String flymsg_price;//飞屏消息价格
    public String payroom_free_guizu;//免费等级

    public String person_verify;
    public String androidstore_ing;

    public String room_share_address;
    public String home_tip;
    public String address_1v1;
    public String show_info_level;
    public String kefu_wx_1;
    public String kefu_wx_2;
    public String kaibo_title;
    public String force_mobile;
    public String app_launch_tip;
    public String appicon_tag;
    public String needGiftCate;
    public String needGiftBag;
    public String im_tip;
    public String RMB_XNB;
    public String RMB_XNB2;
    public String say_hi_num;
    public String use_qq_login;
    public String use_weixin_login;
    public String use_weibo_login;
    public String photo_gift_id;
    public String photo_gift_num;
    public String playlet_time;
    public String secret_room;
    public String tuijianrenforce;
    public String first_login_gift;//首次登录礼物
}
