/*
 * Resolves string route keys to screen objects (BaseActivity2) and fragment objects
 * (BaseFragment). getActivity and getFragment first look the key up in a static HashMap that only
 * putActivity and putFragment fill. On a miss they fall back to a switch that builds a fresh
 * instance on every call and never stores it. Keys are the public String constants below, matched
 * by exact, case-sensitive equality, so callers should pass the constants rather than retyped
 * strings. getActivity also records the last requested of the keys MAINA to MAIND in
 * mainActivityName, and all of this state is static and shared by every caller.
 */
package com.bratetix.commonapp.router2;

import com.bratetix.commonapp.module.message.chat.ChatSettingActivity;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router.base.BaseFragment;
import com.bratetix.commonapp.module.login.protect.AccountProtectActivity;
import com.bratetix.commonapp.module.personalfunc.balance.MyBalanceActivity;
import com.bratetix.commonapp.router.BuyLiangHaoRouter;
import com.bratetix.commonapp.module.shop.fragment.vip.buy.BuyVipActivity;
import com.bratetix.commonapp.module.shop.fragment.zuojia.buy.BuyZuoJiaActivity;
import com.bratetix.commonapp.module.yushang.activity.search.CatesProductActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.city.activity.CityChooseActivity;
import com.bratetix.commonapp.module.setting.ClearCacheActivity;
import com.bratetix.commonapp.module.message.contacts.ContactsActivity;
import com.bratetix.commonapp.module.personalfunc.mydaoju.DaoJuTipActivity;
import com.bratetix.commonapp.module.dynamic.activity.DynamicDetailActivity;
import com.bratetix.commonapp.module.dynamic.likers.DynamicLikersActivity;
import com.bratetix.commonapp.module.dynamic.search.DynamicSearchActivity;
import com.bratetix.commonapp.module.editinfo.EditLiveCoverActivity;
import com.bratetix.commonapp.module.editinfo.EditRecommendActivity;
import com.bratetix.commonapp.router.screens.AddYinXiangActivity;
import com.bratetix.commonapp.router.screens.AboutActivity;
import com.bratetix.commonapp.router.screens.BindWxActivity;
import com.bratetix.commonapp.router.screens.SelfHobbyActivity;
import com.bratetix.commonapp.router.screens.BlackListActivity;
import com.bratetix.commonapp.router.screens.BindMobileActivity;
import com.bratetix.commonapp.router.screens.StartGameShowActivity;
import com.bratetix.commonapp.router.screens.StartShowActivity;
import com.bratetix.commonapp.router.screens.StartVoiceShowActivity;
import com.bratetix.commonapp.router.screens.EditInfoRouter;
import com.bratetix.commonapp.router.screens.FavVideoListRouter;
import com.bratetix.commonapp.router.screens.FeedBackRouter;
import com.bratetix.commonapp.router.screens.ForgetRouter;
import com.bratetix.commonapp.module.message.activity.group.GroupSettingActivity;
import com.bratetix.commonapp.router.screens.GroupUserSelectRouter;
import com.bratetix.commonapp.module.shop.activity.GuiZuActivity;
import com.bratetix.commonapp.module.setting.help.HelpActivity;
import com.bratetix.commonapp.module.rank.activity.RankMainActivity;
import com.bratetix.commonapp.router.SearchWithWordsRouter;
import com.bratetix.commonapp.router.HotFragmentProvider;
import com.bratetix.commonapp.module.rank.activity.JiaZuRankActivity;
import com.bratetix.commonapp.module.shop.activity.fansgroup.JoinFGHalfActivity;
import com.bratetix.commonapp.router.KaiShouHuRouter;
import com.bratetix.commonapp.widget.activity.largepic.LargePicActivity;
import com.bratetix.commonapp.module.personalfunc.livetime.HistoryLiveTimeActivity;
import com.bratetix.commonapp.module.personalfunc.livetime.MyLiveTimeActivity;
import com.bratetix.commonapp.module.login.login.LoginActivity;
import com.bratetix.commonapp.router.HomeRouter;
import com.bratetix.commonapp.router.YuShangMainRouter;
import com.bratetix.commonapp.router.HomeTab3Router;
import com.bratetix.commonapp.module.login.login.PhoneCodeActivity;
import com.bratetix.commonapp.module.room.extra.music.scan.MusicScanActivity;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud.CloudSearchActvity;
import com.bratetix.commonapp.module.lequan_adv.adv.manage.MyAdManageActivity;
import com.bratetix.commonapp.module.personalfunc.mydaoju.MyDaoJuActivity;
import com.bratetix.commonapp.router.screens.MyLiangHaoActivity;
import com.bratetix.commonapp.router.screens.MyTaskActivity;
import com.bratetix.commonapp.router.screens.JiaZuListActivity;
import com.bratetix.commonapp.module.dynamic.activity.MyDynamicActivity;
import com.bratetix.commonapp.module.personalfunc.level.MyLevelActivity;
import com.bratetix.commonapp.module.sign.oldsign.MySignActivity;
import com.bratetix.commonapp.router.screens.TuiGuangShareRouter;
import com.bratetix.commonapp.router.screens.NewLiveRouter;
import com.bratetix.commonapp.router.screens.NoFriendMessageRouter;
import com.bratetix.commonapp.router.screens.FriendListRouter;
import com.bratetix.commonapp.router.screens.MyTuiGuangRouter;
import com.bratetix.commonapp.router.screens.MyVideoTopRouter;
import com.bratetix.commonapp.router.screens.BalanceRecordActivity;
import com.bratetix.commonapp.router.screens.MyZuoJiaRouter;
import com.bratetix.commonapp.router.screens.YuShangNextActivity;
import com.bratetix.commonapp.router.screens.UserGiftListRouter;
import com.bratetix.commonapp.router.screens.MyAdListActivity;
import com.bratetix.commonapp.router.screens.MyShouYiActivity;
import com.bratetix.commonapp.router.screens.MySkillListActivity;
import com.bratetix.commonapp.router.screens.NoOpRouterOne;
import com.bratetix.commonapp.router.screens.NoOpRouterThree;
import com.bratetix.commonapp.router.screens.NoOpRouterTwo;
import com.bratetix.commonapp.router.screens.OtoJudgeRouter;
import com.bratetix.commonapp.router.screens.OtoRecordRouter;
import com.bratetix.commonapp.router.screens.IdentityActivity;
import com.bratetix.commonapp.router.screens.PIdentityRouter;
import com.bratetix.commonapp.router.screens.PayChooseRouter;
import com.bratetix.commonapp.module.personal.PersonalFlutterActivity;
import com.bratetix.commonapp.router.screens.PwdShareActivity;
import com.bratetix.commonapp.router.screens.RecordVideoActivity;
import com.bratetix.commonapp.router.screens.SkillTypeUsersActivity;
import com.bratetix.commonapp.router.screens.SkillTypesMoreActivity;
import com.bratetix.commonapp.module.personal.PersonalActivity;
import com.bratetix.commonapp.router.PlusFunctionRouter;
import com.bratetix.commonapp.router.screens.PlusFunctionRoomRouter;
import com.bratetix.commonapp.module.yushang.activity.product.FaBuActivity;
import com.bratetix.commonapp.module.yushang.activity.search.ProductSearchActivity;
import com.bratetix.commonapp.module.dynamic.activity.publish.PublishPicActivity;
import com.bratetix.commonapp.module.dynamic.activity.publish.PublishTxtActivity;
import com.bratetix.commonapp.module.qrcode.MyQRCodeActivity;
import com.bratetix.commonapp.module.qrcode.QRScanActivity;
import com.bratetix.commonapp.module.rank.activity.RankSingleActivity;
import com.bratetix.commonapp.module.login.regist.RegistActivity;
import com.bratetix.commonapp.module.message.chat.RoomChatActivity;
import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.commonapp.module.message.activity.RoomNoFriendMessageActivity;
import com.bratetix.commonapp.module.user.activity.RoomRankActivity;
import com.bratetix.commonapp.module.room.extra.audio.RoomSettingActivity;
import com.bratetix.commonapp.module.room.extra.audio.edit.RoomTxtEditActivity;
import com.bratetix.commonapp.module.search.activity.SearchResultActivity;
import com.bratetix.commonapp.module.search.activity.SearchUserActivity;
import com.bratetix.commonapp.module.login.password.reset.SetPwdActivity;
import com.bratetix.commonapp.module.setting.SettingActivity;
import com.bratetix.commonapp.widget.activity.share.ShareChooseActivity;
import com.bratetix.commonapp.module.shop.activity.ShopSingleActivity;
import com.bratetix.commonapp.module.sign.newsign.SignActivity;
import com.bratetix.commonapp.module.skilluser.SkillUserMainActivity;
import com.bratetix.commonapp.module.search.activity.star.StarMatchActivity;
import com.bratetix.commonapp.module.message.sys.SysListActivity;
import com.bratetix.commonapp.module.tagdynamic.TagDynamicWithActvity;
import com.bratetix.commonapp.module.taglive.TagLiveActvity;
import com.bratetix.commonapp.module.user.activity.UserContributionActivity;
import com.bratetix.commonapp.router.screens.UserCheckVisitorRouter;
import com.bratetix.commonapp.router.screens.VersionUpdateRouter;
import com.bratetix.commonapp.router.screens.VideoTopBuyRouter;
import com.bratetix.commonapp.router.screens.VideoTopDetailRouter;
import com.bratetix.commonapp.router.screens.WelcomeActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;
import com.bratetix.commonapp.module.message.plus.ZhuanFaChooseActivity;
import com.bratetix.commonapp.router.screens.ReviewPublishFlutterRouter;

