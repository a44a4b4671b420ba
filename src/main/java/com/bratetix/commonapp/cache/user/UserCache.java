/*
 * Keeps the signed-in user's profile as one process-wide instance and stores it as JSON in the
 * private SharedPreferences file "USERCACHE", under a key of the same name. getInstance creates
 * that instance and captures the Application, and the storage methods need that Application.
 * saveCache writes only the @Expose fields through Gson and makes the passed object the shared
 * instance. getCache hands back the in-memory instance while validUser accepts it, and otherwise
 * rebuilds it from the stored JSON. Most other methods turn the string-coded server fields into
 * flags, numbers or localized text, and several fall back to 0 or a default text when a value is
 * empty or not numeric.
 */
package com.bratetix.commonapp.cache.user;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.pojo.user.WXOAuth;
import com.bratetix.commonapp.pojo.user.YingXiang;
import com.bratetix.commonapp.util.HttpHelper;

import java.io.Serializable;
import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.StringUtil;

public class UserCache implements Serializable {
    /**
     * The shared instance is created by getInstance and replaced by saveCache and getCache, so a
     * reference a caller held earlier can stop being the current one.
     */
    private static UserCache mUser;
    /**
     * Set only inside getInstance; saveCache, getCache and canExitFromRecommentPage read it, so
     * getInstance has to run before any of them.
     */
    private static Application mApp;

    @Expose
    public ArrayList<YingXiang> yinxiang;
    @Expose
    public String video_cover;
    @Expose
    public String video_name;
    @Expose
    public String video_intro;
    @Expose
    public String chatbalance;
    @Expose
    public String gamemoney;
    @Expose
    public int user_role;
    @Expose
    public String tuijianrentip;
    @Expose
    public String tuijianren;
    @Expose
    public String red_dot;
    @Expose
    public String qr_code;
    @Expose
    public String qr_link;
    @Expose
    public String anchor_rank_id;
    @Expose
    public String rank_id;
    @Expose
    public String company_name;
    @Expose
    public String company_id;
    @Expose
    public String company_verify; // 企业认证 0 未认证 1 未通过 2申请中  3通过
    @Expose
    public String userid;
    @Expose
    public String usernumber;
    @Expose
    public String token;
    @Expose
    public String nickname;
    @Expose
    public String age;
    @Expose
    public String diamondmoney;
    @Expose
    public String exp;
    @Expose
    public String viplevel;
    @Expose
    public String vip_util;
    @Expose
    public String tizhong;
    @Expose
    public String shengao;
    @Expose
    public String emotion;
    @Expose
    public String hello_text;
    @Expose
    public String constellation; //星座:1=白羊座,2=金牛座,3=双子座,4=巨蟹座,5=狮子座,6=处女座,7=天秤座,8=天蝎座,9=射手座,10=摩羯座,11=水瓶座,12=双鱼座
    @Expose
    public String character;
    @Expose
    public String hobby; //爱好
    @Expose
    public String summary; //个人简介
    @Expose
    public String school; //学校
    @Expose
    public String job; //职位
    @Expose
    public String person_verify; //实名是否认证 0 未认证 1 未通过 2申请中  3通过
    @Expose
    public String person_verify2; // 0 未认证 1 未通过 2申请中  3通过
    @Expose
    public String imstatus;
    @Expose
    public boolean isyinshen;
    @Expose
    public boolean ispushon;
    @Expose
    public String isrootuser;
    @Expose
    public String wannenghuitoken;
    @Expose
    public String guizhu;
    @Expose
    public String guizhu_vailddate;

    @Expose
    public boolean isotoon;
    @Expose
    public String otoprice;

    @Expose
    public String shoufei_price;
    @Expose
    public String shoufei_time_price;
    @Expose
    public String shoufei_type;
    @Expose
    public String otovoiceprice;


    @Expose
    public String hometown_province;
    @Expose
    public String hometown_city;

