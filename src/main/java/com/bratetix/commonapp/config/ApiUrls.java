/*
 * Holds the server addresses the app talks to and builds full URLs from them. The host fields
 * first take demo or main values from ServerUrls.isDemoServer. The static block then calls
 * loadHosts, which in non-demo builds replaces them with values from HostCache where the cache has
 * them. Every helper reads these mutable static fields when it is called, so calling loadHosts
 * again changes every URL built afterwards. Image helpers put imageHost and a fixed folder in
 * front of relative names, the H5 page builders return relative paths with query strings joined
 * from RequestParam pairs, and the constants are endpoint fragments that callers append to a base.
 * avatarTimestamp is the only state shared between methods, used by avatarUrl and cleared by
 * resetTimestamp.
 */
package com.bratetix.commonapp.config;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.host.HostCache;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * All members are static, so each host field has one value for the whole process, and every caller
 * sees changes made by loadHosts.
 */
public class ApiUrls {

    /**
     * Only this initializer and the demo branch of loadHosts assign this field, so non-demo builds
     * keep the main value here no matter what the host cache holds; optUserUrl is the one builder
     * below that reads it.
     */
    public static String apiBaseUrl = ServerUrls.isDemoServer ? "http://test-host.example/" : "http://main-host.example/";

    /**
     * The default ends in a slash, and loadHosts appends a slash to a cached list_host so the two
     * forms match and list paths can be concatenated directly.
     */
    public static String listBaseUrl = ServerUrls.isDemoServer ? "http://test-host.example/" : "http://main-host.example/";

    /**
     * Has no trailing slash, which is why every folder path the image helpers add begins with a
     * slash.
     */
    public static String imageHost = ServerUrls.isDemoServer ? "http://test-host.example" : "http://main-host.example";


    /**
     * Resolved before the four socket-style hosts below in loadHosts, because each of them falls
     * back to this value when its own cached entry is empty.
     */
    public static String websocketHost = ServerUrls.isDemoServer ? "ws://test-host.example:19363" : "ws://main-host.example:19363";

    /**
     * Set from cache entry websocket_1v1 in non-demo builds; the demo branch of loadHosts does not
     * assign it, so demo builds keep this initializer value.
     */
    public static String websocket1v1Host = ServerUrls.isDemoServer ? "ws://test-host.example:19363" : "ws://main-host.example:19363";

    /**
     * Set from cache entry websocket_secret in non-demo builds; the demo branch leaves this
     * initializer value in place.
     */
    public static String websocketSecretHost = ServerUrls.isDemoServer ? "ws://test-host.example:19363" : "ws://main-host.example:19363";

    /**
     * Set from websocket_yuyin in non-demo builds, and assigned directly in the demo branch of
     * loadHosts.
     */
    public static String websocketVoiceHost = ServerUrls.isDemoServer ? "ws://test-host.example:19363" : "ws://main-host.example:19363";
    /**
     * Taken from cache entry rtc_url in non-demo builds; the demo branch does not assign it.
     */
    public static String rtcHost = ServerUrls.isDemoServer ? "ws://test-host.example:19363" : "ws://main-host.example:19363";

    /**
     * A bare host name with no scheme, unlike the other host fields, so callers must supply the
     * protocol themselves.
     */
    public static String imHost = ServerUrls.isDemoServer ? "chat-host.example" : "main-host.example";//聊天服务

    /**
     * Replaced by room_share_address from the host cache when that entry is present.
     */
    public static String roomShareHost = ServerUrls.isDemoServer ? "http://test-host.example/" : "http://main-host.example";

    /**
     * Starts at the main value whatever the demo flag says; loadHosts then sets it for demo builds
     * or from the cached api_host.
     */
    public static String apiHost = "http://main-host.example/";


    static {
        // Runs once, when the class is loaded and after the field initializers above, so loadHosts
        // overwrites their values; in non-demo builds this means the first use of the class reads
        // HostCache.
        loadHosts();
    }

