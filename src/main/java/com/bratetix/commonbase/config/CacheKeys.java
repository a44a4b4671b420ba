/*
 * Keeps key names as public static final String fields, grouped under section banners. The class
 * has no methods and no state, so callers depend only on each literal value, which they pass
 * wherever a named entry is stored or read.
 */
package com.bratetix.commonbase.config;

/**
 * 常量键名集中管理
 */
public class CacheKeys {

    // ==================== 用户相关 ====================
    public static final String nickname = "NICKNAME";
    /**
     * Fields initialized with string literals are compile-time constants that javac copies into
     * each class using them, so after a value changes here every caller must be recompiled or it
     * keeps using the old text.
     */
    public static final String userid = "USERID";
    /**
     * This key and the next differ only in letter case; String equality and hash lookups are
     * case-sensitive, so "USERINFO" and "userinfo" name two separate entries and cannot stand in
     * for each other.
     */
    public static final String userinfo_upper = "USERINFO";
    public static final String userinfo_lower = "userinfo";
    /**
     * Changing a value migrates nothing: data saved earlier under the old string stays there and
     * is not found under the new one, so a renamed key reads as absent until it is written again.
     */
    public static final String usercache = "USERCACHE";
    public static final String starid = "STARID";
    public static final String usernumber = "USERNUMBER";
    public static final String levelcache = "LEVELCACHE";
    public static final String levelcacheanchor = "LEVELCACHEANCHOR";
    public static final String avatarframecache = "AVATARFRAMECACHE";
    public static final String avataritem = "AVATARITEM";
    public static final String vip = "VIP";
    public static final String ispaymode = "ISPAYMODE";
    public static final String lianghao = "LIANGHAO";
    public static final String chengwei = "CHENGWEI";
    public static final String personalfuncache = "PERSONALFUNCACHE";
    public static final String profile = "PROFILE";
    public static final String sign = "SIGN";

    // ==================== 账号相关 ====================
    public static final String password = "PASSWORD";
    public static final String pwdentry = "PWDENTRY";
    public static final String code = "CODE";
    /**
     * The value is a short lower-case word, unlike most of its neighbours; it must be written
     * exactly as here, because a lookup with "DATA" would address a different entry.
     */
    public static final String data = "data";
    public static final String is_no_alipay = "is_no_alipay";
    public static final String showguide = "SHOWGUIDE";
    public static final String guidecheck = "GUIDECHECK";
    public static final String updatestatus = "UPDATESTATUS";
    /**
     * MODE, MODE1 and MODE2 are three independent exact keys; a shared prefix gives them no
     * relation, and reading one never returns what was stored under another.
     */
    public static final String mode = "MODE";
    public static final String mode1 = "MODE1";
    public static final String mode2 = "MODE2";
    public static final String role = "ROLE";
    /**
     * hostcache ("HOSTCACHE") and key_host below ("key_host") are unrelated strings, so a value
     * written through one is not visible through the other.
     */
    public static final String hostcache = "HOSTCACHE";
    public static final String codetimecache = "CODETIMECACHE";
    public static final String pushparamcache = "PUSHPARAMCACHE";
    public static final String configcache = "CONFIGCACHE";
    public static final String version = "VERSION";
    public static final String launchcheck = "LAUNCHCHEKC";
    public static final String daojucheck = "DAOJUCHECK";
    public static final String welcomimg = "WELCOMIMG";
    public static final String welcomimgs = "WELCOMIMGS";
    public static final String screencache = "SCREENCACHE";
    public static final String systype = "SYSTYPE";
    /**
     * A field name does not show its value's case: isverify maps to lower-case "isverify" while
     * version maps to "VERSION", so callers should reference the constant rather than retype its
     * name.
     */
    public static final String isverify = "isverify";
    public static final String key_host = "key_host";

