/*
 * Sends user-related requests to the server and turns the user profile it gets back into local
 * cache state. Each public action builds a request from its arguments and sends it through the
 * shared HttpHelper to a path under ApiUrls.apiBaseUrl, passing a callback built with this manager
 * so the callback can reach its fields. Many actions first create a reusable event or data object
 * once, then stamp it with hashCodeValue and the target id before each request. Call
 * setHashCodeValue first, or these objects carry 0. applyUserToCache copies a server User into the
 * price, text, push-parameter and user caches, then posts NotifyUserData on EventBus. The activity
 * field holds the last activity passed to a method; showSkillDialog and submitSpecialInfo depend
 * on it.
 */
package com.bratetix.commonapp.module.user;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.ToastHelper;
import com.bratetix.commonapp.module.home.event.BindTeacherEvent;
import com.bratetix.commonapp.module.identy.event.BindBankEvent;
import com.bratetix.commonapp.module.identy.merge.AuthStatusData;
import com.bratetix.commonapp.module.identy.merge.assist.GetInviteInfoEvent;
import com.bratetix.commonapp.module.identy.merge.assist.PostInviteInfoEvent;
import com.bratetix.commonapp.module.identy.merge.auth.SpecialSubmitData;
import com.bratetix.commonapp.module.login.protect.ProtectValiResult;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.chat.event.LaHeiPersonEvent;
import com.bratetix.commonapp.module.oto.user.SlideUserStatus;
import com.bratetix.commonapp.module.personalfunc.shangjia.ShangJiaInfoParam;
import com.bratetix.commonapp.module.room.extra.pk.PKLevelData;
import com.bratetix.commonapp.module.user.dialog.SayHelloDialog;
import com.bratetix.commonapp.module.user.skill.mineedit.up.UpSkillParams;
import com.bratetix.commonapp.module.user.view.UserOnMicData;
import com.bratetix.commonapp.module.user.view.UserStatusData;
import com.bratetix.commonapp.pojo.user.Oauths;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.WXOAuth;
import com.bratetix.commonapp.pojo.user.videovoice.VideoVoiceData;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.HttpHelper.RequestParams;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.db.table.FollowTable;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

/**
 * Extends ToastHelper, which is where showToastShort comes from. One instance keeps one of each
 * reusable event object, so a second call of the same kind overwrites the id and hashCode that the
 * first call set.
 */
public class UserActionManager extends ToastHelper {
    /**
     * loadUserStatusCheck sends its request while retryCount is 0 through 3. At 4 it resets the
     * counter to 0 and sends nothing.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Set by most methods that take a BaseActivity, and reused later by showSkillDialog and
     * submitSpecialInfo. voteForUser fills it from the activity stack when it is still null.
     */
    BaseActivity activity;
    /**
     * Copied into the hashCode field of each reusable event object when its request is sent. It
     * stays 0 until setHashCodeValue is called.
     */
    private int hashCodeValue;
    /**
     * 查看用户信息的user
     */
    OtherUserData otherUserData;

    UserStatusData userStatusData;
    ProtectValiResult protectValidResult;
    Application application;

    UserOnMicData userOnMicData;
    LaHeiPersonEvent laHeiPersonEvent;
    /**
     * Created once in the constructor and reused by applyUserToCache for every post. The static
     * checkUserValid makes its own instance instead.
     */
    private NotifyUserData notifyUserData;
    /**
     * Created on first use by saveFollowLocal or removeFollowLocal.
     */
    private MessageManager followManager;
    UserOtoInfoData userOtoInfoData;
    PKLevelData pkLevelData;

    BindTeacherEvent bindTeacherEvent;
    private UserVideoVoiceData userVideoVoiceData;
    SlideUserStatus slideUserStatus;

    PostInviteInfoEvent postInviteInfoEvent;
    GetInviteInfoEvent getInviteInfoEvent;
    private ShangJiaInfoParam shangJiaInfo;

    AuthStatusData authStatusData;
    /**
     * Written by buildSaveParams on every save, including with an empty value. Read by
     * applyUserToCache as a fallback when the server returns no tuijianren.
     */
    String recommender;
    private SayHelloDialog dialog;
    SpecialSubmitData specialSubmitData;
    BindBankEvent bindBankEvent;

    /**
     * submitSpecialInfo sets it to a resource string before showing progress. applyShoper sets it
     * to its own argument instead.
     */
    String progressTip;//申请认证时需要用到吧
    int retryCount = 0;

    /**
     * Only the application and notifyUserData are set here. Every other holder object is created
     * on first use.
     */
    public UserActionManager(Application application) {
        this.application = application;
        this.notifyUserData = new NotifyUserData();
    }

    //保存本地关注数据
    final void saveFollowLocal(String userid) {
        // Created here on first use rather than in the constructor.
        if (followManager == null) {
            followManager = new MessageManager(application);
        }
        // Only userid is filled, so the local table entry is keyed by that alone.
        FollowTable followTable = new com.bratetix.smack.db.table.FollowTable();
        followTable.userid = userid;
        followManager.addFollowIfAbsent(followTable);
    }