import java.util.HashMap;

/**
 * Has only static members and no per-instance state. The switches in getActivity and getFragment
 * match each constant's string value, not its name. For that reason two constants used as case
 * labels in the same switch may never hold equal strings, since duplicate labels in one string
 * switch do not compile.
 */
public class ActivityRouter {

    public static final String LOGIN_ACTIVITY = "LOGINACTIVITY";

    public static final String MOBILE_LOGIN_ACTIVITY = "MOBILELOGINACTIVITY";

    public static final String WELCOME_ACTIVITY = "WELCOMEACTIVITY";

    public static final String MAIN_ACTIVITY = "MAINACTIVITY";

    public static final String GUIDE_ACTIVITY = "GUIDEACTIVITY";

    public static final String CONTACTS_ACTIVITY = "CONTACTSACTIVITY";

    public static final String ACCOUNT_VERIFY_ACTIVITY = "ACCOUNTVERIFYACTIVITY";

    public static final String ROOM_RANK_ACTIVITY = "ROOMRANKACTIVITY";

    public static final String JIAZU_RANK_ACTIVITY = "JIAZURANKACTIVITY";

    public static final String ROOM_NOFRIEND_MSG_ACTIVITY = "ROOMNOFRIENDMSGACTIVITY";

    public static final String NOFRIEND_MSG_ACTIVITY = "NOFRIENDMSGACTIVITY";

    public static final String REGIST_EDIT_ACTIVITY = "REGISTEDITACTIVITY";

    public static final String GUIZU_ACTIVITY = "GUIZUACTIVITY";

    public static final String PERSONAL_MYROOM_ACTIVITY = "PERSONALMYROOMACTIVITY";

    public static final String ROOM_PRIVATE_ACTIVITY = "ROOMPRIVATEACTIVITY";

    public static final String LABA_LIST_ACTIVITY = "LABALISTACTIVITY";

    public static final String SIGN_ACTIVITY = "SIGNACTIVITY";

    public static final String MY_SIGN_ACTIVITY = "MYSIGNACTIVITY";

    public static final String USER_GIFT_LIST_ACTIVITY = "USERGIFTLISTACTIVITY";

    public static final String PWD_SHARE_ACTIVITY = "PWDSHAREACTIVITY";

    public static final String START_VOICE_SHOW_ACTIVITY = "STARTVOICESHOWACTIVITY";

    public static final String PUBLISH_PIC_ACTIVITY = "PUBLISHPICACTIVITY";

    public static final String PUBLISH_TXT_ACTIVITY = "PUBLISHTXTACTIVITY";