    // ==================== 支付相关 ====================
    public static final String paymodesure = "PAYMODESURE";
    /**
     * Each constant is a plain String, so the compiler cannot stop a key from one group being
     * passed where another group's key was meant; the section banners are only comments.
     */
    public static final String iscanpaynow = "ISCANPAYNOW";
    public static final String paytype = "PAYTYPE";
    public static final String choosepaytype = "CHOOSEPAYTYPE";
    public static final String wxpaytype = "WXPAYTYPE";
    public static final String alipaytype = "ALIPAYTYPE";
    public static final String balance = "BALANCE";
    public static final String maxrmb = "MAXRMB";
    public static final String minrmb = "MINRMB";
    public static final String price = "PRICE";
    public static final String tixianrate = "TIXIANRATE";
    public static final String point = "POINT";
    public static final String agoracache = "AGORACACHE";
    public static final String guizupayinfo = "GUIZUPAYINFO";
    public static final String vippayinfo = "VIPPAYINFO";
    public static final String fgpayinfo = "FGPAYINFO";
    public static final String chargepayinfo = "CHARGEPAYINFO";
    public static final String shouhupayinfo = "SHOUHUPAYINFO";
    public static final String videotoppayinfo = "VIDEOTOPPAYINFO";
    public static final String lqadvpayinfo = "LQADVPAYINFO";
    public static final String lianghaoinfo = "LIANGHAOINFO";
    public static final String normalpayinfo = "NORMALPAYINFO";
    public static final String productid = "PRODUCTID";
    public static final String from_ali_edit = "from_ali_edit";
    /**
     * The value keeps the underscores of the field name, "BALANCE_DEFAULT_INDEX", while balance
     * above is "BALANCE"; the two are distinct keys.
     */
    public static final String balance_default_index = "BALANCE_DEFAULT_INDEX";
    /**
     * is_clause_checked, tiaokuancheck ("TIAOKUANCHECK") and tiao_kuan_ok ("tiao_kuan_ok") are
     * three different strings, so a flag stored under one of them is not seen under the others.
     */
    public static final String is_clause_checked = "is_clause_checked";

    // ==================== 房间/直播相关 ====================
    public static final String roomnumber = "ROOMNUMBER";
    public static final String reverroomnumber = "REVERROOMNUMBER";
    public static final String roompwd = "ROOMPWD";
    public static final String room_has_pwd = "ROOM_HAS_PWD";
    public static final String roomprofile = "ROOMPROFILE";
    public static final String roominfo = "ROOMINFO";
    public static final String roomtype = "ROOMTYPE";
    public static final String roomfileshare = "ROOMFILESHARE";
    public static final String roomtxtedit = "ROOMTXTEDIT";
    public static final String roomquickskip = "ROOMQUICKSKIP";
    public static final String publishvideomode = "PUBLISHVIDEOMODE";
    public static final String recordreceiveindex = "RECORDRECEIVEINDEX";
    public static final String show_room_permission_tip = "show_room_permission_tip";
    public static final String show_fg_video = "show_fg_video";
    public static final String show_publish_play_tip = "show_publish_play_tip";
    public static final String need_startshow_view = "NEED_STARTSHOW_VIEW";
    public static final String kaibo_view_tag = "KAIBO_VIEW_TAG";
    public static final String kaibo_timelong = "KAIBO_TIMELONG";
    public static final String viewercount = "VIEWERCOUNT";
    public static final String viewersource = "VIEWERSOURCE";
    public static final String fanscount = "FANSCOUNT";
    public static final String kickoutinfo = "KICKOUTINFO";
    public static final String thiscover = "THISCOVER";
    public static final String islandscape = "ISLANDSCAPE";
    public static final String remoteuser = "REMOTEUSER";
    public static final String remotenick = "REMOTENICK";
    /**
     * The width and height keys differ only in their last word; the "key_" prefix is part of the
     * stored string itself and is not added by any code here.
     */
    public static final String key_param_video_width = "key_param_video_width";
    public static final String key_param_video_height = "key_param_video_height";

    // ==================== 实名认证相关 ====================
    public static final String authstatus = "AUTHSTATUS";
    public static final String zimaresult = "ZIMARESULT";
    public static final String isaliauth = "ISALIAUTH";
    public static final String stepindex = "STEPINDEX";
    public static final String showtitle = "SHOWTITLE";

