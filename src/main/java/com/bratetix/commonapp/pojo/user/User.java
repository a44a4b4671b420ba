/*
 * Holds a user's profile, wallet, verification, chat and streaming settings as mostly raw string
 * fields, and turns them into display text or typed values on demand. Most getters read app
 * resources through App.getApp(), so they need the running application. Status fields are compared
 * against fixed codes such as "1" or "3". Absent or unparsable values mostly fall back to a
 * placeholder text, "0" or 0, but getGuiZhuLevel can throw. getUserRole and genUserRole convert
 * between the player and playerpass pair and a single integer role. Some getters write their
 * default back into the field.
 */
package com.bratetix.commonapp.pojo.user;

import android.content.res.Resources;
import android.text.TextUtils;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * Extends ResponseResult; UserListResponse also nests it as list items and as lianmai_user.
 */
public class User extends ResponseResult {

    public String id;
    public String userid;
    public String reg_time;
    public String nickname;
    public String avatar;
    public String name;
    /**
     * Verification state "0" to "4", read by getPverify_Txt, isPVerified and isPVerifing.
     */
    public String beibei_verify;
    /**
     * Verification state "0" to "4", read by getVerify_Txt, isVerified and isVerifing.
     */
    public String person_verify;
    public String character;
    public String chatpoint;
    public String chat_top;
    public String intro;
    public String summary;
    public String income;
    public String constellation;
    /**
     * Role code compared with "0" to "4" by getUserRole and the isVisitor, isMingJia and isMetter
     * checks.
     */
    public String player;
    /**
     * Only "1" counts as passed, and only when player is "3" or "4".
     */
    public String playerpass;
    public String yinshen;

    public String isshow;
    public String price;
    public String viplevel;
    public String JF_XNB;//聚粉豆
    public String balance;//余额（本地币）
    public String balance2;
    public String diamondmoney;//钻石余额（现金）
    public String ticket;
    public String gender;
    public String job;
    public String age;
    public String role;
    public String tizhong;
    public String shengao;
    /**
     * Parsed as a long by getFormatBirthDay; non-numeric text is shown unchanged.
     */
    public String birthday;
    public String hometown_province;
    public String hometown_city;
    public String chatbalance;//即时通讯余额

    public String guizhu;//贵族等级
    public String fans_num;//粉丝数
    public String follow_num;//关注数
    public String haoyou_num;//好友数
    public String im_free;//聊天消息是否免费
    public String isblock;
    public String photo_num;//照片墙数量
    public String video_num;//视频数量
    public String work_num;//作品数量
    public String live_banner;

    public String qr_code;//二维码
    public String total_time;//主播总直播时长

    public String gamemoney;//用于游戏充值的余额
    public String privacy;
    public String protect;
    public String hello_text;
    public String exp;//用户经验
    public String nengliang;//能量
    public String total_num;
    public String unit_num;
    public String member_num;//家族人数
    public String total_ticket;//累计收益
    public String total_send_gift;
    public String pwd;
    public String pass3;//支付密码
    public String sign_no;//连续签到天数
    public String push_video_add;
    public String push_video_add2;
    public String push_video_w;
    public String push_video_fps;
    public String push_video_IFrame;
    public String push_video_KBitrate_h;
    public String push_video_KBitrate_m;
    public String push_video_KBitrate_l;
    public String im_sig;//im签名
    public String update_avatar_time;//上一次更换头像的时间
    public String red_dot;
    public String rank_show;
    public String video_name;
    public String anchor_rank_id; //主播等级id
    public String friend_cost;//打招呼的价格
    public String locat;//当前地理位置
    public String tuijianren;//推荐人
    public String tuijianrentip;
    public ArrayList<YingXiang> yinxiang;//用户印象
    public String emotion;//情感状况
    public String want_to;
    public String hobby;//爱好
    public String physique;//体质
    public String like_character;
    public String like_physique;
    public String school;//学校
    public String shop_age;
    public String guizhu_vailddate;//贵族过期时间
    public String learn_num;
    public String video_cover;
    public String teacher_id;
    public String video_intro;
    public String unique_id;
    public String teacher_verify;
    public String teacher_name;
    /**
     * May carry a km suffix in any letter case, which getFormatDistance strips before parsing.
     */
    public String distance;//距离
    public String haoma;
    public String black_level;//黑名单
    public String company_verify;
    public String radio_time;
    public String radio_intro;
    public String im_tip;
    public String groupid;//聊天组id
    public String groupnumber;
    public String im_uid;
    public ArrayList<Device> devices;
    public ArrayList<Oauths> oauths;
    public ArrayList<String> photo_pics;
    /**
     * Timestamp in seconds; both online-time getters multiply it by 1000 to get milliseconds.
     */
    public String onlinetime;
    public String qr_link;
    public boolean follow_to_msg = false;