    public static final String PUBLISH_VIDEO_ACTIVITY = "PUBLISHVIDEOACTIVITY";

    public static final String PLUS_FUNCTION_ACTIVITY = "PLUSFUNCTIONACTIVITY";

    public static final String MUSIC_SHARE_ACTIVITY = "MUSICSHAREACTIVITY";

    public static final String BALANCE_RECORD_ACTIVITY = "BALANCERECORDACTIVITY";

    public static final String LIVE_TIME_ACTIVITY = "LIVETIMEACTIVITY";

    public static final String LIVE_HISTORY_ACTIVITY = "LIVEHISTORYACTIVITY";

    public static final String MY_TASK_ACTIVITY = "MYTASKACTIVITY";

    public static final String MY_ZUOJIA_ACTIVITY = "MYZUOJIAACTIVITY";

    public static final String MY_LIANGHAO_ACTIVITY = "MYLIANGHAOACTIVITY";

    public static final String MY_DAOJU_ACTIVITY = "MYDAOJUACTIVITY";

    public static final String MY_LEVEL_ACTIVITY = "MYLEVELACTIVITY";

    public static final String PIDENTITY_ACTIVITY = "PIDENTITYACTIVITY";

    public static final String ACCOUNT_ANQUAN_ACTIVITY = "ACCOUNTANQUANACTIVITY";

    public static final String IDENTITY_ACTIVITY = "IDENTITYACTIVITY";

    public static final String BALANCE_ACTIVITY = "BALANCEACTIVITY";

    public static final String KAISHOUHU_ACTIVITY = "KAISHOUHUACTIVITY";

    public static final String TIXIAN_RECORD_ACTIVITY = "TIXIANRECORDACTIVITY";

    public static final String USER_TIXIAN_ACTIVITY = "USERTIXIANACTIVITY";

    public static final String MESSAGE_SINGLE_ACTIVITY = "MESSAGESINGLEACTIVITY";

    public static final String EXCHANGE_ACTIVITY = "EXCHANGEACTIVITY";

    public static final String JOIN_FG_ACTIVITY = "JOINFGACTIVITY";

    public static final String DUIHUAN_RECORD_ACTIVITY = "DUIHUANRECORDACTIVITY";

    public static final String DAOJU_TIP_ACTIVITY = "DAOJUTIPACTIVITY";

    public static final String ROOM_GAME_SHOUYI_RECORD_ACTIVITY = "ROOMGAMESHOUYIRECORDACTIVITY";

    public static final String MY_SHOUYI_ACTIVITY = "MYSHOUYIACTIVITY";

    public static final String XINGTAN_RECORD_ACTIVITY = "XINGTANRECORDACTIVITY";

    public static final String TUIGUANG_RECORD_ACTIVITY = "TUIGUANGRECORDACTIVITY";

    public static final String TUIGUANG_SHARE_ACTIVITY = "TUIGUANGSHAREACTIVITY";

    public static final String MY_DYNAMIC_ACTIVITY = "MYDYNAMICACTIVITY";

    public static final String ADD_YINXIANG_ACTIVITY = "ADDYINXIANGACTIVITY";

    public static final String SELF_HOBBY_ACTIVITY = "SELFHOBBYACTIVITY";

    /**
     * This is the only route value written in lower case. Matching is case-sensitive, so
     * getActivity("MYTUIGUANGDETAILACTIVITY") misses this key's case and reaches the default
     * branch. That yields the same NoOpRouterOne type, but it would not find an entry put into
     * activityCache under this constant.
     */
    public static final String MY_TUIGUANG_DETAIL_ACTIVITY = "mytuiguangdetailactivity";

    public static final String TUIGUANG_ACTIVITY = "TUIGUANGACTIVITY";

    public static final String MY_SKILL_LIST_ACTIVITY = "MYSKILLLISTACTIVITY";

    public static final String EDIT_RECOVER_ACTIVITY = "EDITRECOVERACTIVITY";

    public static final String EDIT_RECOMMEND_ACTIVITY = "EDITRECOMMENDACTIVITY";

    public static final String SKILL_USER_MAIN_ACTIVITY = "SKILLUSERMAINACTIVITY";

    public static final String SKILL_TYPES_MORE_ACTIVITY = "SKILLTYPESMOREACTIVITY";

    public static final String BLACKLIST_ACTIVITY = "BLACKLISTACTIVITY";

    public static final String ABOUT_ACTIVITY = "ABOUTACTIVITY";

    public static final String DY_SEARCH_ACTIVITY = "DYSEARCHACTIVITY";

    public static final String FEEDBACK_ACTIVITY = "FEEDBACKACTIVITY";

    public static final String SKILL_UP_ACTIVITY = "SKILLUPACTIVITY";

    public static final String PERSONAL_ACTIVITY = "PERSONALACTIVITY";

    public static final String SKILL_PRICE_ACTIVITY = "SKILLPRICEACTIVITY";

    public static final String USER_SKILL_DETAIL_ACTIVITY = "USERSKILLDETAILACTIVITY";

    public static final String SKILL_TYPE_USERS_ACTIVITY = "SKILLTYPEUSERSACTIVITY";

    public static final String JIAZU_LIST_ACTIVITY = "JIAZULISTACTIVITY";

    public static final String JIAZU_DETAIL_ACTIVITY = "JIAZUDETAILACTIVITY";

    /**
     * No case in getActivity handles this key, so it resolves to the default (the about key's router).
     */
    public static final String MGIRL_EDIT_ACTIVITY = "MGIRLEDITACTIVITY";

    public static final String HELP_ACTIVITY = "HELPACTIVITY";

    public static final String BIND_WX_ACTIVITY = "BINDWXACTIVITY";

    public static final String BIND_MOBILE_ACTIVITY = "BINDMOBILEACTIVITY";

    public static final String SETPWD_ACTIVITY = "SETPWDACTIVITY";

    public static final String ROOM_SETTING_ACTIVITY = "ROOMSETTINGACTIVITY";

    public static final String MUSIC_SCAN_ACTIVITY = "MUSICSCANACTIVITY";

    public static final String MUSIC_SEARCH_ACTIVITY = "MUSICSEARCHACTIVITY";