    /**
     * Can be called again at any time. Each call works from the demo flag and the current cache,
     * and builders pick up the new values on their next call.
     */
    public static void loadHosts() {
        // Demo builds hard-code their hosts and never read the host cache.
        if (ServerUrls.isDemoServer) {
            apiBaseUrl = "http://test-host.example/";
            listBaseUrl = "http://test-host.example/";
            imageHost = "http://test-host.example";
            websocketHost = "ws://test-host.example:19363";
            websocketVoiceHost = "ws://test-host.example:19363";
            imHost = "chat-host.example";
            roomShareHost = "http://test-host.example/";
            apiHost = "http://test-host.example/";
        } else {
            // When getCache returns null, none of the fields are assigned, so they keep their
            // initializer values or the values from an earlier call.
            HostCache cache = HostCache.getCache(App.getApp());
            if (cache != null) {

                // Each block follows one rule: a non-empty cached value wins, and otherwise the
                // main default is written back. A cache entry that becomes empty therefore resets
                // the field to the default instead of keeping an older cached value.
                if (!StringUtil.isEmptyOrNull(cache.img_host)) {
                    imageHost = cache.img_host;
                } else {
                    imageHost = "http://main-host.example";
                }

                // Must stay ahead of the four blocks below, because their fallbacks copy whatever
                // websocketHost holds at that moment.
                if (!StringUtil.isEmptyOrNull(cache.websocket_host)) {
                    websocketHost = cache.websocket_host;
                } else {
                    websocketHost = "ws://main-host.example:19363";
                }

                // For example, with websocket_1v1 empty and websocket_host set, websocket1v1Host
                // ends up equal to the cached websocket_host; with both empty, both fields end up
                // with the main socket default.
                if (!StringUtil.isEmptyOrNull(cache.websocket_1v1)) {
                    websocket1v1Host = cache.websocket_1v1;
                } else {
                    websocket1v1Host = websocketHost;
                }

                if (!StringUtil.isEmptyOrNull(cache.websocket_yuyin)) {
                    websocketVoiceHost = cache.websocket_yuyin;
                } else {
                    websocketVoiceHost = websocketHost;
                }

                if (!StringUtil.isEmptyOrNull(cache.rtc_url)) {
                    rtcHost = cache.rtc_url;
                } else {
                    rtcHost = websocketHost;
                }

                if (!StringUtil.isEmptyOrNull(cache.websocket_secret)) {
                    websocketSecretHost = cache.websocket_secret;
                } else {
                    websocketSecretHost = websocketHost;
                }

                // The fallback is a bare host again, matching the scheme-less form of the imHost
                // initializer.
                if (!StringUtil.isEmptyOrNull(cache.im_host)) {
                    imHost = cache.im_host;
                } else {
                    imHost = "main-host.example";
                }

                // A slash is appended to the cached value so it has the same trailing-slash form
                // as the default below.
                if (!StringUtil.isEmptyOrNull(cache.list_host)) {
                    listBaseUrl = cache.list_host + "/";
                } else {
                    listBaseUrl = "http://main-host.example/";
                }

                if (!StringUtil.isEmptyOrNull(cache.room_share_address)) {
                    roomShareHost = cache.room_share_address;
                } else {
                    roomShareHost = "http://main-host.example";
                }

                // Used exactly as cached, with nothing appended, unlike list_host above.
                if (!StringUtil.isEmptyOrNull(cache.api_host)) {
                    apiHost = cache.api_host;
                } else {
                    apiHost = "http://main-host.example/";
                }
            }

        }

    }


    /**
     * Type "2" list page with no room number; it goes through myListUrlByType, which passes a null
     * room to buildMyListUrl, so no roomnumber pair is added.
     */
    public static String myListUrlType2(String token) {
        return myListUrlByType(token, "2");
    }

    /**
     * For example, "a.png" becomes imageHost + "/static_data/car/mobile_android/a.png". A null
     * name is first replaced by the empty constant, so the result is the folder URL itself.
     */
    public static String carImageUrl(String img) {
        if (img == null) {
            img = empty;
        }
        if (!img.contains("http://") && !img.contains("https://")) {
            img = imageHost + "/static_data/car/mobile_android/" + img;
        }
        return img;
    }

    /**
     * Same absolute-or-relative rule as carImageUrl, using the background image folder.
     */
    public static String backgroundImageUrl(String img) {
        if (img == null) {
            img = empty;
        }
        if (!img.contains("http://") && !img.contains("https://")) {
            img = imageHost + "/img/lvv2/sfmbg/" + img;
        }
        return img;
    }

    /**
     * Shared between avatarUrl and resetTimestamp. A value of 0 makes the next avatarUrl call take
     * the current time.
     */
    private static long avatarTimestamp = 0;

    /**
     * When the caller gives no timestamp, the avatar URL gets a cache-busting value that changes
     * at most once every ten minutes. For example, a first call at time T stores T because T minus
     * 0 is over 600000 ms. A call at T plus five minutes reuses T, and a call at T plus eleven
     * minutes stores the new time.
     */
    public static String avatarUrl(String uid, String timestamp) {
        if (StringUtil.isEmptyOrNull(timestamp)) {
            long ms = DateUtil.getCurrentMS();
            // The window is 10 * 60 * 1000 = 600000 ms. The comparison is strict, so a call
            // exactly 600000 ms later still reuses the old value.
            if (ms - avatarTimestamp > 10 * 60 * 1000) {// 只有超过10分钟才换个
                avatarTimestamp = ms;
            }
            // A caller-supplied non-empty timestamp bypasses the shared field entirely and leaves
            // avatarTimestamp untouched.
            timestamp = String.valueOf(avatarTimestamp);
        }
        // The timestamp is appended after "&" as a bare query token, not as a key=value pair,
        // giving imageHost + "/apis/avatar.php?uid=U&T".
        return imageHost + "/apis/avatar.php?uid=" + uid + "&" + timestamp;
    }

    /**
     * Unlike avatarUrl, this neither substitutes a shared value nor checks for empty input. A null
     * timestamp is turned into the text "null" by string concatenation.
     */
    public static String avatarUrlByNumber(String usernumber, String timestamp) {
        return imageHost + "/apis/avatar.php?usernumber=" + usernumber + "&" + timestamp;
    }


    /**
     * Builds the URL from apiBaseUrl, so in non-demo builds it ignores the host cache; both ids
     * are inserted as given.
     */
    public static String optUserUrl(String optuserid, String userid) {
        return apiBaseUrl + "?optuserid=" + optuserid + "&userid=" + userid;
    }