    public String vip_util;  //VIP过期时间
    public String room_share_name; //直播间分享
    public String room_share_des;  //直播间分享

    public String company_id;
    public String company_name;

    public String skill_price;
    public String skill_price_unit;
    public String shoufei_type;
    public String shoufei_price;
    public String shoufei_time_price;

    public String in_room;//1=主播在悬爵直播间中
    public String is_no_play;

    public String onetoone_open;//1=开启
    public String onetoone_money;
    public String onetoone_voice_money;
    public String onetoone_success_percent;//接听率
    public String oto_status;
    public String imstatus;
    public String rank_id;
    /**
     * Exposed through getActPoint, which replaces an empty or null value with "0".
     */
    public String get_money;
    public String is_follow;//是否关注

    public String isrootuser;

    public Switchs switchs;
    /**
     * Private, so it is read only through isFriend.
     */
    private String is_friend;//是否是好友

    // 按距今时长返回 "刚刚"、"x分前"、"x时前"、"x天前"、"x月前"、"x年前"
    private String getTimeAgo(long time, String format) {
        // A time in the future gives a negative diff, which lands in the first, no-count case.
        long diff = DateUtil.getCurrentMS() - time;
        if (diff <= 60000L) {
            // Up to one full minute, inclusive, returns the fixed text with no count.
            return "\u521a\u521a";
        }
        if (diff <= 3600000L) {
            return (int) (diff / 60000L) + "\u5206\u524d";
        }
        // Example: 7,200,000 ms elapsed is over the hour bound and within a day, so 7,200,000 /
        // 3,600,000 gives 2 with the hour suffix.
        if (diff <= 86400000L) {
            return (int) (diff / 3600000L) + "\u65f6\u524d";
        }
        // From here the bounds are strict, so exactly 30 days already counts as a month. Example:
        // 40 days is 3,456,000,000 ms, which is at least 2,592,000,000, so it gives 1 month.
        if (diff < 2592000000L) {
            return (int) (diff / 86400000L) + "\u5929\u524d";
        }
        if (diff < 31536000000L) {
            return (int) (diff / 2592000000L) + "\u6708\u524d";
        }
        return (int) (diff / 31536000000L) + "\u5e74\u524d";
    }

    /**
     * Stores "0" back into get_money when it is empty or null, so later direct reads of the field
     * also see "0".
     */
    public String getActPoint() {
        if (StringUtil.isEmptyOrNull(get_money)) {
            get_money = "0";
        }
        return get_money;
    }

    /**
     * An empty or null age shows the privacy placeholder text instead of a number.
     */
    public String getAge() {
        if (StringUtil.isEmptyOrNull(age)) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        return age;
    }

