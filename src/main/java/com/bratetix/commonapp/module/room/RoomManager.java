/*
 * Builds and sends room-related HTTP requests through HttpHelper and keeps the state their
 * callbacks share. Callers set show parameters through the setters before startShow, and call
 * setSessionHash before any request that stamps a hash into its result object. Each async request
 * gets a package-private callback holding this manager. That callback reads and writes the result
 * holders here, posts them on the EventBus and shows messages through activity. Because some
 * requests replace activity, a callback uses whichever activity is current when its reply arrives.
 */
package com.bratetix.commonapp.module.room;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.chat.GiftSendHttpResult;
import com.bratetix.commonapp.module.oto.call.activity.OtoCheckTimeData;
import com.bratetix.commonapp.module.oto.judge.OtoTalkInfoStatus;
import com.bratetix.commonapp.module.room.extra.LxgbResultData;
import com.bratetix.commonapp.module.room.extra.audio.event.OrderPaiResultData;
import com.bratetix.commonapp.module.room.pwdroom.RequestRoomData;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.gift.SendGiftHttpResponse;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ExecuteResponse;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.widget.view.roomuser.adminuser.AdminListData;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;
import org.greenrobot.eventbus.EventBus;

public class RoomManager {

    private String gameId;//游戏分类，和cateId区分
    private String city;
    private String lat;
    private String lng;
    private String title;
    private String roomType;
    private String password;
    private String groupId;
    private String guestMicNum;
    private String roomTheme;
    private String cateId;
    private boolean useSecondCategory = false;
    private boolean payPerMinute = false;//是否开启按计时收费
    private boolean useCityLocation;//是否使用城市定位

    /**
     * Copied into otoTalkStatus, giftResult and otoCheckTime when each of their requests is sent,
     * so it must be set before those calls to stamp the right value.
     */
    private int sessionHash;

    /**
     * The caller-owned list passed to loadAdminList; AdminListCallback clears and refills it on a
     * successful reply.
     */
    ArrayList<String> adminIds;
    AdminListData adminListData;

    Application application;
    /**
     * These result holders are created lazily on first use and then reused. The callbacks mutate
     * and post the same instance each time.
     */
    RequestRoomData requestRoomData;
    LxgbResultData lxgbResult;
    NotifyUserData notifyUserData;
    GiftSendHttpResult giftResult;
    OrderPaiResultData orderPaiResult;
    RoomEmptyData roomEmptyData;
    OtoTalkInfoStatus otoTalkStatus;
    OtoCheckTimeData otoCheckTime;

    BaseActivity activity;//部分请求会切换为调用方传入的activity