    @Expose
    public String pass3;
    @Expose
    public boolean isprivateon;

    @Expose
    public String player;   //0 游客 1家长 2老师 4企业
    @Expose
    public String playerpass;

    @Expose
    public String fans_num;
    @Expose
    public String follow_num;
    @Expose
    public String haoyou_num;
    @Expose
    public String video_num;
    @Expose
    public String photo_num;
    @Expose
    public ArrayList<String> photo_pics;
    @Expose
    public String update_avatar_time;

    @Expose
    public String gender;
    @Expose
    public String birthday;

    @Expose
    public String im_free;
    @Expose
    public String chat_top;
    @Expose
    public String totalpoint;
    @Expose
    public String point;
    @Expose
    public String chatpoint;
    @Expose
    public String nengliang;

    @Expose
    public WXOAuth wxOAuth;

    @Expose
    public String logintype;
    @Expose
    public String bindmobile;

    @Expose
    public String balance; //余额
    @Expose
    public String balance2;
    @Expose
    public String income; //收入


    @Expose
    public String total_send_gift;
    @Expose
    public String friend_cost;
    @Expose
    public String teacher_verify;
    @Expose
    public String teacher_id;
    @Expose
    public String unique_id;
    /**
     * Gson builds the object through the implicit no-arg constructor, so this true default
     * survives loading stored JSON that lacks the key; the same holds for isgift_ani_on.
     */
    @Expose
    public boolean isLocationOn = true;

    @Expose
    public boolean is_no_play;

    @Expose
    public String live_banner;

    @Expose
    public String push_video_add;

    @Expose
    public boolean isgift_ani_on = true;

    @Expose
    public String radio_intro;
    @Expose
    public String radio_time;

    @Expose
    public boolean totalrank_show;

    @Expose
    public String cacheKaiboTitle;

    @Expose
    public boolean isprotecton;

    @Expose
    public long last4GTipTime;

    public boolean isValied = false;

    /**
     * Lazily creates the instance and the Application reference, and never reloads stored data;
     * callers who want the saved profile go on to call getCache.
     */
    public static UserCache getInstance() {
        if (mUser == null) {
            mUser = new UserCache();
        }
        if (mApp == null) {
            mApp = App.getApp();
        }
        return mUser;
    }

    public boolean canExitFromRecommentPage() {// 是否可以退出推荐页面
        // Returns false only when the ConfigCache flag forceTuiJianRen is set, and true otherwise.
        ConfigCache cache = ConfigCache.getCache(mApp);
        boolean force = cache.forceTuiJianRen();
        if (force) {
            return false;
        }
        return true;
    }