    /**
     * Puts imageHost in front with no separator, so a relative path must already start with a
     * slash, as in "/x/y.png" giving imageHost + "/x/y.png".
     */
    public static String imageUrl(String img) {
        if (img == null) {
            img = empty;
        }
        if (!img.contains("http://") && !img.contains("https://")) {
            img = imageHost + img;
        }
        return img;
    }

    /**
     * Relative names are placed under the showGift mobile folder; absolute URLs are returned
     * unchanged.
     */
    public static String showGiftUrl(String img) {
        if (img == null) {
            img = empty;
        }
        if (!img.contains("http://") && !img.contains("https://")) {
            img = imageHost + "/static_data/showGift/mobile/" + img;
        }
        return img;
    }

    /**
     * Type "3" list page that includes a room number; an empty or null room number is dropped by
     * buildMyListUrl.
     */
    public static String myListRoomUrlType3(String token, String roomnumber) {
        return buildMyListUrl(token, roomnumber, "3");
    }

    /**
     * Relative names go under the gift folder; null becomes the bare folder URL.
     */
    public static String giftUrl(String img) {
        if (img == null) {
            img = empty;
        }
        if (!img.contains("http://") && !img.contains("https://")) {
            img = imageHost + "/static_data/gift/" + img;
        }
        return img;
    }

    /**
     * Inserts a "thumbWxH_" prefix before the file name and always prefixes imageHost, even for
     * absolute URLs. For example, "/up/a.jpg" with 120 and 90 becomes imageHost +
     * "/up/thumb120x90_a.jpg".
     */
    public static String thumbnailUrl(String img, int width, int height) {
        if (img == null) {
            img = empty;
        }
        // Splits at the last slash, so only the final path segment gets the thumbnail prefix; a
        // slash at index 0 still counts.
        int index = img.lastIndexOf("/");
        if (index >= 0) {
            String iconpre = "thumb" + width + "x" + height + "_";
            return imageHost + img.substring(0, index + 1) + iconpre + img.substring(index + 1, img.length());
        }
        // Reached only when there is no slash at all, including null input, which becomes empty;
        // the name is then used without a thumbnail prefix, and empty input gives imageHost alone.
        return imageHost + img;
    }

    /**
     * Generic list page without a room; the numbered wrappers in this class pass the types "1"
     * through "5".
     */
    public static String myListUrlByType(String token, String type) {
        return buildMyListUrl(token, null, type);
    }


    /**
     * Relative names are placed under the show cover folder; absolute URLs pass through unchanged.
     */
    public static String showCoverUrl(String img) {
        if (img == null) {
            img = empty;
        }
        if (!img.contains("http://") && !img.contains("https://")) {
            img = imageHost + "/static_data/showcover/" + img;
        }
        return img;
    }

    /**
     * Type "1" list page for a room.
     */
    public static String myListRoomUrlType1(String token, String roomNumber) {
        return buildMyListUrl(token, roomNumber, "1");
    }

    /**
     * Forces the next avatarUrl call without a timestamp to take the current time, because any
     * current millisecond count is more than 600000 past 0.
     */
    public static void resetTimestamp() {
        avatarTimestamp = 0;
    }