    public static final String ROOM_TXT_EDIT_ACTIVITY = "ROOMTXTEDITACTIVITY";

    public static final String CLEAR_CACHE_ACTIVITY = "CLEARCACHEACTIVITY";

    public static final String SETTING_ACTIVITY = "SETTINGACTIVITY";

    public static final String EDIT_INFO_ACTIVITY = "EDITINFOACTIVITY";

    public static final String USER_CONTRIBUTION_ACTIVITY = "USERCONTRIBUTIONACTIVITY";

    public static final String MY_AD_LIST_ACTIVITY = "MYADLISTACTIVITY";

    public static final String OTO_RECORD_ACTIVITY = "OTORECORDACTIVITY";

    public static final String MY_VIDEO_TOP_ACTIVITY = "MYVIDEOTOPACTIVITY";

    public static final String MY_AD_MANAGE_ACTIVITY = "MYADMANAGEACTIVITY";

    public static final String FRIEND_LIST_ACTIVITY = "FRIENDLISTACTIVITY";

    public static final String CHAT_ACTIVITY = "CHATACTIVITY";

    public static final String CHAT_SETTING_ACTIVITY = "CHATSETTINGACTIVITY";

    public static final String VIDEO_TOP_DETAIL_ACTIVITY = "VIDEOTOPDETAILACTIVITY";

    public static final String VIDEO_TOP_BUY_ACTIVITY = "VIDEOTOPBUYACTIVITY";

    public static final String ROOM_CHAT_ACTIVITY = "ROOMCHATACTIVITY";

    public static final String SYS_LIST_ACTIVITY = "SYSLISTACTIVITY";

    public static final String SHARE_CHOOSE_ACTIVITY = "SHARECHOOSEACTIVITY";

    public static final String PAY_CHOOSE_ACTIVITY = "PAYCHOOSEACTIVITY";

    public static final String BUY_VIP_ACTIVITY = "BUYVIPACTIVITY";

    public static final String BUY_LIANGHAO_ACTIVITY = "BUYLIANGHAOACTIVITY";

    public static final String FAV_VIDEO_LIST_ACTIVITY = "FAVVIDEOLISTACTIVITY";

    public static final String BUY_ZUOJIA_ACTIVITY = "BUYZUOJIAACTIVITY";

    public static final String SHOP_SINGLE_ACTIVITY = "SHOPSINGLEACTIVITY";

    public static final String HOME_TOP_LEFT_ACTIVITY = "HOMETOPLEFTACTIVITY";

    public static final String RANK_LIST_ACTIVITY = "RANKLISTACTIVITY";

    public static final String HOME_TOP_RIGHT_ACTIVITY = "HOMETOPRIGHTACTIVITY";

    public static final String LARGE_PIC_ACTIVITY = "LARGEPICACTIVITY";

    public static final String DYNAMIC_DETAIL_ACTIVITY = "DYNAMICDETAILACTIVITY";

    public static final String DYNAMIC_LIKERS_ACTIVITY = "DYNAMICLIKERSACTIVITY";

    public static final String STAR_MATCH_ACTIVITY = "STARMATCHACTIVITY";

    public static final String SEARCH_RESULT_ACTIVITY = "SEARCHRESULTACTIVITY";

    public static final String CITY_LIVE_ACTIVITY = "CITYLIVEACTIVITY";

    public static final String CITY_CHOOSE_ACTIVITY = "CITYCHOOSEACTIVITY";

    public static final String TAG_LIVE_ACTIVITY = "TAGLIVEACTIVITY";

    public static final String TAG_DYNAMIC_ACTIVITY = "TAGDYNAMICACTIVITY";

    public static final String NEW_LIVE_ACTIVITY = "NEWLIVEACTIVITY";

    public static final String UPDATE_ACTIVITY = "UPDATEACTIVITY";

    public static final String USER_INFO_ACTIVITY = "USERINFOACTIVITY";

    public static final String OTO_USER_INFO_ACTIVITY = "OTOUSERINFOACTIVITY";

    public static final String OTO_INVITE_DETAIL_ACTIVITY = "OTOINVITEDETAILACTIVITY";

    /**
     * The string value is "OTOJUDEGACTIVITY", with letters in a different order from the
     * constant's name. A caller that builds "OTOJUDGEACTIVITY" from the name misses the
     * OtoJudgeRouter case and gets a NoOpRouterOne from the default branch instead.
     */
    public static final String OTO_JUDGE_ACTIVITY = "OTOJUDEGACTIVITY";

    /**
     * This value and ID_VERIFY_ACTVITY's both end in "ACTVITY". A caller passing the same text
     * with "ACTIVITY" does not match either case and receives a NoOpRouterOne rather than an
     * IdentityActivity.
     */
    public static final String ID_VERIFING_ACTVITY = "IDVERIFINGACTVITY";

    public static final String ID_VERIFY_ACTVITY = "IDVERIFYACTVITY";

    public static final String FILTER_USER_ACTIVITY = "FILTERUSERACTIVITY";

    public static final String SEARCH_USER_ACTIVITY = "SEARCHUSERACTIVITY";

    public static final String QR_CODE_ACTIVITY = "QRCODEACTIVITY";

    public static final String QR_SCAN_ACTIVITY = "QRSCANACTIVITY";

    public static final String START_GAME_SHOW_ACTIVITY = "STARTGAMESHOWACTIVITY";

    public static final String START_SHOW_ACTIVITY = "STARTSHOWACTIVITY";

    public static final String FULLSCREEN_PUSH_ACTIVITY = "FULLSCREENPUSHACTIVITY";

    public static final String FULLSCREEN_PULL_ACTIVITY = "FULLSCREENPULLACTIVITY";

    public static final String RECORD_VIDEO_ACTIVITY = "RECORDVIDEOACTIVITY";

    /**
     * This is one of the four keys (MAINA to MAIND) that getActivity copies into mainActivityName.
     * It builds a HomeRouter when it is not cached.
     */
    public static final String MAINA_ACTIVITY = "MAINAACTIVITY";

    public static final String MAINB_ACTIVITY = "MAINBACTIVITY";

    public static final String MAINC_ACTIVITY = "MAINCACTIVITY";