    /**
     * Mirrors saveFollowLocal: it builds an entry with only the userid and hands it to the same
     * MessageManager for removal.
     */
    final void removeFollowLocal(String userid) {
        if (followManager == null) {
            followManager = new MessageManager(application);
        }
        com.bratetix.smack.db.table.FollowTable followTable = new com.bratetix.smack.db.table.FollowTable();
        followTable.userid = userid;
        followManager.removeFollow(followTable);
    }

    /**
     * The path id is fixed at 0 and the target is sent as the usernumber parameter, the same
     * pattern followByUserNumber uses.
     */
    public void unfollowByNumber(BaseActivity activity, String usernumber) {
        this.activity = activity;
        RequestParam requestParams = new RequestParams();
        requestParams.put("usernumber", usernumber);
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/unfollow/0?", requestParams, new UnfollowByNumberCallback(this, usernumber));
    }

    /**
     * Sends the entered code and remembers the activity for the callback.
     */
    public void validateProtectCode(BaseActivity activity, String code) {
        this.activity = activity;
        RequestParam requestParams = new RequestParams();
        requestParams.put("code", code);
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/protect/vaildate?", requestParams, new ProtectValidateCallback(this));
    }

    /**
     * userid must be non-null, because equals is called on it. Blocking the cached current user
     * only shows the black_self_tip toast and sends nothing.
     */
    public void addToBlacklist(Activity activity, String userid) {
        if (userid.equals(UserCache.getInstance().getCache().userid)) {
            showToastShort(activity, R.string.black_self_tip);
            return;
        }
        // The event object is created the first time and reused; it names the user blocked now.
        if (laHeiPersonEvent == null) {
            laHeiPersonEvent = new LaHeiPersonEvent();
        }
        // The id is stamped on the shared event object before the request goes out.
        laHeiPersonEvent.userid = userid;
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        // The id travels in the path and no parameters are sent. The callback also receives the
        // calling Activity.
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/blacklist/add/" + userid + "?", null, new BlacklistAddCallback(this, activity));
    }

    /**
     * Records the requested userid on the reusable holder. updateVideoVoice later fills that same
     * holder with the response and posts it.
     */
    public void loadUserVideo(String userid) {
        if (userVideoVoiceData == null) {
            userVideoVoiceData = new UserVideoVoiceData();
        }
        userVideoVoiceData.userid = userid;
        RequestParam requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("method", "get");
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/person/video?", requestParams, new UserVideoCallback(this));
    }

    /**
     * Sent with a null callback, so nothing in this class reacts to the response.
     */
    public void setCity(String cityName) {
        RequestParam requestParams = new RequestParams();
        requestParams.put("city", cityName);
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/person/setCity?", requestParams, null);
    }

    /**
     * Sent with a null callback; the token goes out as device_token.
     */
    public void uploadDeviceToken(String token) {
        RequestParam requestParams = new RequestParams();
        requestParams.put("device_token", token);
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/device/token?", requestParams, null);

    }

    /**
     * Same as uploadDeviceToken, but with the fcm_token key and endpoint.
     */
    public void uploadFcmToken(String token) {
        RequestParam requestParams = new RequestParams();
        requestParams.put("fcm_token", token);
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/fcm/token?", requestParams, null);

    }

    /**
     * 通过EventBus发布UserQueryData，接收UserQueryData可以刷新界面
     */
    public static void requestUserQuery() {
        // A new instance is posted on each call, so subscribers can't tell one query from another
        // by the object.
        UserQueryData userQueryData = new UserQueryData();
        EventBus.getDefault().post(userQueryData);
    }

    /**
     * Delegates to followByUserNumber with no source.
     */
    @Deprecated
    public void followUser(BaseActivity activity, String usernumber) {
        followByUserNumber(activity, usernumber, null);
    }

    /**
     * this.activity is set before the empty check, so even an ignored call replaces the remembered
     * activity.
     */
    public void followByUserId(BaseActivity activity, String userid, String source) {
        this.activity = activity;

        // An empty or null id is dropped silently, with no toast and no request.
        if (StringUtil.isEmptyOrNull(userid)) {
            return;
        }

        // Compared against the cached userid. Following oneself shows User_tip_followself and
        // stops there.
        if (userid.equals(UserCache.getInstance().getCache().userid)) {
            activity.showToast(activity.getResources().getString(R.string.User_tip_followself));
            return;
        }

        RequestParam requestParams = new RequestParams();
        // source is optional and only added when it is non-empty.
        if (!StringUtil.isEmptyOrNull(source)) {
            requestParams.put("source", source);
        }
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/follow/" + userid + "?", requestParams, new FollowByIdCallback(this, userid));
    }

    /**
     * Same flow as followByUserId, but keyed by number: the self-check compares against the cached
     * usernumber, and the request goes to follow/0 with usernumber as a parameter.
     */
    @Deprecated
    public void followByUserNumber(BaseActivity activity, String usernumber, String source) {
        this.activity = activity;

        if (StringUtil.isEmptyOrNull(usernumber)) {
            return;
        }

        if (usernumber.equals(UserCache.getInstance().getCache().usernumber)) {
            activity.showToast(activity.getResources().getString(R.string.User_tip_followself));
            return;
        }

        RequestParam requestParams = new RequestParams();
        if (!StringUtil.isEmptyOrNull(source)) {
            requestParams.put("source", source);
        }
        requestParams.put("usernumber", usernumber);
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/follow/0?", requestParams, new FollowByNumberCallback(this, usernumber));
    }