    public int getAgoraUid() {
        try {
            // Any parse failure falls back to 0, including null, non-digits or a number beyond int
            // range, so callers never get an exception here.
            return Integer.valueOf(usernumber);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isTeacher() {// 老师
        return "2".equals(player);
    }

    public boolean isVisitor() {// 游客
        return "0".equals(player);
    }

    public boolean isParent() {// 家长
        return "1".equals(player);
    }

    public boolean isCompany() {
        return "4".equals(player);
    }

    public boolean isQyVerifing() {// 企业认证中
        if ("2".equals(company_verify)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isQyVerified() {// 企业已认证
        if ("3".equals(company_verify)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isTeacherVerifing() {// 老师认证中
        if ("2".equals(teacher_verify)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isTeacherVerified() {// 老师已认证
        if ("3".equals(teacher_verify)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isRootUser() {
        // Either condition is enough: usernumber equal to "10000", or isrootuser equal to "1".
        if ("10000".equals(usernumber)) {
            return true;
        }
        if ("1".equals(isrootuser)) {
            return true;
        }
        return false;
    }

    public boolean isVerifing() {// 个人认证中
        if ("2".equals(person_verify)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isVerified() {// 个人已认证
        if ("3".equals(person_verify)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isNoPlay() {
        return is_no_play;
    }

    /**
     * Reads person_verify2, while isVerifing reads person_verify; the two fields track separate
     * statuses that share the same code values.
     */
    public boolean isPVerifing() {// 个人认证中
        if ("2".equals(person_verify2)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isPVerified() {// 个人已认证
        if ("3".equals(person_verify2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Derived only from player and playerpass and ignores the user_role field: player "4" with
     * playerpass "1" gives 4, player "4" with any other playerpass gives 6, and every other player
     * gives 0.
     */
    public int getUserRole() {
        if ("4".equals(player)) {
            if ("1".equals(playerpass)) {
                return 4;
            }
            return 6;
        } else {
            return 0;
        }
    }

    public boolean needChooseRole() {
        // Returns false for any user_role from 1 to 6 and true for anything else; the default 0
        // from a profile that lacks the field gives true.
        if (5 == user_role) {
            return false;
        }
        if (6 == user_role) {
            return false;
        }
        if (3 == user_role) {
            return false;
        }
        if (4 == user_role) {
            return false;
        }
        if (2 == user_role) {
            return false;
        }
        if (1 == user_role) {
            return false;
        }
        return true;
    }

    public boolean isMingJia() {
        return 2 == user_role;
    }

    public boolean isMetter() {
        return 3 == user_role || 5 == user_role;
    }

    public boolean isSearchVip() {
        int guizhu = getGuiZhuLevel();
        return guizhu > 0;
    }

    public int getGuiZhuLevel() {
        // Empty or null gives 0, but any other value goes straight to Integer.valueOf, and a
        // NumberFormatException from it reaches the caller and isSearchVip.
        if (StringUtil.isEmptyOrNull(guizhu)) {
            return 0;
        }
        return Integer.valueOf(guizhu);
    }

    public String getVideo_num() {
        // Writes "0" back into the field, so later direct reads of video_num also see "0";
        // getPhoto_num does the same for photo_num.
        if (StringUtil.isEmptyOrNull(video_num)) {
            video_num = "0";
        }
        return video_num;
    }

    public String getPhoto_num() {
        if (StringUtil.isEmptyOrNull(photo_num)) {
            photo_num = "0";
        }
        return photo_num;
    }

    public boolean isVip() {
        // Whenever vip_util holds a positive number of seconds, the expiry alone decides the
        // result and viplevel is ignored. For example, vip_util "5" gives 5000 ms, which is
        // already in the past, so the result is false even if viplevel is "3".
        long vip_time = getVipTimeUtilMS(); //VIP时间优先判断
        if (vip_time > 0) {
            return (vip_time - DateUtil.getCurrentMS()) > 0;
        }
        boolean isVip;
        try {
            isVip = Integer.valueOf(viplevel) > 0;
        } catch (Exception e) {
            isVip = false;
        }
        return isVip;
    }

    public long getVipTimeUtilMS() {
        try {
            // vip_util holds seconds and is scaled to milliseconds; a null or non-numeric value
            // returns 0, which makes isVip fall back to viplevel.
            return Long.valueOf(vip_util) * 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean hasTeacher() { //是否有老师
        // A teacher is present only when teacher_id is non-empty and not "0".
        return !StringUtil.isEmptyOrNull(teacher_id) && !"0".equals(teacher_id);
    }

    public String getHeight() {
        // An empty or null value is shown as the fixed text "保密" and is not loaded from resources;
        // getWeight does the same for tizhong.
        if (StringUtil.isEmptyOrNull(shengao)) {
            return "保密";
        } else {
            return shengao;
        }
    }

    public String getWeight() {
        if (StringUtil.isEmptyOrNull(tizhong)) {
            return "保密";
        } else {
            return tizhong;
        }
    }

    public String getConstellation() {
        // Codes "1" to "12" map to the Constellation_txt_1 to Constellation_txt_12 string
        // resources of the app's Application. Any other value is returned unchanged, so a null
        // field returns null.
        if ("1".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_1);
        } else if ("2".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_2);
        } else if ("3".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_3);
        } else if ("4".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_4);
        } else if ("5".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_5);
        } else if ("6".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_6);
        } else if ("7".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_7);
        } else if ("8".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_8);
        } else if ("9".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_9);
        } else if ("10".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_10);
        } else if ("11".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_11);
        } else if ("12".equals(constellation)) {
            return App.getApp().getResources().getString(R.string.Constellation_txt_12);
        }

        return constellation;
    }


    public boolean tizhongContainUnit() {
        if (StringUtil.isEmptyOrNull(tizhong)) {
            return false;
        }
        // The match ignores case, so both "60KG" and "60kg" count as having a unit;
        // shengaoContainUnit checks "cm" the same way.
        if (tizhong.toLowerCase().contains("kg")) {
            return true;
        }
        return false;
    }

    public boolean shengaoContainUnit() {
        if (StringUtil.isEmptyOrNull(shengao)) {
            return false;
        }
        if (shengao.toLowerCase().contains("cm")) {
            return true;
        }
        return false;
    }

    public String getNoUnitTiZhong() {
        if (StringUtil.isEmptyOrNull(tizhong)) {
            return tizhong;
        }
        // The whole value is lowercased before "kg" is removed, so "70KG" becomes "70" and any
        // other letters come back in lower case; an empty or null value is returned as it is.
        return tizhong.toLowerCase().replace("kg", "");
    }

    public String getNoUnitShengGao() {
        if (StringUtil.isEmptyOrNull(shengao)) {
            return shengao;
        }
        return shengao.toLowerCase().replace("cm", "");
    }

    public String getFormatBirthDay() {
        try {
            // birthday goes to formatDate without the ×1000 applied to guizhu_vailddate and
            // vip_util. If it is not numeric, the raw text is returned, or "" when it is empty or
            // null.
            return DateUtil.formatDate(Long.valueOf(birthday), "yyyy-MM-dd");
        } catch (Exception e) {
            return StringUtil.isEmptyOrNull(birthday) ? "" : birthday;
        }
    }

    public boolean validUser() {
        // A user counts as valid only if token and userid are both non-empty and isValied is set;
        // a freshly created instance fails because isValied starts false.
        if (StringUtil.isEmptyOrNull(token)) {
            return false;
        }
        if (StringUtil.isEmptyOrNull(userid)) {
            return false;
        }
        return isValied;
    }

    public boolean hasGender() {
        // Only "1" or "0" count as a chosen gender; null, empty or any other code returns false.
        if ("1".equals(gender)) {
            return true;
        }
        if ("0".equals(gender)) {
            return true;
        }
        return false;
    }

    public boolean hasChatNum() {
        if (StringUtil.isEmptyOrNull(im_free)) {
            return false;
        }
        // The empty check guards only null and empty values; a non-numeric im_free still makes
        // Integer.valueOf throw to the caller.
        return Integer.valueOf(im_free) > 0;
    }

    public int getFavNumInt() {
        try {
            return Integer.valueOf(follow_num);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getGuiZhuDate() {
        if (StringUtil.isEmptyOrNull(guizhu_vailddate)) {
            return "--";
        }
        // guizhu_vailddate holds seconds and is scaled to milliseconds before it is formatted;
        // when it is empty the placeholder "--" is shown.
        return DateUtil.formatDate(Long.valueOf(guizhu_vailddate) * 1000, "yyyy-MM-dd");
    }


    public String getGuiZhuTime() {
        if (StringUtil.isEmptyOrNull(guizhu_vailddate)) {
            return "--";
        }

        long guizhu_time = Long.valueOf(guizhu_vailddate) * 1000;
        // Turns the millisecond gap into days. For example, an expiry exactly 172800 seconds after
        // DateUtil.getCurrentDayMS gives 172800000 / 1000 / 60 / 60 / 24 = 2.0, which is formatted
        // with the pattern "0"; a past expiry gives a negative number.
        float guizhu_cha = (guizhu_time - DateUtil.getCurrentDayMS()) / 1000f / 60 / 60 / 24;
        return StringUtil.formatDecimal(guizhu_cha, "0");
    }

    public void saveCache(UserCache user) {
        // Runs before the write, so the in-memory instance changes even if the write fails;
        // passing null clears the instance, and the next getInstance call creates an empty one.
        mUser = user;
        SharedPreferences sp = mApp.getSharedPreferences("USERCACHE", Context.MODE_PRIVATE);
        try {
            SharedPreferences.Editor edt = sp.edit();
            if (user == null) {
                // Logging out stores an empty string rather than removing the key, and getCache
                // treats an empty string as no saved user; the HttpHelper token is cleared at the
                // same time.
                edt.putString("USERCACHE", "");
                HttpHelper.getInstance(mApp).setToken("");
            } else {
                // Only @Expose fields are written, and isValied is not among them, so getCache has
                // to set it again after loading.
                edt.putString("USERCACHE", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(user));
            }
            // commit writes synchronously on the calling thread; any exception from the edit or
            // the serialization is swallowed, so a failed save goes unnoticed.
            edt.commit();
        } catch (Exception e) {
        }
    }

    public UserCache getCache() {
        // mUser must already exist from getInstance. A valid in-memory user returns at once
        // without touching storage, so changes to SharedPreferences made elsewhere are not picked
        // up.
        if (mUser.validUser()) {
            return mUser;
        } else {
            SharedPreferences sp = mApp.getSharedPreferences("USERCACHE", Context.MODE_PRIVATE);
            String json = sp.getString("USERCACHE", "");
            if (StringUtil.isEmptyOrNull(json)) {
                // With nothing stored, the current instance is kept but marked invalid, so
                // validUser on it returns false.
                mUser.isValied = false;
                return mUser;
            }
            try {
                mUser = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, UserCache.class);
                // A successful parse marks the new instance valid even if token or userid are
                // missing, because validUser still checks those two fields.
                mUser.isValied = true;

            } catch (Exception e) {
                // Runs only when parsing fails; mUser then still points to the previous instance,
                // which gets marked invalid.
                mUser.isValied = false;
            }
        }
        return mUser;
    }

    public String getDsVerify_Txt(Resources res) {
        // Until person_verify2 is "3" the result is the mergeauth_hint3 prompt; after that, the
        // isMingJia role chooses between the ok and null texts. getHyVerify_Txt follows the same
        // pattern with isMetter.
        if (!"3".equals(person_verify2)) {
            return res.getString(R.string.mergeauth_hint3);
        } else {
            if (isMingJia()) {
                return res.getString(R.string.Verify_txt_ok);
            } else {
                return res.getString(R.string.Verify_txt_null);
            }
        }
    }

    public String getHyVerify_Txt(Resources res) {
        if (!"3".equals(person_verify2)) {
            return res.getString(R.string.mergeauth_hint3);
        } else {
            if (isMetter()) {
                return res.getString(R.string.Verify_txt_ok);
            } else {
                return res.getString(R.string.Verify_txt_null);
            }
        }
    }

    public String getPverify_Txt(Resources res) {
        // The person_verify2 status is shown only once person_verify is "3"; otherwise the
        // mergeauth_hint2 prompt is returned.
        if (!"3".equals(person_verify)) {
            return res.getString(R.string.mergeauth_hint2);
        } else {
            if ("0".equals(person_verify2) || "1".equals(person_verify2)) {
                return res.getString(R.string.Verify_txt_null);
            } else if ("2".equals(person_verify2)) {
                return res.getString(R.string.Verify_txt_ing);
            } else if ("3".equals(person_verify2)) {
                return res.getString(R.string.Verify_txt_ok);
            } else if ("4".equals(person_verify2)) {
                return res.getString(R.string.Verify_txt_fail);
            } else {
                return res.getString(R.string.Verify_txt_null);
            }
        }

    }


    public String getJobVerify_Txt(Resources res) {
        // Having any non-empty job is enough for the ok text; job itself has no status code.
        if (!StringUtil.isEmptyOrNull(job)) {
            return res.getString(R.string.Verify_txt_ok);
        }
        return res.getString(R.string.Verify_txt_null);
    }

    public String getTeacherVerify_Txt(Resources res) {
        // The status mapping is "0" or "1" to null, "2" to in progress, "3" to ok and "4" to fail,
        // and any other value, including null, falls back to the null text; the company and person
        // methods below use the same mapping.
        if ("0".equals(teacher_verify) || "1".equals(teacher_verify)) {
            return res.getString(R.string.Verify_txt_null);
        } else if ("2".equals(teacher_verify)) {
            return res.getString(R.string.Verify_txt_ing);
        } else if ("3".equals(teacher_verify)) {
            return res.getString(R.string.Verify_txt_ok);
        } else if ("4".equals(teacher_verify)) {
            return res.getString(R.string.Verify_txt_fail);
        } else {
            return res.getString(R.string.Verify_txt_null);
        }
    }

    public String getQiYeVerify_Txt(Resources res) {
        if ("0".equals(company_verify) || "1".equals(company_verify)) {
            return res.getString(R.string.Verify_txt_null);
        } else if ("2".equals(company_verify)) {
            return res.getString(R.string.Verify_txt_ing);
        } else if ("3".equals(company_verify)) {
            return res.getString(R.string.Verify_txt_ok);
        } else if ("4".equals(company_verify)) {
            return res.getString(R.string.Verify_txt_fail);
        } else {
            return res.getString(R.string.Verify_txt_null);
        }
    }

    public String getVerify_Txt(Resources res) {
        if ("0".equals(person_verify) || "1".equals(person_verify)) {
            return res.getString(R.string.Verify_txt_null);
        } else if ("2".equals(person_verify)) {
            return res.getString(R.string.Verify_txt_ing);
        } else if ("3".equals(person_verify)) {
            return res.getString(R.string.Verify_txt_ok);
        } else if ("4".equals(person_verify)) {
            return res.getString(R.string.Verify_txt_fail);
        } else {
            return res.getString(R.string.Verify_txt_null);
        }
    }

    public void notify4GTipTime() {
        last4GTipTime = DateUtil.getCurrentMS();
        // Saving this object also makes it the shared instance and writes the whole profile, not
        // only the timestamp.
        saveCache(this);
    }

    public boolean shouldShow4GTip() {
        // The gap is 1000 × 60 × 30 = 1,800,000 ms, which is 30 minutes. last4GTipTime starts at
        // 0, so before any notify4GTipTime call the result is true.
        return DateUtil.getCurrentMS() - last4GTipTime > 1000 * 60 * 30;
    }

    public boolean noTuiJianRen() {
        try {
            // Returns true when tuijianren parses to a number of 0 or less, and false when it is
            // empty, null or not numeric.
            return Long.valueOf(tuijianren) <= 0;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean shouldShowRecommendPage() {//是否应该显示推荐人界面
        // The page is shown only when tuijianrentip is "1" and tuijianren is empty or null; a
        // tuijianren of "0" is not empty, so it keeps the page hidden here even though
        // noTuiJianRen returns true for it.
        return "1".equals(tuijianrentip) && StringUtil.isEmptyOrNull(tuijianren);
    }

    public boolean showRedDot() {
        // Only the exact value "1" turns the dot on; the empty check comes first, so a null
        // red_dot returns false without calling equals on it.
        return !StringUtil.isEmptyOrNull(red_dot) && red_dot.equals("1");
    }
}