    public static final String MAIND_ACTIVITY = "MAINDACTIVITY";

    /**
     * This key is not in the list getActivity records in mainActivityName. Requesting it leaves
     * the previous A to D value in place while still building a SkillUserMainActivity.
     */
    public static final String MAINE_ACTIVITY = "MAINEACTIVITY";

    public static final String WEB_ACTIVITY = "WEBACTIVITY";

    public static final String FORGET_ACTIVITY = "FORGETACTIVITY";

    public static final String REGIST_ACTIVITY = "REGISTACTIVITY";

    /**
     * This is the only activity key whose own switch case leaves the result null. Callers of
     * getActivity must handle null for it, unless an entry was put into activityCache under this
     * key first.
     */
    public static final String AMAP_GET_LOCATION_ACTIVITY = "AMAPGETLOCATIONACTIVITY";

    public static final String USER_CHECK_VISITOR_ACTIVITY = "USERCHECKVISITORACTIVITY";

    /**
     * No case in getActivity handles this key, so it resolves to the default (the about key's router).
     */
    public static final String LANV_AUTH_ACTIVITY = "LANVAUTHACTIVITY";

    public static final String AMAP_SEARCH_POI_ACTIVITY = "AMAPSEARCHPOIACTIVITY";

    public static final String GROUP_USER_SELECT_ACTIVITY = "GROUPUSERSELECTACTIVITY";

    public static final String ZHUANFA_CHOOSE_ACTIVITY = "ZHUANFACHOOSEACTIVITY";

    public static final String GROUP_SET_ACTIVITY = "GROUPSETACTIVITY";

    public static final String PRODUCT_FB_ACTIVITY = "PRODUCTFBACTIVITY";

    public static final String PRODUCT_SEARCH_ACTIVITY = "PRODUCTSEARCHACTIVITY";

    public static final String CATES_PRODUCT_ACTIVITY = "CATESPRODUCTACTIVITY";

    public static final String YUSHANG_NEXT_ACTIVITY = "YUSHANGNEXTACTIVITY";

    /**
     * Starts null and is created on first use by putActivity or getActivity. Because the field is
     * public, other code may replace it or set it back to null, which is why every method here
     * re-checks it before use. Only putActivity adds entries, because getActivity never stores the
     * objects its switch builds.
     */
    public static HashMap<String, BaseActivity2> activityCache;

    /**
     * Follows the same lifecycle as activityCache: it is null until first use, created lazily by
     * getFragment or putFragment, and filled only by putFragment.
     */
    public static HashMap<String, BaseFragment> fragmentCache;

    /**
     * Any earlier entry for the same key is replaced. A cached entry takes precedence over the
     * switch in getActivity: after putActivity(SETTING_ACTIVITY, s), every later
     * getActivity(SETTING_ACTIVITY) returns that same s instead of a new SettingActivity. This
     * also works for keys with no case and for AMAP_GET_LOCATION_ACTIVITY.
     */
    public static void putActivity(String key, BaseActivity2 value) {
        // The map is created here as well, so putActivity may be called before any getActivity
        // call.
        if (activityCache == null) {
            activityCache = new HashMap<>();
        }
        // HashMap accepts a null value, but getActivity treats a null lookup result as a miss.
        // Storing null therefore behaves like having no entry and the switch runs as usual.
        activityCache.put(key, value);
    }

    /**
     * The result is a fragment cached under the name if there is one, otherwise a new
     * HotFragmentProvider for HOT_FRAGMENT, and otherwise null. Nothing built here is added to
     * fragmentCache, so a caller wanting one shared instance has to pass the result to putFragment
     * itself.
     */
    public static BaseFragment getFragment(String fullName) {
        if (fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }
        BaseFragment fragment = fragmentCache.get(fullName);
        // A null stored through putFragment counts as a miss, so the switch still runs for that
        // name.
        if (fragment != null) {
            return fragment;
        }

        // A string switch throws NullPointerException on a null name. It is only reached with null
        // when nothing was cached under the null key, because HashMap permits null as a key.
        // HOT_FRAGMENT can be a case label although it is declared below this method, because a
        // static final String set from a literal is a compile-time constant. With no default
        // branch, every other name leaves fragment null.
        switch (fullName) {
            case HOT_FRAGMENT:
                fragment = new HotFragmentProvider();
                break;
        }

        // For example, two getFragment("HOTFRAGMENT") calls with no putFragment in between return
        // two distinct HotFragmentProvider objects.
        return fragment;
    }

    /**
     * This mirrors putActivity. Later getFragment calls with the same name return this object,
     * including names the switch does not know, and a null fragment is treated as absent.
     */
    public static void putFragment(String fragmentName, BaseFragment fragment) {
        if (fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }
        // Any previous fragment under the same name is replaced.
        fragmentCache.put(fragmentName, fragment);
    }

    /**
     * This is the only fragment name with a case in getFragment. Every other uncached name makes
     * getFragment return null.
     */
    public static final String HOT_FRAGMENT = "HOTFRAGMENT";

    // Last requested main screen variant (A to D)
    public static String mainActivityName = "";