    /**
     * userid must be non-null for the self-check. Reporting oneself shows report_self_tip and
     * sends nothing. reason is only sent when it is non-empty.
     */
    public void reportUser(BaseActivity activity, String userid, String reason) {
        this.activity = activity;

        if (userid.equals(UserCache.getInstance().getCache().userid)) {

            activity.showToast(activity.getResources().getString(R.string.report_self_tip));
            return;
        }

        RequestParam requestParams = new RequestParams();
        if (!StringUtil.isEmptyOrNull(reason)) {
            requestParams.put("reason", reason);
        }

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/report/person/" + userid + "?", requestParams, new ReportUserCallback(this));
    }


    /**
     * Stamps the userid on the reusable UserOnMicData before asking the server for that user's
     * on-mic status.
     */
    public void loadOnMicStatus(String userid) {
        if (userOnMicData == null) {
            userOnMicData = new UserOnMicData();
        }
        userOnMicData.userid = userid;
        RequestParam requestParams = new RequestParams();
        requestParams.put("userid", userid);
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/person/onmic?", requestParams, new OnMicStatusCallback(this));
    }

    /**
     * Takes effect for every request sent after this call that stamps a hashCode.
     */
    public void setHashCodeValue(int hashCodeValue) {
        this.hashCodeValue = hashCodeValue;
    }


    /**
     * 判断用户是否有效，如果有效且notify为true，会通过EventBus发出事件NotifyUserData
     *
     * @param notify 是否需要发送EventBus数据
     */
    public static boolean checkUserValid(Application application, boolean notify) {
        // Built fresh for each call, separate from the instance notifyUserData.
        NotifyUserData notifyUserData = new NotifyUserData();
        UserCache userCache = UserCache.getInstance().getCache();
        // Returns true whenever the cached user is valid. It posts the cache on EventBus only when
        // notify is also true; an invalid user returns false with no event.
        if (userCache.validUser()) {
            if (notify) {
                notifyUserData.userCache = userCache;
                EventBus.getDefault().post(notifyUserData);
            }
            return true;
        }
        return false;
    }

    /**
     * Stamps both hashCodeValue and the userid before the one-to-one status request goes out.
     */
    public void loadOneToOneStatus(String userid) {
        if (userOtoInfoData == null) {
            userOtoInfoData = new UserOtoInfoData();
        }
        userOtoInfoData.hashCode = hashCodeValue;
        userOtoInfoData.userid = userid;
        RequestParam requestParams = new RequestParams();
        requestParams.put("userid", userid);
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/onetoone/status?", requestParams, new OtoStatusCallback(this));
    }

    /**
     * A variant of reportUser that takes a plain Activity, sends no reason and shows its
     * self-report tip through showToastShort.
     */
    public void reportUserWithSelfCheck(Activity activity, String userid) {
        if (userid.equals(UserCache.getInstance().getCache().userid)) {
            showToastShort(activity, activity.getResources().getString(R.string.report_self_tip));
            return;
        }
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/report/person/" + userid + "?", null, new ReportUserActivityCallback(this, activity));
    }

    /**
     * Goes through submit rather than request. The cached token is added explicitly as a
     * parameter.
     */
    public void bindTeacher(Activity context, String usernumber) {
        if (bindTeacherEvent == null) {
            bindTeacherEvent = new BindTeacherEvent();
        }
        bindTeacherEvent.hashCode = hashCodeValue;
        RequestParam requestParams = new RequestParams();

        requestParams.put("usernumber", usernumber);
        requestParams.put("token", UserCache.getInstance().getCache().token);
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.submit(ApiUrls.apiBaseUrl + "v6/bind/teacher?", requestParams, new BindTeacherCallback(this, context));
    }

    /**
     * Nothing is sent unless checkUserValid reports a valid cached user. No event is posted here,
     * because notify is false.
     */
    public void loadUserStatusCheck() {
        if (!checkUserValid(application, false)) {
            return;
        }
        // retryCount is only checked and reset here. With retryCount at 4 the call returns after
        // resetting, so the next call sends again.
        if (retryCount > MAX_RETRY_COUNT) {
            retryCount = 0;
            return;
        }
        RequestParam requestParams = new RequestParams();
        requestParams.put("extraparam", "1");
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        // extraparam=1 asks for the fuller user record. The response goes to SelfUserInfoCallback.
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/users?", requestParams, new SelfUserInfoCallback(this));
    }