    // ==================== 聊天/消息相关 ====================
    public static final String chatmessage = "CHATMESSAGE";
    public static final String chatgrouptype = "CHATGROUPTYPE";
    public static final String xmppevent = "XMPPEVENT";
    public static final String txtcache = "TXTCACHE";
    public static final String tipcache = "TIPCACHE";
    public static final String notifycheck = "NOTIFYCHECK";
    public static final String tiptxt = "TIPTXT";
    /**
     * These two values are lower-case copies of their field names, "emojihashmap" and
     * "emojiarraylist"; upper-casing them would address different entries.
     */
    public static final String emojihashmap = "emojihashmap";
    public static final String emojiarraylist = "emojiarraylist";
    public static final String oto_words = "OTO_WORDS";
    public static final String labalistcache = "LABALISTCACHE";

    // ==================== 动态/内容相关 ====================
    public static final String dynamic = "DYNAMIC";
    public static final String dynamicid = "DYNAMICID";
    public static final String videos = "VIDEOS";
    public static final String pics = "PICS";
    public static final String videopath = "VIDEOPATH";
    public static final String picpath = "PICPATH";
    public static final String videocover = "VIDEOCOVER";
    public static final String picuri = "PICURI";
    public static final String onlyvoice = "ONLYVOICE";
    public static final String choosevideonow = "CHOOSEVIDEONOW";
    public static final String choosepicnow = "CHOOSEPICNOW";
    public static final String isselfdynamic = "ISSELFDYNAMIC";
    /**
     * crop_scale keeps a lower-case value with an underscore, unlike the upper-case keys above it
     * in the same block.
     */
    public static final String crop_scale = "crop_scale";

    // ==================== 分享相关 ====================
    public static final String sharetitle = "SHARETITLE";
    public static final String sharecallback = "SHARECALLBACK";
    public static final String sharetype = "SHARETYPE";
    public static final String sharedes = "SHAREDES";
    public static final String sharepic = "SHAREPIC";
    public static final String shareurl = "SHAREURL";
    public static final String sharekeycache = "SHAREKEYCACHE";
    public static final String share_activity_name = "SHARE_ACTIVITY_NAME";

    // ==================== 座驾相关 ====================
    public static final String zuojia = "ZUOJIA";
    public static final String zuojiacache = "ZUOJIACACHE";
    public static final String yingxiangs = "YINGXIANGS";
    public static final String isfromroom = "ISFROMROOM";

    // ==================== 设置/偏好相关 ====================
    public static final String actmode = "ACTMODE";
    /**
     * The preference keys in this block keep lower-case values with an is_ prefix, unlike actmode
     * above, whose value is "ACTMODE".
     */
    public static final String is_msg_record = "is_msg_record";
    public static final String is_visitor_msg = "is_visitor_msg";
    public static final String is_push = "is_push";
    public static final String is_grid = "is_grid";

    // ==================== 群组相关 ====================
    public static final String groupid = "GROUPID";
    public static final String clanid = "CLANID";
    public static final String son_group_option = "son_group_option";
    public static final String friendindex = "FRIENDINDEX";
    public static final String befriend_more = "befriend_more";

    // ==================== 美颜/特效相关 ====================
    public static final String beautyconfig_base = "BEAUTYCONFIG_BASE";
    public static final String beautyconfig_sentime = "BEAUTYCONFIG_SENTIME";
    public static final String beautyconfig_faceu_5_0 = "BEAUTYCONFIG_FACEU_5_0";
    public static final String beautyconfig_faceu_5_3 = "BEAUTYCONFIG_FACEU_5_3";