    /**
     * Codes "1" to "12" map to the twelve constellation strings, and empty or null gives the
     * unknown text. Any other value, such as "13", is returned unchanged.
     */
    public String getConstellation() {
        Resources res = App.getApp().getResources();
        if ("1".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_1);
        } else if ("2".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_2);
        } else if ("3".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_3);
        } else if ("4".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_4);
        } else if ("5".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_5);
        } else if ("6".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_6);
        } else if ("7".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_7);
        } else if ("8".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_8);
        } else if ("9".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_9);
        } else if ("10".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_10);
        } else if ("11".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_11);
        } else if ("12".equals(constellation)) {
            return res.getString(R.string.Constellation_txt_12);
        } else if (StringUtil.isEmptyOrNull(constellation)) {
            return res.getString(R.string.user_profile_unknow);
        }
        return constellation;
    }

    /**
     * Returns 0 when fans_num is null or not an integer, because Integer.valueOf throws
     * NumberFormatException in both cases and the catch handles it.
     */
    public int getFanNumInt() {
        try {
            return Integer.valueOf(fans_num);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A numeric birthday is formatted as yyyy-MM-dd. Text that is not a number fails the parse and
     * is returned as is, while null or empty gives "".
     */
    public String getFormatBirthDay() {
        try {
            return DateUtil.formatDate(Long.valueOf(birthday), "yyyy-MM-dd");
        } catch (Exception e) {
            if (!StringUtil.isEmptyOrNull(birthday)) {
                return birthday;
            }
            return "";
        }
    }

    /**
     * Examples: "12.34km" becomes 12.34 and is formatted with pattern 0.0 plus km. "250" uses
     * pattern 0. "1500km" gives 999+km. Empty input or text such as "abc" gives -/-.
     */
    public String getFormatDistance() {
        if (StringUtil.isEmptyOrNull(distance)) {
            return "-/-";
        }
        try {
            // Lower-casing first means "12KM" and "12km" both lose their suffix; a bare number
            // parses too.
            float km = Float.valueOf(distance.toLowerCase().replace("km", ""));
            if (km < 100f) {
                return StringUtil.formatDecimal(km, "0.0") + "km";
            }
            if (km < 1000f) {
                return StringUtil.formatDecimal(km, "0") + "km";
            }
            return "999+" + "km";
        } catch (Exception e) {
            return "-/-";
        }
    }

    /**
     * onlinetime is scaled from seconds to milliseconds, then DateUtil.getFixedTime formats it
     * with the MM-dd HH pattern and the argument 10. Empty or unparsable values give unKnown.
     */
    public String getFormatOnlineTime() {
        if (StringUtil.isEmptyOrNull(onlinetime)) {
            return "unKnown";
        }
        try {
            long time = Long.valueOf(onlinetime) * 1000L;
            return DateUtil.getFixedTime(App.getApp().getResources(), time, "MM-dd HH", 10);
        } catch (Exception e) {
            return "unKnown";
        }
    }

    /**
     * Handles input like getFormatOnlineTime, but renders the gap from now through getTimeAgo.
     */
    public String getOnlineTimeAgo() {
        if (StringUtil.isEmptyOrNull(onlinetime)) {
            return "unKnown";
        }
        try {
            return getTimeAgo(Long.valueOf(onlinetime) * 1000L, "MM-dd HH");
        } catch (Exception e) {
            return "unKnown";
        }
    }

    /**
     * Only "1" yields the boy text. Every other non-empty value, including "0" or "2", yields the
     * girl text.
     */
    public String getGender() {
        if (StringUtil.isEmptyOrNull(gender)) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        if ("1".equals(gender)) {
            return App.getApp().getResources().getString(R.string.gender_boy);
        }
        return App.getApp().getResources().getString(R.string.gender_girl);
    }

    /**
     * Empty or null gives 0. A non-numeric guizhu is not caught here, so Integer.valueOf throws
     * NumberFormatException to the caller.
     */
    public int getGuiZhuLevel() {
        if (TextUtils.isEmpty(guizhu)) {
            return 0;
        }
        return Integer.valueOf(guizhu);
    }

    /**
     * An empty or null city shows the privacy placeholder text.
     */
    public String getHometown_city() {
        if (StringUtil.isEmptyOrNull(hometown_city)) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        return hometown_city;
    }

    /**
     * An empty or null income shows the privacy placeholder text.
     */
    public String getIncome() {
        if (StringUtil.isEmptyOrNull(income)) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        return income;
    }

    /**
     * Only null is defaulted, and "100%" is stored back into the field; an empty string is
     * returned as is.
     */
    public String getOnetoone_success_percent() {
        if (onetoone_success_percent == null) {
            onetoone_success_percent = "100%";
        }
        return onetoone_success_percent;
    }

    /**
     * "0", "1" and any unrecognised value give the not-verified text; "2" means in progress, "3"
     * verified and "4" failed.
     */
    public String getPverify_Txt(Resources res) {
        if ("0".equals(beibei_verify) || "1".equals(beibei_verify)) {
            return res.getString(R.string.Verify_txt_null);
        } else if ("2".equals(beibei_verify)) {
            return res.getString(R.string.Verify_txt_ing);
        } else if ("3".equals(beibei_verify)) {
            return res.getString(R.string.Verify_txt_ok);
        } else if ("4".equals(beibei_verify)) {
            return res.getString(R.string.Verify_txt_fail);
        }
        return res.getString(R.string.Verify_txt_null);
    }

    /**
     * A value that is only the unit, such as "cm" or " CM ", counts as unset and gives the privacy
     * text.
     */
    public String getShenGao() {
        if (StringUtil.isEmptyOrNull(shengao) || shengao.trim().equalsIgnoreCase("cm")) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        return shengao;
    }

    /**
     * Writes "0" back into shop_age when it is empty or null.
     */
    public String getShopAge() {
        if (StringUtil.isEmptyOrNull(shop_age)) {
            shop_age = "0";
        }
        return shop_age;
    }

    /**
     * A value that is only the unit, such as "kg" or " KG ", counts as unset and gives the privacy
     * text.
     */
    public String getTiZhong() {
        if (StringUtil.isEmptyOrNull(tizhong) || tizhong.trim().equalsIgnoreCase("kg")) {
            return App.getApp().getResources().getString(R.string.user_profile_baomi);
        }
        return tizhong;
    }

    /**
     * A null or non-numeric total_time gives 0.
     */
    public long getTotalTime() {
        try {
            return Long.valueOf(total_time);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Prefers id and falls back to userid whenever id is empty or null; userid is returned
     * unchecked and may itself be null.
     */
    public String getUserId() {
        if (StringUtil.isEmptyOrNull(id)) {
            return userid;
        }
        return id;
    }

    // player 为 3/4 时按 playerpass 区分是否已通过：3/4 通过，5/6 未通过
    public int getUserRole() {
        if ("3".equals(player)) {
            if ("1".equals(playerpass)) {
                return 3;
            }
            return 5;
        }
        if ("4".equals(player)) {
            if ("1".equals(playerpass)) {
                return 4;
            }
            return 6;
        }
        if ("2".equals(player)) {
            return 2;
        }
        if ("1".equals(player)) {
            return 1;
        }
        return 0;
    }

    /**
     * "0", "1" and any unrecognised person_verify value give the not-verified text; "2" means in
     * progress, "3" verified and "4" failed.
     */
    public String getVerify_Txt(Resources res) {
        if ("0".equals(person_verify) || "1".equals(person_verify)) {
            return res.getString(R.string.Verify_txt_null);
        } else if ("2".equals(person_verify)) {
            return res.getString(R.string.Verify_txt_ing);
        } else if ("3".equals(person_verify)) {
            return res.getString(R.string.Verify_txt_ok);
        } else if ("4".equals(person_verify)) {
            return res.getString(R.string.Verify_txt_fail);
        }
        return res.getString(R.string.Verify_txt_null);
    }

    /**
     * Any non-empty groupid marks this entry as a chat group.
     */
    public boolean isChatGroup() {
        return !StringUtil.isEmptyOrNull(groupid);
    }

    // 价格无法解析时按免费处理
    public boolean isCourseFree() {
        try {
            return Float.valueOf(price) == 0f;
        } catch (Exception e) {
            return true;
        }
    }

    public boolean isFollow() {
        return "1".equals(is_follow);
    }

    /**
     * The null and empty check comes first because equals is called on is_friend itself.
     */
    public boolean isFriend() {
        return !StringUtil.isEmptyOrNull(is_friend) && is_friend.equals("1");
    }

    public boolean isInXuanJueRoom() {
        return "1".equals(in_room);
    }

    public boolean isLiving() {
        return "1".equals(isshow);
    }

    /**
     * True for player "3" whether or not playerpass is "1", so it covers both role 3 and role 5
     * from getUserRole.
     */
    public boolean isMetter() {
        return "3".equals(player);
    }

    public boolean isMingJia() {
        return "2".equals(player);
    }

    public boolean isOTOOn() {
        return "1".equals(onetoone_open);
    }

    /**
     * Only oto_status "0" gives true; null or any other value gives false.
     */
    public boolean isOtoFree() {
        return "0".equals(oto_status);
    }

    public boolean isPVerified() {
        return "3".equals(beibei_verify);
    }

    public boolean isPVerifing() {
        return "2".equals(beibei_verify);
    }

    public boolean isVerified() {
        return "3".equals(person_verify);
    }

    public boolean isVerifing() {
        return "2".equals(person_verify);
    }

    /**
     * Only the exact "0" counts, although getUserRole also returns 0 for unknown player values.
     */
    public boolean isVisitor() {
        return "0".equals(player);
    }

    public boolean isYinShenOn() {
        return "1".equals(yinshen);
    }

    // getUserRole 的反向映射，得到 player 值
    public static String genUserRole(int role) {
        if (3 == role) {
            return "3";
        }
        if (5 == role) {
            return "3";
        }
        if (4 == role) {
            return "4";
        }
        if (6 == role) {
            return "4";
        }
        if (2 == role) {
            return "2";
        }
        return "1";
    }
}