    /**
     * application is taken from this first activity and is refreshed again only by enterRoomOnMic.
     */
    public RoomManager(BaseActivity activity) {
        this.activity = activity;
        application = activity.getApplication();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void reportShareSuccess(String sid) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("sid", sid);
        // The reply goes to RedPackShareCallback, which posts a share result on code 200.
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "v6/share_success_qianghongbao?", params, new RedPackShareCallback(this));
    }


    public void setPayPerMinute(boolean payPerMinute) {
        this.payPerMinute = payPerMinute;
    }

    public void setUseSecondCategory(boolean useSecondCategory) {
        this.useSecondCategory = useSecondCategory;
    }

    /**
     * 请求获取房间号
     */
    public void requestRoomNumber(String pwd, String roomnumber) {
        if (requestRoomData == null) {
            requestRoomData = new RequestRoomData();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.setAction("get_roomnumber");
        params.put("pwd", pwd);
        params.put("roomnumber", roomnumber);//密码房的房间号：服务器校验该房间的密码
        // The error message id given to RoomNumberCallback depends on roomnumber: null gives
        // R.string.room_pwd_noroom_tip, and any other value gives R.string.room_pwd_error_tip.
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "iumobile/apis/index.php?", params,
                new RoomNumberCallback(this, roomnumber == null ? R.string.room_pwd_noroom_tip : R.string.room_pwd_error_tip));
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGuestMicNum(String guestMicNum) {
        this.guestMicNum = guestMicNum;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setRoomTheme(String roomTheme) {
        this.roomTheme = roomTheme;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * Requires roomEmptyData, which only enterRoomOnMic creates. An empty room opens the stored
     * user intent through the USERINFOACTIVITY router entry; otherwise WatchLiveActivity is
     * launched with the room intent. Only the branch taken clears its intent, so the other one
     * stays set until the next enterRoomOnMic.
     */
    final void jumpPendingIntent() {
        if (roomEmptyData.isEmpty) {
            if (roomEmptyData.userintent != null) {
                BaseActivity2 router = ActivityRouter.getActivity("USERINFOACTIVITY");
                router.startActivity(activity, roomEmptyData.userintent);
            }
            roomEmptyData.userintent = null;
        } else {
            if (roomEmptyData.roomintent != null) {
                WatchLiveActivity.launch(activity, roomEmptyData.roomintent);
            }
            roomEmptyData.roomintent = null;
        }
    }

    public void startShow() {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.setAction("startshow");
        // The default location name is sent when no city is set or city location is off, so city
        // is sent only when both hold. Example: city "X" with useCityLocation false still sends
        // the default.
        if (StringUtil.isEmptyOrNull(city) || !useCityLocation) {
            params.put("city", application.getResources().getString(R.string.default_location_name));
        } else {
            params.put("city", city);
        }
        // Each remaining field is added only when it is non-empty, so any setter that was never
        // called leaves its parameter out of the request.
        if (!StringUtil.isEmptyOrNull(lat)) {
            params.put("lat", lat);
        }
        if (!StringUtil.isEmptyOrNull(lng)) {
            params.put("lng", lng);
        }
        if (!StringUtil.isEmptyOrNull(password)) {
            params.put("setpwd", password);
        }
        if (!StringUtil.isEmptyOrNull(title)) {
            params.put("title", title);
        }
        if (!StringUtil.isEmptyOrNull(roomType)) {
            params.put("room_type", roomType);
        }
        if (!StringUtil.isEmptyOrNull(groupId)) {
            params.put("groupid", groupId);
        }
        if (!StringUtil.isEmptyOrNull(guestMicNum)) {
            params.put("guest_mic_num", guestMicNum);
        }
        if (!StringUtil.isEmptyOrNull(roomTheme)) {
            params.put("room_theme", roomTheme);
        }
        // With the second category on, cateId goes out as cateid2 and gameId as cateid; otherwise
        // cateId goes as cateid and gameId as gameid. Example: cateId "5" and gameId "9" give
        // cateid2=5, cateid=9 in the first case and cateid=5, gameid=9 in the second.
        if (useSecondCategory) {
            if (!StringUtil.isEmptyOrNull(cateId)) {
                params.put("cateid2", cateId);
            }
            if (!StringUtil.isEmptyOrNull(gameId)) {
                params.put("cateid", gameId);
            }
        } else {
            if (!StringUtil.isEmptyOrNull(cateId)) {
                params.put("cateid", cateId);
            }
            if (!StringUtil.isEmptyOrNull(gameId)) {
                params.put("gameid", gameId);
            }
        }
        // Sent only when per-minute charging is on; otherwise no pay-mode parameter is included.
        if (payPerMinute) {
            params.put("isPayMode", "jishishoufei");
        }
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "iumobile/apis/index.php?", params, new StartShowCallback(this));
    }

    public void setSessionHash(int sessionHash) {
        this.sessionHash = sessionHash;
    }

    public void setUseCityLocation(boolean useCityLocation) {
        this.useCityLocation = useCityLocation;
    }

    public void endShow() {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.setAction("endshow");

        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "iumobile/apis/index.php?", params, new EmptyCallback(this));
    }


    public void toggleLxgb(boolean isLxgbOn) {
        if (lxgbResult == null) {
            lxgbResult = new LxgbResultData();
        }
        // The flag is set before the request is sent. LxgbToggleCallback flips it back on failure,
        // rejection or parse error, and posts the holder in every case.
        lxgbResult.isLxgbOn = isLxgbOn;
        RequestParam params = new HttpHelper.RequestParams();
        if (isLxgbOn == true) {
            params.put("open", "1");
        } else {
            params.put("open", "0");
        }
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "v6/leave/ranking?", params, new LxgbToggleCallback(this));
    }

    public void loadAdminList(ArrayList<String> adminIds, String roomnumber) {
        // Keeps a reference to the caller's list, so the callback's clear and refill are visible
        // to the caller.
        this.adminIds = adminIds;
        if (adminListData == null) {
            adminListData = new AdminListData();
        }
        RequestParam params = new HttpHelper.RequestParams();
        // The same fixed paging values are sent with every request, and the room number goes into
        // the URL path.
        params.put("num", "0");
        params.put("page", "1000");
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "v6//live/" + roomnumber + "/guard/list?", params, new AdminListCallback(this));
    }

    /**
     * 获取一对一的视频花费
     */
    public void loadOtoTimeCost(String fromUserId) {
        if (otoTalkStatus == null) {
            otoTalkStatus = new OtoTalkInfoStatus();
        }
        // Stamps the current sessionHash on the reused status object before the request.
        otoTalkStatus.hashCode = sessionHash;
        RequestParam params = new HttpHelper.RequestParams();
        // The user id is sent under the roomnumber key.
        params.put("roomnumber", fromUserId);
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "v6/onetoone/timecost?", params, new OtoTalkInfoCallback(this));
    }

    public void sendGift(String touserid, String giftid, String giftcount) {
        // Delegates with no group id, so no groupid parameter is sent.
        sendGift(touserid, giftid, giftcount, null);
    }

    public void sendGift(String touserid, String giftid, String giftcount, String groupid) {
        RequestParam params = new HttpHelper.RequestParams();
        params.put("giftid", giftid);
        params.put("giftnum", giftcount);
        // giftid and giftnum are always put, while touserid and groupid are put only when
        // non-empty.
        if (!StringUtil.isEmptyOrNull(touserid)) {
            params.put("touserid", touserid);
        }
        if (!StringUtil.isEmptyOrNull(groupid)) {
            params.put("groupid", groupid);
        }
        // SendGiftCallback dereferences giftResult in both of its paths, so it relies on this lazy
        // creation having run.
        if (giftResult == null) {
            giftResult = new GiftSendHttpResult();
        }
        giftResult.hashCode = sessionHash;
        // The token is read from UserCache at send time.
        params.put("token", UserCache.getInstance().getCache().token);
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "v6/person/sendgift?", params, new SendGiftCallback(this));
    }

    public void requestShowerOrder(BaseActivity activity, String userid, String fromRoom) {
        // Replaces activity for this reply and all later ones, so OrderPaiCallback shows its
        // messages on the caller's activity.
        this.activity = activity;
        RequestParam params = new HttpHelper.RequestParams();
        params.put("showerid", userid);
        params.put("roomnumber", fromRoom);
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "v6/skillorder/showerget?", params, new OrderPaiCallback(this));
    }

    /**
     * 在麦上进直播间
     */
    public void enterRoomOnMic(BaseActivity activity, String roomnumber, Intent userintent, Intent roomintent) {
        // activity is replaced and, when it is non-null, application is refreshed from it before
        // the request.
        this.activity = activity;
        if (this.activity != null) {
            application = activity.getApplication();
        }
        // Both intents are stored so that OnMicCallback can pick one through jumpPendingIntent
        // once it learns whether the room is empty.
        if (roomEmptyData == null) {
            roomEmptyData = new RoomEmptyData();
        }
        roomEmptyData.roomnumber = roomnumber;
        roomEmptyData.userintent = userintent;
        roomEmptyData.roomintent = roomintent;


        RequestParam params = new HttpHelper.RequestParams();
        params.put("roomnumber", roomnumber);
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "v6/chatroom/onmic?", params, new OnMicCallback(this));
    }

    public void reportOneToOneFail(String roomnumber) {
        RequestParam params = new HttpHelper.RequestParams();
        params.put("roomnumber", roomnumber);
        params.put("type", "down");
        // No callback is passed, so nothing here reacts to the reply.
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "v6/onetoone_fail?", params, null);
    }

    public boolean sendGiftSync(String touserid, String giftid, String giftcount) {
        return sendGiftSync(touserid, giftid, giftcount, null);
    }

    public boolean sendGiftSync(String touserid, String giftid, String giftcount, String groupid) {
        RequestParam params = new HttpHelper.RequestParams();
        // Unlike sendGift, every parameter here is optional, and giftResult is neither touched nor
        // posted; the outcome is returned instead.
        if (!StringUtil.isEmptyOrNull(giftid)) {
            params.put("giftid", giftid);
        }
        if (!StringUtil.isEmptyOrNull(giftcount)) {
            params.put("giftnum", giftcount);
        }
        if (!StringUtil.isEmptyOrNull(touserid)) {
            params.put("touserid", touserid);
        }
        if (!StringUtil.isEmptyOrNull(groupid)) {
            params.put("groupid", groupid);
        }
        params.put("token", UserCache.getInstance().getCache().token);
        // The method waits for this response. It returns false for a null response, an unreadable
        // body, a non-200 code or a parse failure.
        ExecuteResponse response = HttpHelper.getInstance(application).requestSync(ApiUrls.apiBaseUrl + "v6/person/sendgift?", params, null);
        if (response == null) {
            return false;
        }
        String json = null;
        try {
            json = response.body().string();
        } catch (IOException e) {

        }
        if (json != null) {
            try {
                SendGiftHttpResponse sghr = new Gson().fromJson(json, SendGiftHttpResponse.class);
                // On success the cached balance is overwritten with the server value, and
                // notifyUserData is posted before returning true.
                if (sghr.getApi_code().equals("200")) {
                    if (notifyUserData == null) {
                        notifyUserData = new NotifyUserData();
                    }
                    UserCache cache = UserCache.getInstance().getCache();
                    cache.balance = sghr.balance;
                    notifyUserData.userCache = cache;
                    EventBus.getDefault().post(notifyUserData);
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                HttpHelper.getInstance(application).handleParseError(response.getCall(), json);
                return false;
            }
        }
        return false;

    }

    public void loadOtoTimeLeft(String userid) {
        if (otoCheckTime == null) {
            otoCheckTime = new OtoCheckTimeData();
        }
        // Stamps the current sessionHash on the reused time-left holder, as the other one-to-one
        // request does.
        otoCheckTime.hashCode = sessionHash;
        RequestParam params = new HttpHelper.RequestParams();
        params.put("showerid", userid);
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "v6/onetoone/timeleft?", params, new OtoCheckTimeCallback(this));
    }


    public void loadGuizhuRecommend(BaseActivity activity, String roomnumber) {
        // Like requestShowerOrder, this replaces activity but does not refresh application.
        this.activity = activity;
        RequestParam params = new HttpHelper.RequestParams();
        params.put("roomnumber", roomnumber);
        HttpHelper.getInstance(application).requestAsync(ApiUrls.apiBaseUrl + "v6/guizhu/recommend?", params, new ApiResultCallback(this));
    }

}