    // ==================== 其他 ====================
    public static final String tag_id = "tag_id";
    public static final String position = "POSITION";
    public static final String ticketid = "TICKETID";
    public static final String tizhong = "TIZHONG";
    public static final String xingge = "XINGGE";
    public static final String cityname = "CITYNAME";
    public static final String rankindex = "RANKINDEX";
    public static final String shopindex = "SHOPINDEX";
    public static final String type = "TYPE";
    public static final String content = "CONTENT";
    /**
     * who and mine store lower-case values while most keys in this block are upper-case; the mix
     * is part of the key text and must be kept exactly.
     */
    public static final String who = "who";
    public static final String mine = "mine";
    public static final String reviewcount = "reviewcount";
    public static final String tag_name = "tag_name";
    public static final String tuiguanginfo = "tuiguanginfo";
    public static final String url = "URL";
    public static final String isreceive = "ISRECEIVE";
    public static final String summary = "SUMMARY";
    public static final String followsource = "FOLLOWSOURCE";
    public static final String height = "HEIGHT";
    public static final String max_num = "max_num";
    /**
     * "LIST" is a short generic value; all constants share one flat namespace of strings, so any
     * other literal "LIST" used with the same store would read and overwrite the same entry.
     */
    public static final String list = "LIST";
    public static final String lqadv = "LQADV";

    // ==================== 游戏相关 ====================
    public static final String gameid = "GAMEID";
    public static final String pay_from_game = "PAY_FROM_GAME";

    // ==================== 标签/职业相关 ====================
    public static final String tagid = "TAGID";
    public static final String taskid = "TASKID";
    public static final String job = "JOB";
    public static final String taglist = "TAGLIST";
    public static final String tag = "TAG";

    // ==================== 课程相关 ====================
    public static final String courseid = "COURSEID";
    public static final String coursedetail = "COURSEDETAIL";
    public static final String showcate = "SHOWCATE";
    public static final String cateid = "CATEID";
    public static final String audiomixvolumn = "AUDIOMIXVOLUMN";

    // ==================== 来源 ====================
    public static final String from = "from";

    // ==================== 杂项 ====================
    public static final String isonmai = "ISONMAI";
    public static final String name = "NAME";
    public static final String count = "COUNT";
    /**
     * Its value equals the literal "OssCache" that OssCache.getCache and saveCache use as both the
     * preferences file name and the entry key; those methods use the literal directly, so editing
     * this constant alone does not move that entry.
     */
    public static final String ossCacheKey = "OssCache";

    // ==================== 直播/房间相关补充 ====================
    public static final String is_project_dynamic = "IS_PROJECT_DYNAMIC";
    public static final String hidetotalrank = "HIDETOTALRANK";
    public static final String project_id = "project_id";
    public static final String project_json_path = "project_json_path";
    public static final String is_from_publish = "is_from_publish";
    /**
     * HASHCODE is only the text of this key; it is not computed from any object and has no tie to
     * Object.hashCode.
     */
    public static final String hashcode = "HASHCODE";
    public static final String room_mode = "room_mode";

    // ==================== 举报相关 ====================
    public static final String report_id = "report_id";

    // ==================== 杂项 ====================
    public static final String tiaokuancheck = "TIAOKUANCHECK";
    /**
     * Several banners carry the same heading and sit apart, so related keys are scattered; a new
     * key can go in any block, since the grouping has no effect on its value.
     */
    public static final String totalpoint = "TOTALPOINT";

    // ==================== 位置相关 ====================
    public static final String location_lat = "LOCATION_LAT";
    public static final String location_lng = "LOCATION_LNG";
    public static final String citycode = "CITYCODE";
    public static final String enablelocation = "ENABLELOCATION";
    public static final String cityid = "CITYID";

    // ==================== 杂项 ====================
    public static final String title = "TITLE";
    public static final String message = "MESSAGE";
    public static final String invite_info_text = "invite_info_text";
    public static final String type_txt = "type_txt";
    public static final String searchkey = "SEARCHKEY";
    public static final String isfromuserinfo = "ISFROMUSERINFO";
    public static final String isfromfloat = "ISFROMFLOAT";
    public static final String isfromchat = "ISFROMCHAT";
    public static final String isowner = "ISOWNER";
    public static final String iscall = "ISCALL";
    /**
     * isreviewonce keeps a lower-case value though isfromchat and the other keys just above it are
     * upper-case.
     */
    public static final String isreviewonce = "isreviewonce";