    /**
     * A key is resolved in three steps: record main-screen keys, consult activityCache, then build
     * through the switch. Uncached keys produce a new object per call, AMAP_GET_LOCATION_ACTIVITY
     * produces null, and any string with no case produces a NoOpRouterOne. A null fullName throws
     * NullPointerException at the first equals call, before the cache is consulted, so callers
     * must pass a non-null key.
     */
    public static BaseActivity2 getActivity(String fullName) {
        // This runs before the cache lookup, so a main screen served from the cache still updates
        // mainActivityName. MAIN_ACTIVITY and MAINE_ACTIVITY are not in the list. Requesting
        // MAINB_ACTIVITY and then MAINE_ACTIVITY leaves the field holding "MAINBACTIVITY".
        if (fullName.equals(MAINA_ACTIVITY)
                || fullName.equals(MAINB_ACTIVITY)
                || fullName.equals(MAINC_ACTIVITY)
                || fullName.equals(MAIND_ACTIVITY)) {
            mainActivityName = fullName;
        }

        // The map is created lazily because the field starts null and may be reset to null by
        // other code through its public access.
        if (activityCache == null) {
            activityCache = new HashMap<>();
        }
        BaseActivity2 activity = activityCache.get(fullName);
        // A cached entry wins over the switch. It is returned even for AMAP_GET_LOCATION_ACTIVITY
        // or for a key with no case, and a cached null falls through as a miss.
        if (activity != null) {
            return activity;
        }

        // Each case builds a new instance, and the string switch compares with equals, so a match
        // is exact and case-sensitive. Several keys lead to the same type, yet each call still
        // gets its own object unless putActivity cached one under that exact key.
        switch (fullName) {
            case LOGIN_ACTIVITY:
                activity = new LoginActivity();
                break;
            case MOBILE_LOGIN_ACTIVITY:
                activity = new PhoneCodeActivity();
                break;
            // The default branch also builds NoOpRouterOne. For this key and the other cases that
            // build NoOpRouterOne, removing the case would not change which type is returned.
            case GUIDE_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            // This builds a HomeRouter, the same type as MAINA_ACTIVITY further down, but this key
            // is not copied into mainActivityName.
            case MAIN_ACTIVITY:
                activity = new HomeRouter();
                break;
            case WELCOME_ACTIVITY:
                activity = new WelcomeActivity();
                break;
            case CONTACTS_ACTIVITY:
                activity = new ContactsActivity();
                break;
            // The target is AccountProtectActivity. ACCOUNT_ANQUAN_ACTIVITY, further down, does
            // not share it and builds a NoOpRouterOne instead.
            case ACCOUNT_VERIFY_ACTIVITY:
                activity = new AccountProtectActivity();
                break;
            case ROOM_RANK_ACTIVITY:
                activity = new RoomRankActivity();
                break;
            case JIAZU_RANK_ACTIVITY:
                activity = new JiaZuRankActivity();
                break;
            case ROOM_NOFRIEND_MSG_ACTIVITY:
                activity = new RoomNoFriendMessageActivity();
                break;
            case NOFRIEND_MSG_ACTIVITY:
                activity = new NoFriendMessageRouter();
                break;
            // This key builds EditInfoRouter, the same type as EDIT_INFO_ACTIVITY. The two keys
            // are cached separately, so putting an object under one does not affect the other.
            case REGIST_EDIT_ACTIVITY:
                activity = new EditInfoRouter();
                break;
            case GUIZU_ACTIVITY:
                activity = new GuiZuActivity();
                break;
            // The target is PlusFunctionRoomRouter, which is a different type from the
            // PlusFunctionRouter built for PLUS_FUNCTION_ACTIVITY.
            case PERSONAL_MYROOM_ACTIVITY:
                activity = new PlusFunctionRoomRouter();
                break;
            case ROOM_PRIVATE_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case LABA_LIST_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case SIGN_ACTIVITY:
                activity = new SignActivity();
                break;
            case MY_SIGN_ACTIVITY:
                activity = new MySignActivity();
                break;
            case USER_GIFT_LIST_ACTIVITY:
                activity = new UserGiftListRouter();
                break;
            case PWD_SHARE_ACTIVITY:
                activity = new PwdShareActivity();
                break;
            case START_VOICE_SHOW_ACTIVITY:
                activity = new StartVoiceShowActivity();
                break;
            case PUBLISH_PIC_ACTIVITY:
                activity = new PublishPicActivity();
                break;
            case PUBLISH_TXT_ACTIVITY:
                activity = new PublishTxtActivity();
                break;
            // The picture and text publish keys just above have their own types, but this key
            // builds NoOpRouterOne.
            case PUBLISH_VIDEO_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case PLUS_FUNCTION_ACTIVITY:
                activity = new PlusFunctionRouter();
                break;
            case MUSIC_SHARE_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case BALANCE_RECORD_ACTIVITY:
                activity = new BalanceRecordActivity();
                break;
            case LIVE_TIME_ACTIVITY:
                activity = new MyLiveTimeActivity();
                break;
            case LIVE_HISTORY_ACTIVITY:
                activity = new HistoryLiveTimeActivity();
                break;
            case MY_TASK_ACTIVITY:
                activity = new MyTaskActivity();
                break;
            case MY_ZUOJIA_ACTIVITY:
                activity = new MyZuoJiaRouter();
                break;
            case MY_LIANGHAO_ACTIVITY:
                activity = new MyLiangHaoActivity();
                break;
            case MY_DAOJU_ACTIVITY:
                activity = new MyDaoJuActivity();
                break;
            case MY_LEVEL_ACTIVITY:
                activity = new MyLevelActivity();
                break;
            // PIdentityRouter is a different type from the IdentityActivity built for
            // IDENTITY_ACTIVITY two cases below.
            case PIDENTITY_ACTIVITY:
                activity = new PIdentityRouter();
                break;
            case ACCOUNT_ANQUAN_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            // IdentityActivity is also built for ID_VERIFING_ACTVITY and ID_VERIFY_ACTVITY, so
            // three keys produce the same type.
            case IDENTITY_ACTIVITY:
                activity = new IdentityActivity();
                break;
            case BALANCE_ACTIVITY:
                activity = new MyBalanceActivity();
                break;
            case KAISHOUHU_ACTIVITY:
                activity = new KaiShouHuRouter();
                break;
            case TIXIAN_RECORD_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case USER_TIXIAN_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case MESSAGE_SINGLE_ACTIVITY:
                activity = new MessageMainSingleActivity();
                break;
            case EXCHANGE_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case JOIN_FG_ACTIVITY:
                activity = new JoinFGHalfActivity();
                break;
            case DUIHUAN_RECORD_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case DAOJU_TIP_ACTIVITY:
                activity = new DaoJuTipActivity();
                break;
            case ROOM_GAME_SHOUYI_RECORD_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case MY_SHOUYI_ACTIVITY:
                activity = new MyShouYiActivity();
                break;
            case XINGTAN_RECORD_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case TUIGUANG_RECORD_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case TUIGUANG_SHARE_ACTIVITY:
                activity = new TuiGuangShareRouter();
                break;
            case MY_DYNAMIC_ACTIVITY:
                activity = new MyDynamicActivity();
                break;
            case ADD_YINXIANG_ACTIVITY:
                activity = new AddYinXiangActivity();
                break;
            case SELF_HOBBY_ACTIVITY:
                activity = new SelfHobbyActivity();
                break;
            // This key builds MyTuiGuangRouter, while TUIGUANG_SHARE_ACTIVITY above builds
            // TuiGuangShareRouter and MY_TUIGUANG_DETAIL_ACTIVITY builds NoOpRouterOne.
            case TUIGUANG_ACTIVITY:
                activity = new MyTuiGuangRouter();
                break;
            case MY_SKILL_LIST_ACTIVITY:
                activity = new MySkillListActivity();
                break;
            // The EDIT_RECOVER_ACTIVITY key builds EditLiveCoverActivity.
            case EDIT_RECOVER_ACTIVITY:
                activity = new EditLiveCoverActivity();
                break;
            case EDIT_RECOMMEND_ACTIVITY:
                activity = new EditRecommendActivity();
                break;
            // MAINE_ACTIVITY builds this same SkillUserMainActivity type. Each key is resolved and
            // cached independently.
            case SKILL_USER_MAIN_ACTIVITY:
                activity = new SkillUserMainActivity();
                break;
            case SKILL_TYPES_MORE_ACTIVITY:
                activity = new SkillTypesMoreActivity();
                break;
            case BLACKLIST_ACTIVITY:
                activity = new BlackListActivity();
                break;
            // Only this key builds AboutActivity. Keys without a case do not reach this type; the
            // default branch at the end builds NoOpRouterOne.
            case ABOUT_ACTIVITY:
                activity = new AboutActivity();
                break;
            case DY_SEARCH_ACTIVITY:
                activity = new DynamicSearchActivity();
                break;
            case FEEDBACK_ACTIVITY:
                activity = new FeedBackRouter();
                break;
            case SKILL_UP_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            // This key builds PersonalActivity, while MAIND_ACTIVITY builds the separate
            // PersonalFlutterActivity type.
            case PERSONAL_ACTIVITY:
                activity = new PersonalActivity();
                break;
            case SKILL_PRICE_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case USER_SKILL_DETAIL_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case SKILL_TYPE_USERS_ACTIVITY:
                activity = new SkillTypeUsersActivity();
                break;
            case JIAZU_LIST_ACTIVITY:
                activity = new JiaZuListActivity();
                break;
            case JIAZU_DETAIL_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case HELP_ACTIVITY:
                activity = new HelpActivity();
                break;
            case BIND_WX_ACTIVITY:
                activity = new BindWxActivity();
                break;
            case BIND_MOBILE_ACTIVITY:
                activity = new BindMobileActivity();
                break;
            case SETPWD_ACTIVITY:
                activity = new SetPwdActivity();
                break;
            case ROOM_SETTING_ACTIVITY:
                activity = new RoomSettingActivity();
                break;
            case MUSIC_SCAN_ACTIVITY:
                activity = new MusicScanActivity();
                break;
            // The music search key builds CloudSearchActvity, whose type name is used here as it
            // stands.
            case MUSIC_SEARCH_ACTIVITY:
                activity = new CloudSearchActvity();
                break;
            case ROOM_TXT_EDIT_ACTIVITY:
                activity = new RoomTxtEditActivity();
                break;
            case CLEAR_CACHE_ACTIVITY:
                activity = new ClearCacheActivity();
                break;
            case SETTING_ACTIVITY:
                activity = new SettingActivity();
                break;
            case EDIT_INFO_ACTIVITY:
                activity = new EditInfoRouter();
                break;
            case USER_CONTRIBUTION_ACTIVITY:
                activity = new UserContributionActivity();
                break;
            case MY_AD_LIST_ACTIVITY:
                activity = new MyAdListActivity();
                break;
            case OTO_RECORD_ACTIVITY:
                activity = new OtoRecordRouter();
                break;
            case MY_VIDEO_TOP_ACTIVITY:
                activity = new MyVideoTopRouter();
                break;
            case MY_AD_MANAGE_ACTIVITY:
                activity = new MyAdManageActivity();
                break;
            case FRIEND_LIST_ACTIVITY:
                activity = new FriendListRouter();
                break;
            case CHAT_ACTIVITY:
                activity = new ChatActivity();
                break;
            case CHAT_SETTING_ACTIVITY:
                activity = new ChatSettingActivity();
                break;
            case VIDEO_TOP_DETAIL_ACTIVITY:
                activity = new VideoTopDetailRouter();
                break;
            case VIDEO_TOP_BUY_ACTIVITY:
                activity = new VideoTopBuyRouter();
                break;
            case ROOM_CHAT_ACTIVITY:
                activity = new RoomChatActivity();
                break;
            case SYS_LIST_ACTIVITY:
                activity = new SysListActivity();
                break;
            case SHARE_CHOOSE_ACTIVITY:
                activity = new ShareChooseActivity();
                break;
            case PAY_CHOOSE_ACTIVITY:
                activity = new PayChooseRouter();
                break;
            case BUY_VIP_ACTIVITY:
                activity = new BuyVipActivity();
                break;
            case BUY_LIANGHAO_ACTIVITY:
                activity = new BuyLiangHaoRouter();
                break;
            case FAV_VIDEO_LIST_ACTIVITY:
                activity = new FavVideoListRouter();
                break;
            case BUY_ZUOJIA_ACTIVITY:
                activity = new BuyZuoJiaActivity();
                break;
            case SHOP_SINGLE_ACTIVITY:
                activity = new ShopSingleActivity();
                break;
            // The two home-top keys build different types: the left one builds RankMainActivity
            // and the right one, two cases down, builds SearchWithWordsRouter. RANK_LIST_ACTIVITY
            // between them builds RankSingleActivity.
            case HOME_TOP_LEFT_ACTIVITY:
                activity = new RankMainActivity();
                break;
            case RANK_LIST_ACTIVITY:
                activity = new RankSingleActivity();
                break;
            case HOME_TOP_RIGHT_ACTIVITY:
                activity = new SearchWithWordsRouter();
                break;
            case LARGE_PIC_ACTIVITY:
                activity = new LargePicActivity();
                break;
            case DYNAMIC_DETAIL_ACTIVITY:
                activity = new DynamicDetailActivity();
                break;
            case DYNAMIC_LIKERS_ACTIVITY:
                activity = new DynamicLikersActivity();
                break;
            case STAR_MATCH_ACTIVITY:
                activity = new StarMatchActivity();
                break;
            case SEARCH_RESULT_ACTIVITY:
                activity = new SearchResultActivity();
                break;
            case CITY_LIVE_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case CITY_CHOOSE_ACTIVITY:
                activity = new CityChooseActivity();
                break;
            case TAG_LIVE_ACTIVITY:
                activity = new TagLiveActvity();
                break;
            case TAG_DYNAMIC_ACTIVITY:
                activity = new TagDynamicWithActvity();
                break;
            case NEW_LIVE_ACTIVITY:
                activity = new NewLiveRouter();
                break;
            case UPDATE_ACTIVITY:
                activity = new VersionUpdateRouter();
                break;
            // USER_INFO_ACTIVITY builds ReviewPublishFlutterRouter.
            case USER_INFO_ACTIVITY:
                activity = new ReviewPublishFlutterRouter();
                break;
            case OTO_USER_INFO_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case OTO_INVITE_DETAIL_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            // This case matches only the exact value "OTOJUDEGACTIVITY".
            case OTO_JUDGE_ACTIVITY:
                activity = new OtoJudgeRouter();
                break;
            // Both identity verification keys build IdentityActivity, the same type as
            // IDENTITY_ACTIVITY.
            case ID_VERIFING_ACTVITY:
                activity = new IdentityActivity();
                break;
            case ID_VERIFY_ACTVITY:
                activity = new IdentityActivity();
                break;
            // SEARCH_USER_ACTIVITY and FILTER_USER_ACTIVITY both build SearchUserActivity, each
            // call producing its own object.
            case SEARCH_USER_ACTIVITY:
                activity = new SearchUserActivity();
                break;
            case FILTER_USER_ACTIVITY:
                activity = new SearchUserActivity();
                break;
            case QR_SCAN_ACTIVITY:
                activity = new QRScanActivity();
                break;
            case QR_CODE_ACTIVITY:
                activity = new MyQRCodeActivity();
                break;
            case START_GAME_SHOW_ACTIVITY:
                activity = new StartGameShowActivity();
                break;
            case START_SHOW_ACTIVITY:
                activity = new StartShowActivity();
                break;
            // The two full-screen keys build NoOpRouterThree and NoOpRouterTwo, which are distinct
            // from the NoOpRouterOne type used by the default branch.
            case FULLSCREEN_PUSH_ACTIVITY:
                activity = new NoOpRouterThree();
                break;
            case FULLSCREEN_PULL_ACTIVITY:
                activity = new NoOpRouterTwo();
                break;
            case RECORD_VIDEO_ACTIVITY:
                activity = new RecordVideoActivity();
                break;
            // Case order does not matter in a string switch. The recorded keys build
            // PersonalFlutterActivity (D), HomeTab3Router (C), YuShangMainRouter (B) and
            // HomeRouter (A). MAINE_ACTIVITY also has a case here but is never recorded in
            // mainActivityName.
            case MAIND_ACTIVITY:
                activity = new PersonalFlutterActivity();
                break;
            case MAINE_ACTIVITY:
                activity = new SkillUserMainActivity();
                break;
            case MAINC_ACTIVITY:
                activity = new HomeTab3Router();
                break;
            case MAINB_ACTIVITY:
                activity = new YuShangMainRouter();
                break;
            case MAINA_ACTIVITY:
                activity = new HomeRouter();
                break;
            case WEB_ACTIVITY:
                activity = new WebActivity();
                break;
            case FORGET_ACTIVITY:
                activity = new ForgetRouter();
                break;
            case REGIST_ACTIVITY:
                activity = new RegistActivity();
                break;
            case AMAP_GET_LOCATION_ACTIVITY:
                // No route for this key; null is returned
                break;
            case USER_CHECK_VISITOR_ACTIVITY:
                activity = new UserCheckVisitorRouter();
                break;
            // This differs from AMAP_GET_LOCATION_ACTIVITY just above: this key yields a
            // NoOpRouterOne. As a result, the location key is the only uncached key for which
            // getActivity returns null.
            case AMAP_SEARCH_POI_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            // This case matches only the lower-case value of MY_TUIGUANG_DETAIL_ACTIVITY.
            case MY_TUIGUANG_DETAIL_ACTIVITY:
                activity = new NoOpRouterOne();
                break;
            case GROUP_USER_SELECT_ACTIVITY:
                activity = new GroupUserSelectRouter();
                break;
            case ZHUANFA_CHOOSE_ACTIVITY:
                activity = new ZhuanFaChooseActivity();
                break;
            case GROUP_SET_ACTIVITY:
                activity = new GroupSettingActivity();
                break;
            // PRODUCT_FB_ACTIVITY builds FaBuActivity, while the product search and category keys
            // below build their own types.
            case PRODUCT_FB_ACTIVITY:
                activity = new FaBuActivity();
                break;
            case PRODUCT_SEARCH_ACTIVITY:
                activity = new ProductSearchActivity();
                break;
            case CATES_PRODUCT_ACTIVITY:
                activity = new CatesProductActivity();
                break;
            case YUSHANG_NEXT_ACTIVITY:
                activity = new YuShangNextActivity();
                break;
            // Any key without a case falls back to the about key's router instead of null. That
            // includes LANV_AUTH_ACTIVITY, MGIRL_EDIT_ACTIVITY and any misspelled string. No about
            // screen exists, so a mistyped route opens nothing instead of failing.
            default:
                // This branch builds a NoOpRouterOne. For example, getActivity("LANVAUTHACTIVITY")
                // or getActivity("loginactivity") returns a new NoOpRouterOne, the latter because
                // matching is case-sensitive. The returned type alone does not show whether the
                // key had its own case.
                activity = new NoOpRouterOne();
                break;
        }

        // The result is non-null except for AMAP_GET_LOCATION_ACTIVITY. It is not put into
        // activityCache, so a second call with the same uncached key builds another object.
        return activity;
    }
}