    /**
     * Sets usernumber and clears userid, so the shared holder names exactly one identifier for
     * this lookup.
     */
    public void loadOtherUserDetailByNumber(String usernumber, String roomnumber) {
        if (otherUserData == null) {
            otherUserData = new OtherUserData();
        }
        otherUserData.hashCode = hashCodeValue;
        otherUserData.userid = null;
        otherUserData.usernumber = usernumber;

        RequestParams requestParams = new RequestParams();
        // type=roomnumber is always sent on this path. roomnumber itself is added only when
        // non-empty.
        requestParams.put("type", "roomnumber");
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            requestParams.put("roomnumber", roomnumber);
        }
        // sendExtraRequest adds extraparam and picks UserDetailCallback, the same as the id-based
        // loader.
        sendExtraRequest(requestParams, ApiUrls.apiBaseUrl + "v6/users/detail/" + usernumber + "?");
    }

    /**
     * 获取用户的opentype状态
     */
    public void loadOpenType(String userid) {
        // Records the userid on the reusable UserStatusData before asking for that user's
        // opentype.
        if (userStatusData == null) {
            userStatusData = new UserStatusData();
        }
        userStatusData.userid = userid;
        RequestParam requestParams = new RequestParams();
        requestParams.put("userid", userid);
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/person/opentype?", requestParams, new OpenTypeCallback(this));
    }

    /**
     * The id travels in the path with no parameters. UnfollowCallback also receives the userid.
     */
    public void unfollowUser(BaseActivity activity, String userid) {
        this.activity = activity;

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/unfollow/" + userid + "?", null, new UnfollowCallback(this, userid));
    }

    /**
     * Unlike buildSaveParams, photo_pics is put even when empty, and it is the only field sent.
     */
    public void saveUserPhotos(BaseActivity activity, UserSaveParams params) {
        this.activity = activity;
        RequestParams requestParams = new RequestParams();
        requestParams.put("photo_pics", params.photo_pics);
        postUserSave(activity, requestParams);
    }

    /**
     * 更新用户缓存，获取到最新的用户信息，只需要调用这个方法，会通过EventBus发出NotifyUserData
     */
    void applyUserToCache(User user, boolean fromLogin) {
        // With an empty id, or a blocked user, the method builds an error holder and returns
        // before any cache is touched. No NotifyUserData is posted then.
        if (StringUtil.isEmptyOrNull(user.id)) {
            UserOutData userOutData = new UserOutData();
            userOutData.error("");
            return;
        }

        // Only the exact string "1" counts as blocked. The server message goes into the error
        // holder.
        if ("1".equals(user.isblock)) {
            UserOutData userOutData = new UserOutData();
            userOutData.error(user.getMsg());
            return;
        }
        //保存兑换比例
        PriceCache priceCache = PriceCache.getCache(application);
        priceCache.setDuihuan_bili(user.JF_XNB);
        PriceCache.saveCache(application, priceCache);
        //保存分享文字
        TxtCache txtCache = TxtCache.getCache(application);
        txtCache.room_share_title = user.room_share_name;

        txtCache.room_share_des = user.room_share_des;
        TxtCache.saveCache(application, txtCache);
        //本地推流参数
        PushParamCache pushParamCache = PushParamCache.getCache(application);
        pushParamCache.setPush_video_fps(user.push_video_fps);
        pushParamCache.setPush_video_IFrame(user.push_video_IFrame);
        pushParamCache.setPush_video_KBitrate_h(user.push_video_KBitrate_h);
        pushParamCache.setPush_video_KBitrate_l(user.push_video_KBitrate_l);
        pushParamCache.setPush_video_KBitrate_m(user.push_video_KBitrate_m);
        pushParamCache.setPush_video_w(user.push_video_w);

        PushParamCache.saveCache(application, pushParamCache);

        //保存用户缓存数据
        UserCache userCache = UserCache.getInstance().getCache();
        // When the server sends no switchs object, push notifications default to on. Otherwise
        // only push_on equal to "1" turns them on.
        if (user.switchs != null) {
            userCache.ispushon = "1".equals(user.switchs.push_on);
        } else {
            userCache.ispushon = true;
        }

        // A null or empty oauths list leaves bindmobile and wxOAuth as they were. Type "1" sets
        // bindmobile, type "4" replaces wxOAuth, other types are skipped, and a later entry of the
        // same type overwrites an earlier one.
        ArrayList<Oauths> oauthsList = user.oauths;
        if (oauthsList != null && oauthsList.size() != 0) {
            for (Oauths oauths : oauthsList) {
                if ("1".equals(oauths.type)) {
                    userCache.bindmobile = oauths.external_name;
                } else if ("4".equals(oauths.type)) {
                    WXOAuth wxOAuth = new WXOAuth();
                    // force equal to "1" marks the WeChat binding as changeable.
                    wxOAuth.canChange = "1".equals(oauths.force);
                    wxOAuth.nick = oauths.external_name;
                    userCache.wxOAuth = wxOAuth;
                }
            }
        }
        userCache.userid = user.id;
        userCache.update_avatar_time = user.update_avatar_time;
        userCache.usernumber = user.haoma;
        userCache.unique_id = user.unique_id;
        userCache.live_banner = user.live_banner;//直播封面
        userCache.nickname = user.nickname;
        userCache.summary = user.summary;
        userCache.age = user.age;
        userCache.gender = user.gender;
        userCache.emotion = user.emotion;
        userCache.rank_id = user.rank_id;

        userCache.anchor_rank_id = user.anchor_rank_id;
        userCache.fans_num = user.fans_num;
        userCache.haoyou_num = user.haoyou_num;
        userCache.photo_num = user.photo_num;

        userCache.video_num = user.video_num;
        userCache.hometown_province = user.hometown_province;
        userCache.hometown_city = user.hometown_city;
        userCache.job = user.job;
        userCache.total_send_gift = user.total_send_gift;
        userCache.totalpoint = user.total_ticket;
        userCache.chatpoint = user.chatpoint;
        userCache.imstatus = user.imstatus;

        // On the login path, push_video_add keeps its cached value instead of taking the server's.
        if (!fromLogin) {
            userCache.push_video_add = user.push_video_add;
        }

        userCache.balance = user.balance;
        userCache.chatbalance = user.chatbalance;
        userCache.diamondmoney = user.diamondmoney;
        userCache.gamemoney = user.gamemoney;
        userCache.balance2 = user.balance2;

        userCache.nengliang = user.nengliang;

        userCache.point = user.ticket;
        userCache.person_verify = user.person_verify;
        userCache.person_verify2 = user.beibei_verify;
        userCache.company_verify = user.company_verify;//公司认证
        userCache.teacher_verify = user.teacher_verify;//老师认证
        userCache.company_name = user.company_name;//公司名称
        userCache.guizhu = user.guizhu;//贵族认证
        userCache.guizhu_vailddate = user.guizhu_vailddate;//到期时间
        userCache.vip_util = user.vip_util;//VIP到期
        userCache.viplevel = user.viplevel;//vip等级

        userCache.follow_num = user.follow_num;
        userCache.tuijianrentip = user.tuijianrentip;
        userCache.tuijianren = user.tuijianren;
        // The server's value wins when it is non-empty. For example, if the server returns an
        // empty tuijianren after the user saved recommend "abc", the cache gets "abc".
        if (StringUtil.isEmptyOrNull(userCache.tuijianren) && !StringUtil.isEmptyOrNull(recommender)) {
            userCache.tuijianren = recommender;
        }//如果为空而且recommender 有值，则把recommender赋值缓存
        userCache.user_role = user.getUserRole();

        userCache.qr_code = user.qr_code;
        userCache.qr_link = user.qr_link;
        userCache.constellation = user.constellation;
        userCache.birthday = user.birthday;
        userCache.character = user.character;
        userCache.hobby = user.hobby;
        userCache.shengao = user.shengao;
        userCache.tizhong = user.tizhong;
        userCache.income = user.income;
        userCache.exp = user.exp;
        userCache.isrootuser = user.isrootuser;
        // Like the other flags below, it is true only for the exact string "1".
        userCache.is_no_play = "1".equals(user.is_no_play);//屏蔽礼物播放动画
        // On the login path, the hidden flag and the three one-to-one settings keep their cached
        // values.
        if (!fromLogin) {
            userCache.isyinshen = user.isYinShenOn();//隐身
        }

        if (!fromLogin) {
            userCache.isotoon = user.isOTOOn();//是否开启一对一
            userCache.otoprice = user.onetoone_money;//对应的视频一对一单价
            userCache.otovoiceprice = user.onetoone_voice_money;//对应的语音一对一单价
        }
        userCache.totalrank_show = "1".equals(user.rank_show);//1公开总榜排名
        userCache.isprivateon = "1".equals(user.privacy);//私密开关
        userCache.isprotecton = "1".equals(user.protect);
        userCache.pass3 = user.pass3;
        userCache.shoufei_price = user.shoufei_price;
        userCache.shoufei_time_price = user.shoufei_time_price;
        userCache.shoufei_type = user.shoufei_type;
        userCache.video_name = user.video_name;
        userCache.video_cover = user.video_cover;
        userCache.radio_intro = user.radio_intro;
        userCache.radio_time = user.radio_time;
        userCache.hello_text = user.hello_text;
        userCache.yinxiang = user.yinxiang;
        userCache.photo_pics = user.photo_pics;
        userCache.im_free = user.im_free;
        userCache.player = user.player;
        userCache.playerpass = user.playerpass;
        userCache.friend_cost = user.friend_cost;
        userCache.red_dot = user.red_dot;
        userCache.teacher_id = user.teacher_id;
        userCache.company_id = user.company_id;
        userCache.school = user.school;
        userCache.video_intro = user.video_intro;
        userCache.chat_top = user.chat_top;
        // Marked valid only here, after every field is copied.
        userCache.isValied = true;

        // The cache is saved before the token is pushed to HttpHelper. The token is taken from the
        // cache, not from the User, so it keeps whatever value the cache already held.
        UserCache.getInstance().saveCache(userCache);
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.setToken(userCache.token);

        // Reuses the instance holder, so subscribers receive the same object each time with fresh
        // cache contents.
        notifyUserData.userCache = userCache;
        EventBus.getDefault().post(notifyUserData);
    }

    /**
     * The dialog is built once with the activity of that moment. setActivity then re-points it to
     * the current activity on each show, so activity must have been set before this is called.
     */
    final void showSkillDialog() {
        if (dialog == null) {
            dialog = new SayHelloDialog(activity);
        }
        dialog.setActivity(activity);
        dialog.showOk();
        dialog.show();
    }

    /**
     * Both ids are stored on the holder even when empty, but each is sent only when non-empty.
     * With both empty the request carries no parameters.
     */
    public void loadPkRankInfo(String userid, String roomnumber) {
        if (pkLevelData == null) {
            pkLevelData = new PKLevelData();
        }

        pkLevelData.userid = userid;
        pkLevelData.roomnumber = roomnumber;

        RequestParam requestParams = new RequestParams();

        if (!StringUtil.isEmptyOrNull(userid)) {
            requestParams.put("userid", userid);
        }

        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            requestParams.put("roomnumber", roomnumber);
        }

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/person/pkrankinfo?", requestParams, new PkRankInfoCallback(this));
    }

    /**
     * Delegates to loadOtherUserDetailByNumber with no room, so the request carries
     * type=roomnumber and the argument sits in the usernumber slot.
     */
    public void loadUserDetail(String userid) {
        loadOtherUserDetailByNumber(userid, null);
    }

    public void saveUserInfo(BaseActivity activity, UserSaveParams params) {
        this.activity = activity;
        RequestParams requestParams = buildSaveParams(params);
        postUserSave(activity, requestParams);
    }

    /**
     * Both fields are sent as given, with no empty check.
     */
    public void voteForUser(String actId, String voteUser) {
        RequestParam requestParams = new RequestParams();

        requestParams.put("act_id", actId);
        requestParams.put("vote_user", voteUser);

        // Falls back to the top of the app's activity stack. That activity must be a BaseActivity
        // for the cast to succeed.
        if (activity == null) {
            activity = (BaseActivity) App.getInstance().getActivityStack().peek();
        }
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.submit(ApiUrls.apiBaseUrl + "v6/activity/vote?", requestParams, new VoteCallback(this));
    }

    /**
     * Sent with no parameters and no callback.
     */
    public void sayHi() {
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/immsg/sayHi?", null, null);
    }

    /**
     * Uses the same endpoint as postInviteInfo. method=get selects reading, and postInviteInfo
     * sends method=upload.
     */
    public void loadInviteInfo(BaseActivity activity) {
        this.activity = activity;
        if (getInviteInfoEvent == null) {
            getInviteInfoEvent = new GetInviteInfoEvent();
        }
        getInviteInfoEvent.hashCode = hashCodeValue;
        RequestParam requestParams = new RequestParams();

        requestParams.put("method", "get");
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.submit(ApiUrls.apiBaseUrl + "v6/apply/inviteInfo?", requestParams, new GetInviteInfoCallback(this));
    }

    /**
     * Stamps hashCodeValue and the userid on the shared SlideUserStatus before the request.
     */
    public void loadSlideStatus(String userid) {
        if (slideUserStatus == null) {
            slideUserStatus = new SlideUserStatus();
        }
        slideUserStatus.hashCode = hashCodeValue;
        slideUserStatus.userid = userid;
        RequestParam requestParams = new RequestParams();

        requestParams.put("userid", userid);

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/onetoone/slideinfo?", requestParams, new SlideInfoCallback(this));
    }

    /**
     * Passes its argument to followByUserId as the id, with no source.
     */
    public void followUserByNumber(BaseActivity activity, String usernumber) {
        followByUserId(activity, usernumber, null);
    }

    /**
     * Delegates with no room number.
     */
    public void loadOtherUserDetail(String userid) {
        loadOtherUserDetailWithRoom(userid, null);
    }

    /**
     * Sets userid and clears usernumber, the reverse of the by-number loader. No type parameter is
     * sent here.
     */
    public void loadOtherUserDetailWithRoom(String userid, String roomnumber) {
        if (otherUserData == null) {
            otherUserData = new OtherUserData();
        }
        otherUserData.hashCode = hashCodeValue;
        otherUserData.userid = userid;
        otherUserData.usernumber = null;

        RequestParams requestParams = new RequestParams();

        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            requestParams.put("roomnumber", roomnumber);
        }
        sendExtraRequest(requestParams, ApiUrls.apiBaseUrl + "v6/users/detail/" + userid + "?");
    }

    /**
     * Modifies the caller's params in place by adding extraparam=1, then sends them with
     * UserDetailCallback.
     */
    private void sendExtraRequest(RequestParams requestParams, String urlValue) {
        requestParams.put("extraparam", "1");

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(urlValue, requestParams, new UserDetailCallback(this));
    }

    /**
     * Does nothing until loadUserVideo has created the holder. The userid it posts is whichever
     * loadUserVideo set last.
     */
    void updateVideoVoice(VideoVoiceData responseData) {
        if (userVideoVoiceData != null) {
            userVideoVoiceData.data = responseData;
            EventBus.getDefault().post(userVideoVoiceData);
        }
    }

    /**
     * 构建用户保存相关的请求参数
     */
    private RequestParams buildSaveParams(UserSaveParams params) {
        // Each field is added only when non-empty, so an empty value leaves the server's stored
        // value untouched rather than clearing it. Several keys differ from the field names, such
        // as height to shengao and xingge to character.
        RequestParams requestParams = new RequestParams();
        if (!StringUtil.isEmptyOrNull(params.birthday)) {
            requestParams.put("birthday", params.birthday);
        }

        if (!StringUtil.isEmptyOrNull(params.gender)) {
            requestParams.put("gender", params.gender);
        }

        if (!StringUtil.isEmptyOrNull(params.role)) {
            requestParams.put("role", params.role);
        }

        if (!StringUtil.isEmptyOrNull(params.nickname)) {
            requestParams.put("nickname", params.nickname);
        }

        if (!StringUtil.isEmptyOrNull(params.summary)) {
            requestParams.put("summary", params.summary);
        }

        if (!StringUtil.isEmptyOrNull(params.emotion)) {
            requestParams.put("emotion", params.emotion);
        }
        if (!StringUtil.isEmptyOrNull(params.job)) {
            requestParams.put("job", params.job);
        }
        if (!StringUtil.isEmptyOrNull(params.province)) {
            requestParams.put("hometown_province", params.province);
        }

        if (!StringUtil.isEmptyOrNull(params.city)) {
            requestParams.put("hometown_city", params.city);
        }

        if (!StringUtil.isEmptyOrNull(params.height)) {
            requestParams.put("shengao", params.height);
        }
        if (!StringUtil.isEmptyOrNull(params.tizhong)) {
            requestParams.put("tizhong", params.tizhong);
        }

        if (!StringUtil.isEmptyOrNull(params.xingge)) {
            requestParams.put("character", params.xingge);
        }

        if (!StringUtil.isEmptyOrNull(params.player)) {
            requestParams.put("player", params.player);
        }
        if (!StringUtil.isEmptyOrNull(params.place)) {
            requestParams.put("place", params.place);
        }
        if (!StringUtil.isEmptyOrNull(params.radio_intro)) {
            requestParams.put("radio_intro", params.radio_intro);
        }
        if (!StringUtil.isEmptyOrNull(params.radio_time)) {
            requestParams.put("radio_time", params.radio_time);
        }
        if (!StringUtil.isEmptyOrNull(params.video_name)) {
            requestParams.put("video_name", params.video_name);
        }
        if (!StringUtil.isEmptyOrNull(params.video_cover)) {
            requestParams.put("video_cover", params.video_cover);
        }

        if (!StringUtil.isEmptyOrNull(params.hello_text)) {
            requestParams.put("hello_text", params.hello_text);
        }

        if (!StringUtil.isEmptyOrNull(params.income)) {
            requestParams.put("income", params.income);
        }
        if (!StringUtil.isEmptyOrNull(params.photo_pics)) {
            requestParams.put("photo_pics", params.photo_pics);
        }
        // Assigned before the empty check, so a save with no recommend clears any earlier
        // recommender used by applyUserToCache.
        recommender = params.recommend;
        if (!StringUtil.isEmptyOrNull(params.recommend)) {
            requestParams.put("tuijianren", params.recommend);
        }
        if (!StringUtil.isEmptyOrNull(params.unread)) {
            requestParams.put("unread", params.unread);
        }
        if (!StringUtil.isEmptyOrNull(params.player)) {
            requestParams.put("player", params.player);
        }
        if (!StringUtil.isEmptyOrNull(params.video_intro)) {
            requestParams.put("video_intro", params.video_intro);
        }
        if (!StringUtil.isEmptyOrNull(params.chat_top)) {
            requestParams.put("chat_top", params.chat_top);
        }
        return requestParams;
    }

    /**
     * Unlike saveUserInfo, it leaves this.activity unchanged and passes the Activity only to the
     * callback.
     */
    public void saveUserInfoWithActivity(Activity activity, UserSaveParams params) {
        RequestParams requestParams = buildSaveParams(params);
        postUserSave(activity, requestParams);
    }

    /**
     * Both save paths end here. UserSaveCallback receives the activity given by the caller.
     */
    private void postUserSave(Activity activity, RequestParams requestParams) {
        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/users/save?", requestParams, new UserSaveCallback(this, activity));
    }

    /**
     * Every skill field is put without an empty check, and skillprice is sent under the key price.
     */
    public void applySkill(BaseActivity activity, UpSkillParams params) {
        this.activity = activity;

        RequestParam requestParams = new RequestParams();


        requestParams.put("skill_type", params.skilltype);

        requestParams.put("skill_cover", params.skillcover);
        requestParams.put("skill_video", params.skillvideo);
        requestParams.put("skill_video_cover", params.skillvideocover);
        requestParams.put("skill_radio", params.skillradio);
        requestParams.put("price", params.skillprice);
        requestParams.put("radio_time", params.radio_time);

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/skill/apply?", requestParams, new SkillApplyCallback(this));
    }

    /**
     * is_voice is sent only for voice invites; a video invite omits the key.
     */
    public void inviteOneToOne(BaseActivity activity, String touserid, boolean isvoice) {
        this.activity = activity;

        RequestParam requestParams = new RequestParams();

        requestParams.put("touserid", touserid);
        if (isvoice) {
            requestParams.put("is_voice", "1");
        }

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/onetoone/invite?", requestParams, new OtoInviteCallback(this));
    }

    /**
     * Stamps hashCodeValue on the reusable AuthStatusData and requests the status with no
     * parameters.
     */
    public void applyAuthStatus(BaseActivity activity) {
        this.activity = activity;
        if (authStatusData == null) {
            authStatusData = new AuthStatusData();
        }
        authStatusData.hashCode = hashCodeValue;

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.request(ApiUrls.apiBaseUrl + "v6/apply/status?", null, new AuthStatusCallback(this));
    }

    public void submitSpecialInfo(BaseActivity activity, UserSaveParams params) {
        this.activity = activity;
        if (specialSubmitData == null) {
            specialSubmitData = new SpecialSubmitData();
        }
        // A nickname sets type to "1" and an email sets it to "2". The email check runs later, so
        // when both are given, type ends as "2".
        specialSubmitData.hashCode = hashCodeValue;

        RequestParam requestParams = new RequestParams();

        if (!StringUtil.isEmptyOrNull(params.nickname)) {
            requestParams.put("nickname", params.nickname);
            requestParams.put("type", "1");
        }

        if (!StringUtil.isEmptyOrNull(params.livecover)) {
            // The cover is attached as a file read from the local path in livecover. summary goes
            // out as autograph and mobile as number.
            requestParams.addFile("cover", new File(params.livecover));
        }

        if (!StringUtil.isEmptyOrNull(params.summary)) {
            requestParams.put("autograph", params.summary);
        }

        if (!StringUtil.isEmptyOrNull(params.email)) {
            requestParams.put("email", params.email);
            requestParams.put("type", "2");
        }

        if (!StringUtil.isEmptyOrNull(params.mobile)) {
            requestParams.put("number", params.mobile);
        }
        // Progress is shown before the upload, through this.activity, which was just set to the
        // argument.
        progressTip = activity.getResources().getString(R.string.up_image_ing);
        this.activity.showProgress(progressTip);

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.submit(ApiUrls.apiBaseUrl + "v6/apply/upload?", requestParams, new SpecialUploadCallback(this));
    }

    /**
     * Each optional field is sent only when non-empty. voice goes out as radio and content as
     * text, beside method=upload.
     */
    public void postInviteInfo(BaseActivity activity, String video, String video_cover, String voice, String voiceTime, String content) {
        this.activity = activity;

        if (postInviteInfoEvent == null) {
            postInviteInfoEvent = new PostInviteInfoEvent();
        }
        postInviteInfoEvent.hashCode = hashCodeValue;

        RequestParam requestParams = new RequestParams();

        requestParams.put("method", "upload");

        if (!StringUtil.isEmptyOrNull(video)) {
            requestParams.put("video", video);
        }

        if (!StringUtil.isEmptyOrNull(video_cover)) {
            requestParams.put("video_cover", video_cover);
        }

        if (!StringUtil.isEmptyOrNull(voice)) {
            requestParams.put("radio", voice);
        }

        if (!StringUtil.isEmptyOrNull(voiceTime)) {
            requestParams.put("radio_time", voiceTime);
        }

        if (!StringUtil.isEmptyOrNull(content)) {
            requestParams.put("text", content);
        }

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.submit(ApiUrls.apiBaseUrl + "v6/apply/inviteInfo?", requestParams, new PostInviteInfoCallback(this));
    }

    /**
     * Note the swap in naming: bankname goes out as banktype and banknumber as bank_no. Both are
     * sent without empty checks.
     */
    public void bindBank(BaseActivity activity, String bankname, String banknumber) {
        this.activity = activity;
        if (bindBankEvent == null) {
            bindBankEvent = new BindBankEvent();
        }

        bindBankEvent.hashCode = hashCodeValue;

        RequestParam requestParams = new RequestParams();

        requestParams.put("bank_no", banknumber);
        requestParams.put("banktype", bankname);

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.submit(ApiUrls.apiBaseUrl + "v6/user/bindBank?", requestParams, new BindBankCallback(this));
    }

    /**
     * progressTip takes the caller's text, and shangJiaInfo keeps the params for later use. When
     * params is null, the request goes out with no fields.
     */
    public void applyShoper(BaseActivity activity, String on, ShangJiaInfoParam params) {
        this.progressTip = on;
        this.activity = activity;
        this.shangJiaInfo = params;
        RequestParam requestParams = new RequestParams();

        if (params != null) {

            if (!StringUtil.isEmptyOrNull(params.place)) {
                requestParams.put("place", params.place);
            }
            if (!StringUtil.isEmptyOrNull(params.player)) {
                requestParams.put("player", params.player);
            }
            if (!StringUtil.isEmptyOrNull(params.legal_person)) {
                requestParams.put("legal_person", params.legal_person);
            }
            if (!StringUtil.isEmptyOrNull(params.shop_age)) {
                requestParams.put("shop_age", params.shop_age);
            }
            if (!StringUtil.isEmptyOrNull(params.business_license)) {
                // The three image fields are attached as files from local paths. The rest are
                // plain fields, and shenfen, address and fanwei are renamed to shop_ keys.
                requestParams.addFile("business_license", new File(params.business_license));
            }
            if (!StringUtil.isEmptyOrNull(params.sfz_zm)) {
                requestParams.addFile("sfz_zm", new File(params.sfz_zm));
            }
            if (!StringUtil.isEmptyOrNull(params.sfz_fm)) {
                requestParams.addFile("sfz_fm", new File(params.sfz_fm));
            }
            if (!StringUtil.isEmptyOrNull(params.shenfen)) {
                requestParams.put("shop_player", params.shenfen);
            }
            if (!StringUtil.isEmptyOrNull(params.address)) {
                requestParams.put("shop_address", params.address);
            }
            if (!StringUtil.isEmptyOrNull(params.fanwei)) {
                requestParams.put("shop_range", params.fanwei);
            }

        }

        HttpHelper httpHelper = HttpHelper.getInstance(application);
        httpHelper.submit(ApiUrls.apiBaseUrl + "v6/apply/shoper?", requestParams, new ShoperApplyCallback(this));
    }


}