    // ==================== 群资料编辑相关 ====================
    public static final String group_avatar = "group_avatar";
    public static final String group_sign = "group_sign";
    public static final String group_notice = "group_notice";

    /**
     * These group keys follow the group-profile banner without one of their own; all use
     * lower-case values with a group_ prefix except last_msg_id and is_parent_group.
     */
    public static final String group_number = "group_number";
    public static final String group_master_id = "group_master_id";
    public static final String group_player = "group_player";
    public static final String group_unread_msg = "group_unread_msg";
    public static final String last_msg_id = "last_msg_id";
    /**
     * group_last_msg_id and last_msg_id above are distinct keys, so code storing one does not
     * update the other.
     */
    public static final String group_last_msg_id = "group_last_msg_id";
    public static final String group_first_msg_id = "group_first_msg_id";
    public static final String group_delete_msg_id = "group_delete_msg_id";
    public static final String is_parent_group = "is_parent_group";
    public static final String group_has_require = "group_has_require";

    // ==================== 杂项 ====================
    public static final String pass3 = "pass3";
    /**
     * starName is camel-case in Java but its value is "STARNAME"; starid earlier maps to "STARID",
     * a separate key.
     */
    public static final String starName = "STARNAME";

    // ==================== 悬浮窗相关 ====================
    public static final String float_window_xy = "float_window_xy";
    /**
     * The x and y keys are separate from float_window_xy above, so storing a combined value under
     * that key leaves these two unchanged, and the reverse.
     */
    public static final String float_window_x = "float_window_x";
    public static final String float_window_y = "float_window_y";

    // ==================== 杂项 ====================
    public static final String actid = "ACTID";
    public static final String hide_dynamic_tag = "hide_dynamic_tag";
    public static final String is_only_pic_video = "is_only_pic_video";
    public static final String timelong = "TIMELONG";

    // ==================== 技能相关 ====================
    public static final String skill_name = "skill_name";
    public static final String skill_type = "skill_type";
    public static final String skillinfo = "SKILLINFO";
    public static final String is_from_spec_tag_skill_more = "is_from_spec_tag_skill_more";
    public static final String tiao_kuan_ok = "tiao_kuan_ok";
    public static final String startshownow = "STARTSHOWNOW";
    public static final String isaudioroom = "ISAUDIOROOM";
    /**
     * The value "lanV" ends in an upper-case V while the field name is all lower-case; a lookup
     * with "lanv" would miss it.
     */
    public static final String lanv = "lanV";
    public static final String toast = "toast";
    public static final String channelcahce = "CHANNELCAHCE";
    public static final String skilltypes = "SKILLTYPES";
    public static final String pricecache = "PRICECACHE";
    public static final String locationcache = "LOCATIONCACHE";
    public static final String tuijianquanzi = "TUIJIANQUANZI";
    public static final String giftcatecache = "GIFTCATECACHE";
    public static final String giftcache = "GIFTCACHE";
    /**
     * CACHE_UPTIME is a single fixed key with no per-cache suffix, so every writer using it shares
     * one entry.
     */
    public static final String cache_uptime = "CACHE_UPTIME";
    public static final String searchparamcache = "SEARCHPARAMCACHE";
    public static final String skilltype = "SKILLTYPE";
    public static final String change_list_mode = "change_list_mode";
    public static final String select_label_id = "select_label_id";
    public static final String select_label_name = "select_label_name";
    public static final String commentsetting = "COMMENTSETTING";

    /**
     * musicplayMode is camel-case in Java while its value is the upper-case "MUSICPLAYMODE"; the
     * four music keys here are distinct strings.
     */
    public static final String musicplayMode = "MUSICPLAYMODE";
    public static final String musicplaylist = "MUSICPLAYLIST";
    public static final String musicplaying = "MUSICPLAYING";
    public static final String musics = "MUSICS";

    public static final String start_show_result = "start_show_result";

    public static final String skill_cover_bg = "skill_cover_bg";

    /**
     * As with every key here, the value is fixed at compile time, so a cache of search words
     * stored under it is found only by this exact lower-case string.
     */
    public static final String search_words_cache = "search_words_cache";

}