    /**
     * Builds the order H5 page path. Token and the android marker are always added; each other
     * argument is added only when it is non-empty, so callers can pass null for parts they lack.
     */
    public static String orderPageUrl(String skillId, String token, String roomNumber, String emceeid, String customerid, String showerid) {
        RequestParam rp = new RequestParam();
        rp.add("token", token);
        // Pairs are added in this order, and the join loop below emits them in the order getParams
        // returns them.
        if (!StringUtil.isEmptyOrNull(roomNumber)) {
            rp.add("roomnumber", roomNumber);
        }
        // Added unconditionally, so the query always has at least the token and from pairs and
        // never starts empty.
        rp.add("from", "android");
        if (!StringUtil.isEmptyOrNull(customerid)) {
            rp.add("customer", customerid);
        }
        if (!StringUtil.isEmptyOrNull(emceeid)) {
            rp.add("emeccid", emceeid);
        }
        if (!StringUtil.isEmptyOrNull(showerid)) {
            rp.add("showerid", showerid);
        }
        if (!StringUtil.isEmptyOrNull(skillId)) {
            rp.add("skillid", skillId);
        }
        // Joins the pairs by hand: the first has no leading "&" and each later one does. For
        // example, token=T and from=android give "token=T&from=android". Values are inserted as
        // they are.
        ArrayList<RequestParam.ParamKV> kvs = rp.getParams();
        String query = "";
        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                query += kv.getKey() + "=" + kv.getValue();
            } else {
                query += "&" + kv.getKey() + "=" + kv.getValue();
            }
        }
        // Returns a relative path with no host, so the caller must put a base URL in front of it.
        return "iumobile/h5/templates/order.html?" + query;
    }

    /**
     * Relative names go under the user icon folder; null becomes the folder URL.
     */
    public static String userIcoUrl(String img) {
        if (img == null) {
            img = empty;
        }
        if (!img.contains("http://") && !img.contains("https://")) {
            img = imageHost + "/img/lvv2/userico/" + img;
        }
        return img;
    }

    /**
     * Dispatch list page with only the token and from pairs, giving
     * "iumobile/h5/templates/dispatchlist.html?token=T&from=android" when the pairs come back in
     * the order they were added.
     */
    public static String dispatchListUrl(String token) {
        RequestParam rp = new RequestParam();
        rp.add("token", token);
        rp.add("from", "android");
        ArrayList<RequestParam.ParamKV> kvs = rp.getParams();
        String query = "";
        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                query += kv.getKey() + "=" + kv.getValue();
            } else {
                query += "&" + kv.getKey() + "=" + kv.getValue();
            }
        }
        return "iumobile/h5/templates/dispatchlist.html?" + query;
    }

    /**
     * Order detail page; all three pairs are added unconditionally, so an empty or null orderid is
     * still included.
     */
    public static String orderDetailUrl(String token, String orderid) {
        RequestParam rp = new RequestParam();
        rp.add("token", token);
        rp.add("from", "android");
        rp.add("orderid", orderid);
        ArrayList<RequestParam.ParamKV> kvs = rp.getParams();
        String query = "";
        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                query += kv.getKey() + "=" + kv.getValue();
            } else {
                query += "&" + kv.getKey() + "=" + kv.getValue();
            }
        }
        return "iumobile/h5/templates/order_detail.html?" + query;
    }


    /**
     * Type "4" list page without a room.
     */
    public static String myListUrl(String token) {
        return buildMyListUrl(token, null, "4");
    }

    /**
     * Type "5" list page; the room pair is included only when roomNum is non-empty.
     */
    public static String myListRoomUrl(String token, String roomNum) {
        return buildMyListUrl(token, roomNum, "5");
    }


    /**
     * Shared builder for every mylist page variant. When the pairs come back in the order they
     * were added, token T, room 88 and type 1 give
     * "iumobile/h5/templates/mylist.html?token=T&roomnumber=88&from=android&type=1"; with a null
     * room the roomnumber pair is simply absent.
     */
    private static String buildMyListUrl(String token, String roomNum, String type) {
        RequestParam rp = new RequestParam();
        rp.add("token", token);
        if (!StringUtil.isEmptyOrNull(roomNum)) {
            rp.add("roomnumber", roomNum);
        }
        rp.add("from", "android");

        // Type always comes last and is added even when null or empty, unlike the room number.
        rp.add("type", type);
        ArrayList<RequestParam.ParamKV> kvs = rp.getParams();
        String query = "";
        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                query += kv.getKey() + "=" + kv.getValue();
            } else {
                query += "&" + kv.getKey() + "=" + kv.getValue();
            }
        }
        return "iumobile/h5/templates/mylist.html?" + query;
    }

    /**
     * Builds the link from three string resources, so each resource set can produce a different
     * link without code changes. The path resource is appended directly after the host with no
     * separator added.
     */
    public static String appLinkUrl(Context context) {
        String scheme = context.getResources().getString(R.string.flav_js_scheme);
        String host = context.getResources().getString(R.string.flav_js_host);
        String path = context.getResources().getString(R.string.flav_js_path);
        return scheme + "://" + host + path;
    }


    //单个接口地址
    public static final String deviceToken = "device/token?";//推送Token更新
    /**
     * Fragments ending in "?" are meant to have query parameters appended directly; those ending
     * in "/" expect an id or segment after them; and the rest have neither and are used as they
     * stand.
     */
    public static final String noticeList = "notice/list?";
    public static final String config = "config?";
    public static final String post = "post?";
    public static final String horseList = "horse/list?";
    public static final String personOnline = "person/online?";
    public static final String filter = "filter?";
    public static final String personFilter = "person/filter?";
    public static final String search = "search?";
    public static final String searchFriend = "search-friend?";
    public static final String users = "users?";
    public static final String tagsAnchor = "tags/anchor?";
    public static final String tagsAnchor2 = "tags/anchor2?";
    public static final String iosWelcome = "ios_welcome?";
    public static final String musicMyList = "music/mylist?";
    public static final String musicSearch = "music/search?";
    public static final String liveRecord = "live_record?";
    public static final String liveRecordEnd = "live_record_end?";
    /**
     * Relative to whatever base the caller uses, like every fragment here; none of these constants
     * contain a host.
     */
    public static final String activityList = "activity/list?";
    public static final String agentMyJoin = "agent/myJoin?";
    public static final String protect = "protect?";
    public static final String protectValidate = "protect/vaildate?";
    public static final String liveAnytime = "live_anytime?";
    public static final String webrtcDo = "webrtc/do?";
    public static final String seeSignin = "see-signin?";
    public static final String signin = "signin?";
    public static final String applyBoat = "apply/boat?";
    public static final String liveTimeAll = "live_time_all?";
    public static final String liveTagList = "live/tag/list?";
    public static final String applyStatus = "apply/status?";
    public static final String guizhuList = "guizhulist?";
    public static final String clanList = "clan_list?";
    public static final String clanDetail = "clan_detail?";
    public static final String totalTimeToday = "total_time_today?";
    public static final String buyPhoto = "buy/photo?";
    public static final String isBuy = "is/buy?";
    public static final String ajaxBuyGuizhu = "ajax/buy_guizhu.php?";
    public static final String ajaxBuyGuard = "ajax/buy_guard.php?";
    public static final String waitPk = "wait/pk?";
    public static final String pkThemeWords = "pk/themeWords";
    /**
     * A status code kept as a String for comparison with string responses; status505 further down
     * is an int instead.
     */
    public static final String status200 = "200";
    public static final String yinxiangList = "yinxiang/list?";
    public static final String aboutPageList = "about_page_list?";
    public static final String groupList = "group/list?";
    public static final String groupDetail = "group/detail?";
    public static final String privacyOption = "privacy/option?";
    public static final String userCharge = "usercharge?";
    public static final String aliGetAliRpb = "ali/getalirpb?";
    /**
     * Another string status code, compared against response text rather than numbers.
     */
    public static final String status500 = "500";
    public static final String weatherInfo = "weather/info?";
    public static final String apisGooglePayIndex = "apis/googlepay/index.php?";
    /**
     * Used by the image helpers as the replacement for null input, so those helpers return a
     * folder URL instead of throwing on null.
     */
    public static final String empty = "";


    /**
     * Has no trailing "?" or "/", so callers add their own separator.
     */
    public static final String avatar = "avatar";
    public static final String usersLogout = "users/logout?";
    public static final String mygiftList = "mygift/list?";
    public static final String usersLogin = "users/login?";
    public static final String aliGetAliRpbResult = "ali/getalirpbresult?";
    public static final String game = "game?";
    public static final String userBackpackList = "user/backpack/list?";
    public static final String userBindBank = "user/bindBank?";
    public static final String liveListChatGroup = "live/list/chatGroup?";
    public static final String liveListVideoHot = "live/list/videohot?";
    /**
     * Ends with "/", so a path segment is appended before any query.
     */
    public static final String liveListNearby = "live/list/nearby/";
    public static final String liveListToutiao = "live/list/toutiao?";
    public static final String liveListVoiceHot = "live/list/voicehot?";
    /**
     * Takes a tag segment after the slash, like the other list fragments that end in "/".
     */
    public static final String liveListVoiceTag = "live/list/voice-tag/";
    public static final String liveListNew = "live/list/new?";
    public static final String liveListHot = "live/list/hot?";
    public static final String liveListGameRecommend = "live/list/game_recommend?";
    public static final String liveListGame = "live/list/game?";
    public static final String liveListXiaoyuan = "live/list/xiaoyuan?";
    public static final String liveListOnetoone = "live/list/onetoone?";
    public static final String liveListFollow = "live/list/follow?";
    public static final String liveListSearch = "live/list/search?";
    public static final String liveCateList = "live/catelist?";
    public static final String xingtanDetail = "xingtan/detail?";
    public static final String xingtanYongjin = "xingtan/yongjin?";
    public static final String xingtanTuiguang = "xingtan/tuiguang?";
    /**
     * Used as a bare name with no separator, like endShow further down.
     */
    public static final String startShow = "startshow";
    public static final String mallProduct = "mall/product?";
    public static final String configBank = "config/bank";
    public static final String chatGroupReport = "chatGroup/report?";
    public static final String applyTeacher = "apply/teacher?";
    public static final String certification = "certification?";
    public static final String avatarFrameList = "avatar/frameList?";
    public static final String applyUpload = "apply/upload?";
    public static final String shareSuccessRedPacket = "share_success_qianghongbao?";
    public static final String mallProductList = "mall/productlist?";
    /**
     * Has the same value as mallCateList2 below; the two are separate constants, so changing one
     * does not change the other.
     */
    public static final String mallCateList = "mall/catelist?";
    public static final String showRecommend = "show/recommend?";
    public static final String mallCateList2 = "mall/catelist?";
    public static final String giftList = "gift/list?";
    public static final String gameList = "game/list?";
    public static final String adList = "ad/list?";
    public static final String goodsList = "goods/list?";
    public static final String regionCities = "region/cities?";
    public static final String regionProvince = "region/province?";
    public static final String taskList = "task/list?";
    public static final String searchWords = "search/words?";
    public static final String mallHotIndex = "mall/hotindex?";
    /**
     * No separator; the caller decides how to extend it.
     */
    public static final String appUpdate = "app_update";


    /**
     * String status code, in the same form as status200 and status500.
     */
    public static final String status502 = "502";
    public static final String waitList = "wait/list?";
    public static final String guizhuRecommend = "guizhu/recommend?";
    /**
     * Expects an id segment after the trailing slash.
     */
    public static final String liveUnkickout = "live/unkickout/";
    public static final String usersBind = "users/bind?";
    public static final String fcmToken = "fcm/token?";
    public static final String personPkRankInfo = "person/pkrankinfo?";
    public static final String tuiguangShouyi = "tuiguang_shouyi?";
    public static final String usersSetPwd = "users/set-pwd?";
    public static final String zhuboYingxiang = "zhuboyingxiang?";
    public static final String zhuboYingxiangSet = "zhuboyingxiang_set?";
    public static final String guardList = "guard/list?";
    public static final String onlineCollect = "online/collect?";
    public static final String onlineClassList = "online/classList?";
    public static final String shareSuccess = "share/success?";
    public static final String ajaxGetAllAgent = "ajax/get_all_agent.php?";
    public static final String ajaxGetAllClan = "ajax/get_all_clan.php?";
    public static final String gameShouyiRecord = "game/shouyi_jilu?";
    public static final String replyQuestions = "reply/questions?";
    public static final String replySetting = "reply/setting?";
    /**
     * A PHP script path that takes query parameters appended after the "?".
     */
    public static final String iumobileApisIndex = "iumobile/apis/index.php?";
    public static final String emoticonMyList = "emoticon/myList?";
    public static final String emoticonBuy = "emoticon/buy?";
    public static final String totalRankShow = "totalrank/show?";
    public static final String personYinxiangCate = "person/yinxiangcate?";
    public static final String guardMyList = "guard/myList?";
    public static final String systemNotice = "system/notice?";
    public static final String usersResetPwd = "users/reset-pwd?";


    public static final String noticeNum = "notice/num?";
    public static final String fans = "fans?";
    public static final String follows = "follows?";
    public static final String applyCompanyInfo = "apply/companyInfo?";
    public static final String tuiguangUsers = "tuiguang_users?";


    public static final String chatroomOnMic = "chatroom/onmic?";
    public static final String usersHorse = "users/horse?";
    /**
     * Expects a user segment after the slash rather than a query.
     */
    public static final String usersDetail = "users/detail/";


    public static final String phoneLogin = "phone/login?";
    /**
     * The charge fragments differ only in their middle segment and all end in "android?", so query
     * parameters follow directly.
     */
    public static final String chargeAlipay = "charge/zfb/android?";
    public static final String chargeHuawei = "charge/hw/android?";
    public static final String chargeLianlian = "charge/ll/android?";
    public static final String chargeWechat = "charge/wx/android?";
    public static final String applyCompany = "apply/company?";
    public static final String companyTeacher = "company/teacher?";

    public static final String hwSignRsa = "hwsignrsa?";
    public static final String getGroupMsg = "get/group_msg?";
    public static final String getGroupListMsg = "get/group_list_msg?";
    public static final String getGroupHistoryMsg = "get/group_history_msg?";
    public static final String deleteGroupMsg = "delete/group_msg?";

    public static final String friends = "friends?";
    public static final String addressListFriends = "address_list_friends?";


    /**
     * Upload names without separators, used as they stand like the other bare names here.
     */
    public static final String avatarUploadUrl = "upload_avatar";
    public static final String coverUrl = "upload_cover";


    public static final String freshAvatar = "fresh_avatar?";


    public static final String exchangeList = "exchange/list?";
    public static final String exchangeAction = "exchange?";
    public static final String withdrawList = "withdraw/list?";
    public static final String withdrawAction = "withdraw?";

    public static final String vipInfo = "vip/info?";
    public static final String addEvaluate = "add/evaluate?";
    public static final String vipList = "vip/list?";
    public static final String getRoomWan = "get_room_wan";
    public static final String roomWanEdit = "room_wan_edit";
    public static final String roomWanDelete = "room_wan_del";
    public static final String getRoomWanRoom = "get_room_wan_room";
    /**
     * The buy fragments in this group end in "/" and take an item segment.
     */
    public static final String vipBuy = "vip/buy/";
    public static final String userPointList = "user_point_list?";


    public static final String orderStatus = "order/status?";

    public static final String leaveRanking = "leave/ranking?";


    public static final String lingjiangtaiList = "lingjiangtai/list?";
    public static final String nextFav = "next/fav?";
    public static final String haomaList = "haoma/list?";
    public static final String usersHaoma = "users/haoma?";
    /**
     * Expects the item segment after the slash, like haomaBuy and horseBuy.
     */
    public static final String haomaRenew = "haoma/renew/";
    public static final String usersHaomaActive = "users/haoma/active/";
    public static final String haomaBuy = "haoma/buy/";
    public static final String horseBuy = "horse/buy/";
    public static final String usersHorseActive = "users/horse/active/";


    public static final String chatGroupList = "chatGroup/list?";
    public static final String chatGroupFriendGroupList = "chatGroup/friendGroupList?";
    public static final String chatGroupMemberList = "chatGroup/memberList?";
    public static final String chatGroupSonGroupList = "chatGroup/sonGroupList?";
    public static final String chatGroupMemberOpt = "chatGroup/memberOpt?";
    public static final String chatGroupGetInfo = "chatGroup/getInfo?";

    public static final String chatGroupApply = "chatGroup/apply?";
    public static final String chatGroupApplyNotice = "chatGroup/applyNotice?";
    public static final String chatGroupApplyMember = "chatGroup/applyMember?";

    public static final String gameShouyi = "game/shouyi?";
    public static final String videoChaojixiu = "video/chaojixiu?";

    /**
     * Same value as deviceToken at the start of this list.
     */
    public static final String deviceTokenSecond = "device/token?";//推送Token更新


    public static final String rankingGiftStarList = "rankinglist/giftstarlist?";
    public static final String rankingGiftStarRank = "rankinglist/giftstarrank?";
    public static final String rankingGift = "rankinglist/gift?";
    public static final String rankingHero = "rankinglist/yingxiong?";
    public static final String rankingOnline = "rankinglist/online?";
    public static final String rankingPlatform = "rankinglist/platform?";
    public static final String rankingCharm = "rankinglist/charm?";
    public static final String rankingRoomPerson = "rankinglist/roomperson?";
    public static final String rankingPlatformReceive = "rankinglist/plateformreceive?";
    public static final String lessonList = "lesson_list?";

    public static final String friendBakNameList = "friend/bakNameList?";
    public static final String friendSetBakName = "friend/setBakName?";
    public static final String userVerify = "userVerify?";
    public static final String beibeiVerify = "beibeiVerify?";

    public static final String activityRankingList = "activity/rankinglist?";
    public static final String activityCreate = "activity/create?";
    public static final String personVideo = "person/video?";
    public static final String personSendGift = "person/sendgift?";


    public static final String friendSetPrice = "friend/setPrice?";
    /**
     * Empty string, as are blankQ, blankR and blankS, so appending any of them leaves a URL
     * unchanged.
     */
    public static final String blankP = "";


    public static final String blankQ = "";

    public static final String blankR = "";

    public static final String blankS = "";

    /**
     * Follow and unfollow end in "/" and take a target segment, while personFollow below takes a
     * query.
     */
    public static final String follow = "follow/";//关注
    public static final String unfollow = "unfollow/";//取消关注
    public static final String personFollow = "person/follow?";
    public static final String skillTypeList = "skill/typelist?";
    public static final String skillType = "skill/type?";
    public static final String skillShowList = "skill/showlist?";
    public static final String skillDetail = "skill/detail?";//技能详情
    public static final String skillOrderStatus = "skillorder/status?";
    public static final String commentAddPost = "comment/add/post/";
    public static final String eduList = "edu/list?";
    /**
     * Same value as eduList; each is its own constant.
     */
    public static final String eduListSecond = "edu/list?";
    public static final String showListCate = "show_list_cate?";
    public static final String applyInviteInfo = "apply/inviteInfo?";
    public static final String classDetail = "class/detail?";
    public static final String classBuyFree = "class/buyfree?";
    public static final String classEvaluate = "class/evaluate?";
    public static final String fansCard = "fan/fancard?";
    public static final String yinshenSet = "yinshen_set?";
    public static final String chargeList = "chargelist?";
    public static final String guizhuRecommendList = "guizhu/recommendList?";//推荐列表
    public static final String onetooneList = "onetoone_list?";
    public static final String onetooneListNew = "onetoone/list/new?";
    public static final String onetooneListHot = "onetoone/list/hot?";
    public static final String onetooneListFollow = "onetoone/list/follow?";
    public static final String onetooneListRecommend = "onetoone/list/recommend?";//推荐列表
    /**
     * The anchor-tag list fragments here, for the onetoone and the live lists, both expect a tag
     * segment after the slash.
     */
    public static final String onetooneListAnchorTag = "onetoone/list/anchor-tag/";
    public static final String liveListAnchorTagSecond = "live/list/anchor-tag/";
    public static final String onetooneInvite = "onetoone/invite?";
    public static final String onetooneFail = "onetoone_fail?";
    public static final String onetooneSet = "onetoone_set?";
    public static final String onetooneStatus = "onetoone/status?";
    public static final String onetooneTimeLeft = "onetoone/timeleft?";
    public static final String onetooneTimeCost = "onetoone/timecost?";
    public static final String onetooneScore = "onetoone_score?";
    public static final String usersOauth = "users/oauth?";
    public static final String usersCode = "users/code?";
    public static final String usersSave = "users/save?";
    public static final String activityUsers = "activity/users?";
    public static final String recruitPost = "recruit/post?";
    public static final String workPost = "work/post?";

    public static final String getPlayAuth = "get/playauth?";
    public static final String personOpenType = "person/opentype?";
    /**
     * Bare name with no query separator.
     */
    public static final String getUserList = "getuserlist";


    /**
     * Segment form of the post list; postList below is the query form of the same path.
     */
    public static final String postListPrefix = "post/list/";//动态
    public static final String postList = "post/list?";//动态
    public static final String postCate = "post/cate?";//帖子分类
    /**
     * Same value as postList just above it.
     */
    public static final String postListSecond = "post/list?";//
    public static final String postTopList = "post_top_list?";


    public static final String movieProjectPost = "movieproject/post?";


    public static final String autoMatch = "auto-match?";
    public static final String playCollection = "play/collection?";
    public static final String passComment = "pass/comment?";
    public static final String applyTran = "apply/tran?";
    public static final String mallAddProduct = "mall/addproduct?";
    public static final String rankingActivityGiftRank = "rankinglist/activitygiftrank?";
    public static final String postMyList = "post/mylist?";
    public static final String mallEditProduct = "mall/editproduct?";
    public static final String clanTopMinxing = "clan_top_minxing?";
    public static final String applyShoper = "apply/shoper?";
    public static final String playInviteUser = "play/inviteUser?";
    public static final String clanTopFuhao = "clan_top_fuhao?";
    public static final String aliLoginString = "ali/loginstring?";
    public static final String getRoomNumber = "get_roomnumber";
    public static final String onetooneSlideInfo = "onetoone/slideinfo?";
    public static final String groupMembers = "group/members?";
    public static final String mallRoomCar = "mall/roomCar?";
    public static final String mallShowerCar = "mall/showerCar?";
    public static final String mallRoomCarAct = "mall/roomCarAct?";
    public static final String imMsgSayHello = "immsg/sayHello?";
    public static final String sign = "sign";
    public static final String liveRoomShoufeiOption = "liveroom/shoufeioption?";
    public static final String userGiftSendList = "user/gift/send/list?";
    public static final String userGiftReceiveList = "user/gift/receive/list?";
    public static final String ajaxRoom = "ajax/room.php?";
    public static final String chatGroupSignRank = "chatGroup/signRank?";
    public static final String hobbyList = "hobby/list?";
    public static final String chatGroupSign = "chatGroup/sign?";
    public static final String learnFinish = "learn_finish?";
    public static final String localNewsList = "localnews/list?";
    public static final String hobbySet = "hobby/set?";
    public static final String rankingActivityGiftList = "rankinglist/activitygiftlist?";
    public static final String withdrawTime = "withdraw-time?";
    public static final String activityVote = "activity/vote?";
    public static final String chatGroupMyFreeNum = "chatGroup/myFreeNum?";
    public static final String adBanner = "adbanner?";
    /**
     * Same value as adBanner just above it.
     */
    public static final String adBannerSecond = "adbanner?";
    public static final String personalFunctionList = "personal_function_list?";
    public static final String withdrawTime2 = "withdraw-time2?";
    public static final String withdrawAction2 = "withdraw2?";
    /**
     * An int, unlike the string status constants, so it must be compared with a number rather than
     * with response text.
     */
    public static final int status505 = 505;
    public static final String postUpset = "post/upset/";
    public static final String postDetail = "post/detail/";
    public static final String imMsgSayHi = "immsg/sayHi?";
    public static final String skillApply = "skill/apply?";
    /**
     * Ends in "/"; the post id follows as a segment.
     */
    public static final String postIsStar = "post/isstar/";
    public static final String personNewPeople = "person/newpeople?";
    public static final String myShows = "my/shows?";
    public static final String ajaxFeedback = "ajax/feedback.php?";
    public static final String postStar = "post/star/";
    public static final String personNearPerson = "person/nearperson?";
    public static final String applySignBlue = "applysign/blue?";
    public static final String getRoomInfo = "get_room_info";
    public static final String postUnstar = "post/unstar/";
    public static final String personBluePerson = "person/blueperson?";
    public static final String inviteStatistics = "invite/statistics?";
    public static final String companyList = "company/list?";
    public static final String postCollect = "post/collect?";
    public static final String emoticonShopList = "emoticon/shopList?";
    public static final String inviteList = "invite/list?";
    public static final String endShow = "endshow";
    public static final String skillOrderChargeList = "skillorder/chargelist?";
    public static final String postUncollect = "post/uncollect?";
    public static final String personVisitLog = "person/visitlog?";
    public static final String chatroomValid = "chatroom/vaild?";
    public static final String reportPost = "report/post/";
    public static final String teacherMyCustomer = "teacher/myCustomer?";
    public static final String reportPerson = "report/person/";
    public static final String skillOrderFinish = "skillorder/finish?";
    /**
     * Already carries a "v4/" version prefix, so it is not combined with versionPathV6.
     */
    public static final String indexTipList = "v4/indextip/list?";
    public static final String blacklistAdd = "blacklist/add/";
    public static final String skillOrderConfirm = "skillorder/confirm?";
    public static final String joinPost = "join/post?";
    public static final String bindTeacher = "bind/teacher?";
    public static final String blacklistDelete = "blacklist/delete/";
    public static final String vipGuard = "vip/guard?";
    public static final String skillOrderShowerGet = "skillorder/showerget?";
    public static final String inviteUserList = "invite/userList?";
    public static final String onetooneLogList = "onetoone/loglist?";
    public static final String vipGuard2 = "vip/guard2?";
    public static final String skillOrderNewestOrder = "skillorder/newestorder?";
    public static final String ajaxApplyJoinClan = "ajax/applyjoinclan.php?";
    public static final String taskDaily = "task/daily?";
    public static final String ajaxApplyQuitClan = "ajax/applyquitclan.php?";
    public static final String blacklistList = "blacklist/list?";
    public static final String taskLing = "task/ling?";
    public static final String personOnMic = "person/onmic?";
    public static final String liveListClan = "live/list/clan?";
    public static final String taskLing2 = "task_ling?";
    public static final String userGetMingjia = "user/getMingjia?";
    public static final String userSwitchPush = "user/switch/push?";
    /**
     * A version prefix ending in "/", meant to go in front of another fragment rather than to be
     * used alone.
     */
    public static final String versionPathV6 = "v6/";
    public static final String certificationQuery = "certification_query?";
    public static final String fanList = "fan/list?";
    public static final String rankingPerson = "rankinglist/person?";
    /**
     * Post delete, like the other post fragments ending in "/", takes the post id as a segment.
     */
    public static final String postDelete = "post/delete/";
    public static final String playType = "play/type?";
    public static final String postLikeList = "post/likelist/";
    public static final String personSetCity = "person/setCity?";
    public static final String helpList = "help/list?";
    public static final String playTheme = "play/theme?";
    public static final String commentListPost = "comment/list/post/";
    /**
     * Same value as noticeNum.
     */
    public static final String noticeNumSecond = "notice/num?";
    public static final String placeList = "place/list?";
    public static final String playUpload = "play/upload?";
    public static final String skillOrderCommentList = "skillorder/commentlist?";
    /**
     * Expects a region segment after the slash, unlike regionCities and regionProvince, which take
     * queries.
     */
    public static final String regionCity = "region/city/";
    public static final String businessPost = "business/post?";
    public static final String commentDelete = "comment/delete/";
    /**
     * Query-style fragment, like most entries in this list.
     */
    public static final String giftCate = "gift/cate?";

}
