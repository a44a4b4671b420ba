/*
 * Describes one entry of a personal function list: a tag compared with the constants below, plus
 * name, icon, url, a spacing code and an update stamp. getLinespace turns the spacing code into a
 * pixel offset taken from dimension resources. needShowRed compares this item's update stamp with
 * the last stamp PersonalFunCache holds for the item to decide whether a red dot is shown. Most
 * other members are plain accessors over the public fields.
 */
package com.bratetix.commonapp.pojo.personalfunction;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.function.PersonalFunCache;

import java.io.Serializable;

import lib.util.StringUtil;

public class FunctionItem implements Serializable {
    /**
     * Tag values to compare with the tag field; each entry's behaviour is picked by matching its
     * tag against one of these strings.
     */
    public static final String TAG_SHOUFEI_EDIT = "roompaymode";

    public static final String TAG_SETPWD = "setpwd";
    public static final String TAG_SETTING = "setting";

    public static final String TAG_ZW_AUDIT = "audit_zw";

    public static final String TAG_DY_COLLECT = "dynamic_collect";

    public static final String TAG_ADLIST = "adlist";

    public static final String TAG_GAMEROOM = "gameroom";

    public static final String TAG_BINDMOBILE = "bindmobile";
    public static final String TAG_BINDWX = "bindweixin";
    public static final String TAG_ATTENTION = "attention";
    public static final String TAG_CONTRIBUTION = "contribution";
    public static final String TAG_CLAN = "clan";
    public static final String TAG_MYFAV = "myfav";
    public static final String TAG_OTO_RECORD = "callRecords";
    public static final String TAG_BALANCERECORD = "balancerecord";
    public static final String TAG_CHECK_PLAYER = "check_player";
    public static final String TAG_ORDER_VOICE = "voice_order";

    //我发布的
    public static final String MY_PUBLISH = "publish";
    public static final String MY_METTING = "meeting";

    //我的粉团
    public static final String MY_ORGANIZATION = "myjoin";
    //消息
    public static final String TAG_MSG = "message";
    //短视频
    public static final String TAG_LITTLEVIDEO ="playlet";

    public static final String TAG_VIDEO_LIKE = "video_fav";

    public static final String TAG_OTO_STATUS = "model";


    public static final String TAG_PRICE_SET = "price_set";

    public static final String TAG_SKILL_EDIT = "skilledit";
    /**
     * 0钱包
     */
    public static final String TAG_WDJB = "account";
    /**
     * 1等级
     */
    public static final String TAG_WDDJ = "level";
    /**
     * 2个人认证
     */
    public static final String TAG_SFRZ = "authentication";
    /**
     * 我的道具
     */
    public static final String TAG_MYDAOJU = "prop";

    public static final String TAG_TALENT = "talent";
    /**
     * 3我的推广
     */
    public static final String TAG_WDTG = "promotion";

    /**
     * 帮助
     */
    public static final String TAG_HELP = "help";
    /**
     * 5邀请好友
     */
    public static final String TAG_INVITE = "invite";
    /**
     * tuijianren邀请列表
     */
    public static final String TAG_INVITED_USERS = "nvitedusers";

    public static final String TAG_SENDDETAIL = "diamond";

    public static final String TAG_LAN_V_AUTH = "lan_v";

    /**
     * 8我的动态
     */
    public static final String TAG_WDFB = "release";
    /**
     * 意见反馈
     */
    public static final String TAG_FEEDBACK = "feedback";

    public static final String TAG_VIDEOTOP = "videotop";

    public static final String TAG_VIP = "vip";
    /**
     * 内部网页
     */
    public static final String TAG_LCWEB = "webview";
    /**
     * 系统浏览器
     */
    public static final String TAG_SYSWEB = "browser";
    /**
     * 流水记录
     */
    public static final String TAG_RECORD = "myrecord";
    /**
     * 关于
     */
    public static final String TAG_ABOUT = "about";

    public static final String TAG_TUIJIANREN = "tuijianren";


    /*签到*/
    public static final String TAG_WDQD = "signin";
    /*靓号*/
    public static final String TAG_WDLH = "liang";
    /*开播*/
    public static final String TAG_KAIBO = "kaibo";
    /*直播时长*/
    public static final String TAG_ZBSC = "livetime";
    /*收益*/
    public static final String TAG_WDSY = "income";
    /*我的车*/
    public static final String TAG_WDZJ = "car";
    /*道具商城*/
    public static final String TAG_DJSC = "propmall";
    /*商家认证*/
    public static final String TAG_SJRZ = "merchantscertification";

    public static final String TAG_DRRZ = "personalcertification";

    /*我的任务*/
    public static final String TAG_WDRW = "task";

    /*我的二维码*/
    public static final String TAG_MY_QRCODE = "qrcode";

    public static final String TAG_MGIRL = "mgirl";

    /*合并认证详情页*/
    public static final String TAG_MERGE_AUTH = "merge_auth";



    public String url;//接口
    public String name;
    public String tag;

    public String icon;

    public String linespace;//1和2对应不同的间距

    public String update_time; //有新的会显示小红点

    /**
     * Not read by any method in this class.
     */
    public int submitTipType;

    public String getIcon() {
        return icon;
    }

    /**
     * Parses linespace and keeps 1 when it is null or not a number. A value of 1 maps to the first
     * spacing dimension and any value of 2 or more maps to the second. Zero or a negative number
     * is returned unchanged as a pixel count, so "0" gives 0 and "-3" gives -3.
     */
    public int getLinespace() {
        int value = 1;
        // Parse failures are swallowed, so a bad or missing value falls back to the first spacing.
        try {
            value = Integer.valueOf(linespace);
        } catch (Exception e) {
        }
        if (value == 1) {
            return App.getApp().getResources().getDimensionPixelOffset(R.dimen.dimen_personal_line_space_1);
        } else if (value >= 2) {
            return App.getApp().getResources().getDimensionPixelOffset(R.dimen.dimen_personal_line_space_2);
        }
        return value;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Shows the dot only when update_time parses as a long strictly greater than the stamp cached
     * for this item. For example, 1700 against a cached 1600 gives true, while equal stamps give
     * false. An empty or non-numeric update_time, or any exception from the cache lookup, gives
     * false.
     */
    public boolean needShowRed() {
        if (StringUtil.isEmptyOrNull(update_time)) {
            return false;
        }
        try {
            long updateTime = Long.valueOf(update_time);
            long curUpTime = PersonalFunCache.getUpTime(App.getApp(), this);
            if (updateTime > curUpTime) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }
}
