/*
 * Requests pages of live-stream listings from the server and republishes them on the EventBus, and
 * also offers static helpers for opening a room, chat or profile from a list item and for page
 * arithmetic. Each load method creates the status object tied to its list on first use, optionally
 * stamps it with the current requestTag, builds page, num and filter parameters, and posts them
 * through postRequest or its own callback. Each reply is parsed into a list of LiveItem, or null
 * when parsing fails or the code is not "200", and dispatchLiveList assigns that one list to every
 * status object created so far and posts each of them. Status objects are never cleared, so after
 * several kinds of load a single reply reaches all of them. Call setRequestTag before a stamping
 * load so the hashCode it writes matches the caller.
 */
package com.bratetix.commonapp.livelist;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.ShareHelper;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.helper.livelist.event.AttentionLiveResultEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupLiveListEvent;
import com.bratetix.commonapp.module.hot.recommendview.GuiZuRecListData;
import com.bratetix.commonapp.module.hot.special.oto.SimpleOtoStatus;
import com.bratetix.commonapp.module.hot.special.rec.SpecLiveStatus;
import com.bratetix.commonapp.module.hot.special.simple.SimpleLiveStatus;
import com.bratetix.commonapp.module.hot.spectag.SpecTagLiveListData;
import com.bratetix.commonapp.module.livelist.city.CityLiveStatus;
import com.bratetix.commonapp.module.livelist.city.NearLiveStatus;
import com.bratetix.commonapp.module.livelist.clan.ClanListStatus;
import com.bratetix.commonapp.module.livelist.gameshow.GameShowListStatus;
import com.bratetix.commonapp.module.livelist.hot.HotLiveStatus;
import com.bratetix.commonapp.module.livelist.hot.HotRecStatus;
import com.bratetix.commonapp.module.livelist.near.NewLiveListStatus;
import com.bratetix.commonapp.module.livelist.oto.OtoListStatus;
import com.bratetix.commonapp.module.livelist.tag.TagListStatus;
import com.bratetix.commonapp.module.oto.hot.OtoHotStatus;
import com.bratetix.commonapp.module.oto.otonew.OtoNewStatus;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.module.search.activity.SearchHotListStatus;
import com.bratetix.commonapp.pojo.livelist.GameShowListCate;
import com.bratetix.commonapp.pojo.livelist.GameShowListResponse;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.livelist.LiveListResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.Callback;
import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * One instance owns one set of status objects; those fields only go from null to created, so the
 * number of events each reply posts grows with the variety of load methods called on the same
 * instance.
 */
public class LiveListLoader {

    /**
     * One status object per kind of list, created lazily by its load methods and then reused;
     * every reply overwrites its livelist. Several methods share one object, for example
     * hotLiveStatus backs the hot, voice-hot, category, search, random and anchor-tag lists.
     */
    private HotLiveStatus hotLiveStatus;
    private TagListStatus tagListStatus;
    private AttentionLiveResultEvent eduListStatus;
    private HotRecStatus hotRecStatus;
    private NewLiveListStatus newLiveListStatus;
    private CityLiveStatus cityLiveStatus;
    private GameShowListStatus gameShowListStatus;
    private OtoListStatus otoListStatus;
    private NearLiveStatus nearLiveStatus;
    private ClanListStatus clanListStatus;
    private SearchHotListStatus searchHotListStatus;
    private SpecLiveStatus specLiveStatus;
    private SimpleLiveStatus simpleLiveStatus;
    private SimpleOtoStatus simpleOtoStatus;
    private OtoHotStatus otoHotStatus;
    private OtoNewStatus otoNewStatus;
    private GuiZuRecListData guiZuRecListData;
    private GroupLiveListEvent groupLiveListEvent;

    /**
     * Copied into a shared status object's hashCode at call time, not at reply time. If
     * loadHotLiveList runs with tag 1 and loadMingjiaList runs with tag 2 before the first reply
     * arrives, both replies are posted with hashCode 2, because both write the same hotLiveStatus.
     */
    private int requestTag;
    /**
     * Context passed to HttpHelper.getInstance for every request and every error report.
     */
    Application app;

    public LiveListLoader(Application app) {
        this.app = app;
    }

    /**
     * Fixed first page of the chat-group list (page 0, 10 items). Repeat calls ask for the same
     * page.
     */
    public void loadSimpleLiveList() {
        if (simpleLiveStatus == null) {
            simpleLiveStatus = new SimpleLiveStatus();
        }
        // Restamped on each call, so a reused object carries the latest tag.
        simpleLiveStatus.hashCode = requestTag;

        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        // Numbers become strings by concatenation because the parameter list holds string values.
        params.add("page", 0 + "");
        params.add("num", 10 + "");
        String url = ApiUrls.apiBaseUrl + "v6/chatGroup/list?";
        postRequest(url, params);
    }

    /**
     * Fixed first page (page 0, 10 items) of the hot one-to-one list, the same endpoint that
     * loadOtoNewList and loadHotOtoList use.
     */
    public void loadSimpleOtoList(){
        if (simpleOtoStatus == null) {
            simpleOtoStatus = new SimpleOtoStatus();
        }
        simpleOtoStatus.hashCode = requestTag;
        HttpHelper.RequestParams params =new HttpHelper.RequestParams();
        params.add("page",0+"");
        params.add("num",10+"");
        String url= ApiUrls.apiBaseUrl+"v6/onetoone/list/hot?";
        postRequest(url,params);
    }

    /**
     * Sends the same request as loadSimpleLiveList and differs only in its status object. Once
     * both objects exist, a reply to either request is posted through both.
     */
    public void loadSpecLiveList() {
        if (specLiveStatus == null) {
            specLiveStatus = new SpecLiveStatus();
        }
        specLiveStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", 0 + "");
        params.add("num", 10 + "");
        String url = ApiUrls.apiBaseUrl + "v6/chatGroup/list?";
        postRequest(url, params);
    }

    /**
     * The value stays until it is replaced and is read by every later stamping load.
     */
    public void setRequestTag(int requestTag) {
        this.requestTag = requestTag;
    }

    /**
     * Paged chat-group list with no extra filter, delivered through hotLiveStatus.
     */
    public void loadHotLiveList(int page, int number) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/chatGroup/list?";
        postRequest(url, params);
    }

    /**
     * Does not stamp hashCode, so hotLiveStatus keeps the tag written by the last stamping method,
     * or its initial value if none has run.
     */
    public void loadVideoHotList(int page, int number) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/videohot?";
        postRequest(url, params);
    }

    /**
     * Paged voice-hot list delivered through the shared hotLiveStatus, stamped with the current
     * tag.
     */
    public void loadVoiceHotList(int page, int number) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/voicehot?";
        postRequest(url, params);
    }

    /**
     * Chat-group list filtered with is_mingjia=1; otherwise the same as loadHotLiveList.
     */
    public void loadMingjiaList(int page, int number) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        params.add("is_mingjia", 1 + "");

        String url = ApiUrls.apiBaseUrl + "v6/chatGroup/list?";
        postRequest(url, params);
    }

    /**
     * Same endpoint as loadAttentionLiveList, but it fills hotLiveStatus and does not stamp
     * hashCode.
     */
    public void loadFollowLiveList(int page, int number) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/follow?";
        postRequest(url, params);
    }

    /**
     * Follow list delivered through eduListStatus, which loadFollowOtoList and loadGuardFollowList
     * share.
     */
    public void loadAttentionLiveList(int page, int number) {
        if (eduListStatus == null) {
            eduListStatus = new AttentionLiveResultEvent();
        }
        eduListStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/follow?";
        postRequest(url, params);
    }

    //获取关注的1V1开播主播
    public void loadFollowOtoList(int page, int number) {
        if (eduListStatus == null) {
            eduListStatus = new AttentionLiveResultEvent();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("par1", "follow");
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/onetoone_list?";
        postRequest(url, params);
    }

    /**
     * Hits the edu list endpoint with type=guard, stamped, through the shared eduListStatus.
     */
    public void loadGuardFollowList(int page, int number) {
        if (eduListStatus == null) {
            eduListStatus = new AttentionLiveResultEvent();
        }
        eduListStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        params.add("type", "guard");
        String url = ApiUrls.apiBaseUrl + "v6/edu/list?";
        postRequest(url, params);
    }

    /**
     * Paged recommend list delivered through guiZuRecListData, stamped with the current tag.
     */
    public void loadGuiZuRecList(int page, int number) {
        if (guiZuRecListData == null) {
            guiZuRecListData = new GuiZuRecListData();
        }
        guiZuRecListData.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/guizhu/recommendList?";
        postRequest(url, params);
    }

    /**
     * Unlike the list loaders, this handles its own reply. It posts the parsed category object
     * directly and does not pass through dispatchLiveList, so no status object is touched.
     */
    public void loadTagCategories() {
        if (tagListData == null) {
            tagListData = new SpecTagLiveListData();
        }
        // No parameters are sent; the call passes null in place of a parameter list.
        HttpHelper.getInstance(app).post(ApiUrls.apiBaseUrl + "v6/live/catelist?", null, new Callback() {

            @Override
            public void onResponse(CallMessage message) {
                String data = message.getResponseResult();
                try {
                    Gson gson = new Gson();
                    // Replaces the instance created above instead of filling it, so an object
                    // posted earlier does not change under its subscribers.
                    tagListData = gson.fromJson(data, SpecTagLiveListData.class);
                    EventBus.getDefault().post(tagListData);
                } catch (Exception e) {
                    HttpHelper.getInstance(app).handleError(message, data);
                }
            }
        });
    }

    //按分类获取主播列表
    public void loadLiveListByCate(int page, int number, String cateid) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        params.add("cateid", cateid);
        params.add("type", "cate");
        String url = ApiUrls.apiBaseUrl + "v6/chatGroup/list?";
        postRequest(url, params);
    }

    /**
     * Sends the search text as the condition parameter, delivered through hotLiveStatus.
     */
    public void loadLiveListBySearch(int page, int number, String condition) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        params.add("condition", condition);
        String url = ApiUrls.apiBaseUrl + "v6/live/list/search?";
        postRequest(url, params);
    }

    /**
     * The tag goes into the URL path as given, so any encoding it needs must already be applied.
     * It is also stored on tagListStatus.tag; this method does not touch hashCode.
     */
    public void loadLiveListByTagMingjia(int page, int number, String tag) {
        if (tagListStatus == null) {
            tagListStatus = new TagListStatus();
        }
        tagListStatus.tag = tag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        params.add("is_mingjia", 1 + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/anchor-tag/" + tag + "?";
        postRequest(url, params);
    }

    /**
     * Builds the same URL and parameters as loadLiveListByTagMingjia but delivers through
     * hotLiveStatus with a hashCode stamp instead of tagListStatus.tag.
     */
    public void loadMingjiaAnchorTagList(int page, int number, String tag) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        params.add("is_mingjia", 1 + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/anchor-tag/" + tag + "?";
        postRequest(url, params);
    }

    /**
     * Edu list with type=search and the condition text, delivered through hotLiveStatus.
     */
    public void loadEduSearchList(int page, int number, String condition) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        params.add("condition", condition);
        params.add("type", "search");
        String url = ApiUrls.apiBaseUrl + "v6/edu/list?";
        postRequest(url, params);
    }

    //声音直播话题
    public void loadVoiceTagList(int page, int number, String tag) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/voice-tag/" + tag + "?";
        postRequest(url, params);
    }

    /**
     * Latest category list. loadTagCategories creates it lazily and replaces it on each successful
     * parse.
     */
    SpecTagLiveListData tagListData;

    /**
     * Anchor-tag list without the is_mingjia filter. It records the tag on tagListStatus instead
     * of stamping hashCode.
     */
    public void loadTagLiveList(int page, int number, String tag) {
        if (tagListStatus == null) {
            tagListStatus = new TagListStatus();
        }
        tagListStatus.tag = tag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/anchor-tag/" + tag + "?";
        postRequest(url, params);
    }

    /**
     * Voice-tag counterpart of loadTagLiveList, delivered through tagListStatus.
     */
    public void loadTagVoiceLiveList(int page, int number, String tag) {
        if (tagListStatus == null) {
            tagListStatus = new TagListStatus();
        }
        tagListStatus.tag = tag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/voice-tag/" + tag + "?";
        postRequest(url, params);
    }

    //新的主播
    public void loadNewLiveList(int page, int number) {
        if (newLiveListStatus == null) {
            newLiveListStatus = new NewLiveListStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("par1", "new");
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/onetoone_list?";
        postRequest(url, params);
    }

    /**
     * One-to-one list with par1=hot, delivered through hotLiveStatus without a stamp.
     */
    public void loadHotOneToOneList(int page, int number) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("par1", "hot");
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/onetoone_list?";
        postRequest(url, params);
    }

    /**
     * Same endpoint as loadHotOtoList; only the status object that is created and stamped differs.
     */
    public void loadOtoNewList(int page, int number) {
        if (otoNewStatus == null) {
            otoNewStatus = new OtoNewStatus();
        }
        otoNewStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/onetoone/list/hot?";
        postRequest(url, params);

    }

    /**
     * Anchor-tag list delivered through hotLiveStatus with a hashCode stamp instead of a stored
     * tag.
     */
    public void loadAnchorTagLiveList(int page, int number, String tag) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/anchor-tag/" + tag + "?";
        postRequest(url, params);
    }

    // 按照城市获取主播
    public void loadNearbyCityList(int page, int number, String city) {
        if (cityLiveStatus == null) {
            cityLiveStatus = new CityLiveStatus();
        }
        // 传入的城市参数最好是 url编码后的
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/nearby/" + city + "?";
        postRequest(url, params);
    }

    //随机展示
    public void loadRandomLiveList(int page, int number) {
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        params.add("orderby", "rand");
        String url = ApiUrls.apiBaseUrl + "v6/chatGroup/list?";
        postRequest(url, params);
    }

    /**
     * Fixed request for three recommended items (page 0, num 3, type=recommend). hotRecStatus is
     * the first object dispatchLiveList posts.
     */
    public void loadRecommendList() {
        if (hotRecStatus == null) {
            hotRecStatus = new HotRecStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", 0 + "");
        params.add("num", 3 + "");
        params.add("type", "recommend");
        String url = ApiUrls.apiBaseUrl + "v6/chatGroup/list?";
        postRequest(url, params);
    }

    // 按分类获取开播列表
    public void loadGameShowCategories(int page, int number) {
        if (gameShowListStatus == null) {
            gameShowListStatus = new GameShowListStatus();
        }
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        // datatype=game selects game listings on the category endpoint.
        params.add("datatype", "game");
        HttpHelper.getInstance(app).post(ApiUrls.apiBaseUrl + "v6/show_list_cate?", params, new Callback() {
            @Override
            public void onResponse(CallMessage message) {
                ArrayList<LiveItem> livelist = parseGameShowResponse(message, message.getResponseResult());
                dispatchLiveList(livelist);
            }
        });
    }

    /**
     * Chat-group list delivered through newLiveListStatus, stamped, unlike loadNewLiveList.
     */
    public void loadNewLiveChatGroups(int page, int number) {
        if (newLiveListStatus == null) {
            newLiveListStatus = new NewLiveListStatus();
        }
        newLiveListStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/chatGroup/list?";
        postRequest(url, params);
    }

    //获取同城开播列表
    public void loadNearbyLiveList(int page, int number, String city, String lat, String lng) {
        if (nearLiveStatus == null) {
            nearLiveStatus = new NearLiveStatus();
        }
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        if (!StringUtil.isEmptyOrNull(lat)) {
            params.add("lat", lat);
        }
        if (!StringUtil.isEmptyOrNull(lng)) {
            params.add("lng", lng);
        }
        HttpHelper.getInstance(app).post(ApiUrls.apiBaseUrl + "v6/live/list/nearby/" + city + "?", params, new Callback() {
            @Override
            public void onResponse(CallMessage message) {
                ArrayList<LiveItem> livelist = parseLiveListResponse(message, message.getResponseResult());
                dispatchLiveList(livelist);

            }
        });
    }

    //根据定位位置获取同城里列表
    public void loadCityLiveListByCoords(int page, int number, String city, String lat, String lng) {
        // Shares newLiveListStatus with loadNewLiveList and loadNewLiveChatGroups.
        if (newLiveListStatus == null) {
            newLiveListStatus = new NewLiveListStatus();
        }
        newLiveListStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        // city, lat and lng are added unconditionally here, unlike loadNearbyLiveList, which skips
        // empty coordinates.
        params.add("city", city);
        params.add("lat", lat);
        params.add("lng", lng);
        String url = ApiUrls.apiBaseUrl + "v6/chatGroup/list?";
        postRequest(url, params);
    }

    // 按公会获取主播列表
    public void loadClanList(int page, int number, String clanid) {
        if (clanListStatus == null) {
            clanListStatus = new ClanListStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        params.add("clanid", clanid);
        String url = ApiUrls.apiBaseUrl + "v6/live/list/clan?";
        postRequest(url, params);
    }

    /**
     * Plain chat-group list delivered through searchHotListStatus with no stamp and no filter.
     */
    public void loadSearchHotList(int page, int number) {
        if (searchHotListStatus == null) {
            searchHotListStatus = new SearchHotListStatus();
        }

        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/chatGroup/list?";
        postRequest(url, params);
    }

    //按群组获取主播列表
    public void loadGroupLiveList(int page, int number, String groupid) {
        if (groupLiveListEvent == null) {
            groupLiveListEvent = new GroupLiveListEvent();
        }
        groupLiveListEvent.groupid = groupid;
        groupLiveListEvent.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("groupid", groupid);
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/live/list/chatGroup?";
        postRequest(url, params);
    }

    //热门1V1
    public void loadHotOtoList(int page, int number) {
        if (otoHotStatus == null) {
            otoHotStatus = new OtoHotStatus();
        }
        otoHotStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/onetoone/list/hot?";
        postRequest(url, params);
    }

    /**
     * Shares otoHotStatus with loadHotOtoList; the tag becomes the last path segment of the URL.
     */
    public void loadOtoAnchorTagList(int page, int number, String tag) {
        if (otoHotStatus == null) {
            otoHotStatus = new OtoHotStatus();
        }
        otoHotStatus.hashCode = requestTag;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        String url = ApiUrls.apiBaseUrl + "v6/onetoone/list/anchor-tag/" + tag;
        postRequest(url, params);
    }

    /**
     * fav=1 with no score filter, because loadOtoListByFilter drops the empty score.
     */
    public void loadOnlineOtoList(int page, int number) {
        loadOtoListByFilter(page, number, "1", "");
    }

    /**
     * Score filter 0 with no fav parameter. The next three methods differ only in the score value:
     * 3, 4 and 5.
     */
    public void loadOtoListScore0(int page, int number) {
        loadOtoListByFilter(page, number, "", "0");
    }

    public void loadOtoListScore3(int page, int number) {
        loadOtoListByFilter(page, number, "", "3");
    }

    public void loadOtoListScore4(int page, int number) {
        loadOtoListByFilter(page, number, "", "4");
    }

    public void loadOtoListScore5(int page, int number) {
        loadOtoListByFilter(page, number, "", "5");
    }

    // 空的参数不会提交
    private void loadOtoListByFilter(int page, int number, String fav, String score) {
        if (otoListStatus == null) {
            otoListStatus = new OtoListStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", page + "");
        params.add("num", number + "");
        if (!StringUtil.isEmptyOrNull(fav)) {
            params.add("fav", fav);
        }
        if (!StringUtil.isEmptyOrNull(score)) {
            params.add("score", score);
        }
        String url = ApiUrls.apiBaseUrl + "v6/live/list/onetoone?";
        postRequest(url, params);
    }

    /**
     * Shared path for most loaders: post, parse as a plain live list, then dispatch. Dispatch runs
     * even when parsing yields null.
     */
    private void postRequest(String url, HttpHelper.RequestParams params) {
        HttpHelper.getInstance(app).post(url, params, new Callback() {
            @Override
            public void onResponse(CallMessage message) {
                ArrayList<LiveItem> livelist = parseLiveListResponse(message, message.getResponseResult());
                dispatchLiveList(livelist);
            }
        });
    }

    /**
     * Returns the server's data list only when api_code is "200". A reply such as code "500"
     * returns null without calling handleError. Only an exception leads to handleError.
     */
    private ArrayList<LiveItem> parseLiveListResponse(CallMessage message, String data) {
        ArrayList<LiveItem> livelist = null;
        try {
            Gson gson = new Gson();
            LiveListResponse response = gson.fromJson(data, LiveListResponse.class);
            // If Gson returns null or getApi_code returns null, this line throws, and the catch
            // reports it through handleError.
            if (response.getApi_code().equals("200")) {
                livelist = response.data;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(app).handleError(message, data);
        }
        return livelist;
    }

    //游戏开播列表需要特殊处理
    private ArrayList<LiveItem> parseGameShowResponse(CallMessage message, String data) {
        ArrayList<LiveItem> livelist = null;
        try {
            // Built in a separate list so livelist stays null unless every category is processed.
            // Items added before an exception are discarded.
            ArrayList<LiveItem> templivelist = new ArrayList<>();
            Gson gson = new Gson();
            GameShowListResponse response = gson.fromJson(data, GameShowListResponse.class);
            if (response.getApi_code().equals("200")) {
                ArrayList<GameShowListCate> datalist = response.data;
                for (GameShowListCate cate : datalist) {
                    ArrayList<LiveItem> tempList = cate.data;
                    // A category with no items adds nothing, not even a header. A null data list
                    // throws and ends in handleError.
                    int count = tempList.size();
                    for (int i = 0; i < count; i++) {
                        if (i == 0) {//分组的header
                            // The header is a fresh LiveItem with only native_cate and
                            // native_isHead set; its other fields keep their defaults.
                            LiveItem head = new LiveItem();
                            head.native_cate = cate;
                            head.native_isHead = true;
                            templivelist.add(head);
                        }
                        LiveItem item = tempList.get(i);
                        item.native_cate = cate;
                        item.native_isHead = false;
                        templivelist.add(item);
                    }
                }
                livelist = templivelist;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(app).handleError(message, data);
        }
        return livelist;
    }

    //将数据分发给所有已创建的状态对象
    private void dispatchLiveList(ArrayList<LiveItem> livelist) {
        if (hotRecStatus != null) {
            hotRecStatus.livelist = livelist;
            EventBus.getDefault().post(hotRecStatus);
        }
        if (hotLiveStatus != null) {
            hotLiveStatus.livelist = livelist;
            EventBus.getDefault().post(hotLiveStatus);
        }
        if (tagListStatus != null) {
            tagListStatus.livelist = livelist;
            EventBus.getDefault().post(tagListStatus);
        }
        if (eduListStatus != null) {
            eduListStatus.livelist = livelist;
            EventBus.getDefault().post(eduListStatus);
        }
        if (newLiveListStatus != null) {
            newLiveListStatus.livelist = livelist;
            EventBus.getDefault().post(newLiveListStatus);
        }
        if (cityLiveStatus != null) {
            cityLiveStatus.livelist = livelist;
            EventBus.getDefault().post(cityLiveStatus);
        }
        if (gameShowListStatus != null) {
            gameShowListStatus.livelist = livelist;
            EventBus.getDefault().post(gameShowListStatus);
        }
        if (otoListStatus != null) {
            otoListStatus.livelist = livelist;
            EventBus.getDefault().post(otoListStatus);
        }
        if (nearLiveStatus != null) {
            nearLiveStatus.livelist = livelist;
            EventBus.getDefault().post(nearLiveStatus);
        }
        if (clanListStatus != null) {
            clanListStatus.livelist = livelist;
            EventBus.getDefault().post(clanListStatus);
        }
        if (searchHotListStatus != null) {
            searchHotListStatus.livelist = livelist;
            EventBus.getDefault().post(searchHotListStatus);
        }
        if (specLiveStatus != null) {
            specLiveStatus.livelist = livelist;
            EventBus.getDefault().post(specLiveStatus);
        }
        if (simpleLiveStatus != null) {
            simpleLiveStatus.livelist = livelist;
            EventBus.getDefault().post(simpleLiveStatus);
        }
        if (simpleOtoStatus != null) {
            simpleOtoStatus.livelist = livelist;
            EventBus.getDefault().post(simpleOtoStatus);
        }
        if (otoHotStatus != null) {
            otoHotStatus.livelist = livelist;
            EventBus.getDefault().post(otoHotStatus);
        }
        if (otoNewStatus != null) {
            otoNewStatus.livelist = livelist;
            EventBus.getDefault().post(otoNewStatus);
        }
        if (guiZuRecListData != null) {
            guiZuRecListData.livelist = livelist;
            EventBus.getDefault().post(guiZuRecListData);
        }
        if (groupLiveListEvent != null) {
            groupLiveListEvent.livelist = livelist;
            EventBus.getDefault().post(groupLiveListEvent);
        }
    }


    /**
     * Checks the item in a fixed order: audio first, then living, then the profile. An audio item
     * that is also live therefore opens the audio room. On the audio branch the activity must be a
     * BaseActivity, or the cast throws.
     */
    public static void onLiveItemClicked(Activity activity, LiveItem item) {//直播项目被点击
        //如果是音频直播,进入音频房间
        if (item.isAudioItem()) {
            //音频
            Intent liveinfo = new Intent();
            // The room number, cover, skip flag and viewer source travel as extras under these
            // keys. The living branch below fills the same four keys.
            liveinfo.putExtra("ROOMNUMBER", item.anchor.haoma);
            liveinfo.putExtra("THISCOVER", item.anchor.live_banner);
            liveinfo.putExtra("ROOMQUICKSKIP", false);
            liveinfo.putExtra("VIEWERSOURCE", item.viewer_source);

            // The launcher is built with the activity that clicks the audio item, so no earlier
            // activity is kept or reused.
            RoomManager audioRoomLauncher = new RoomManager((BaseActivity) activity);
            // The second intent carries only the anchor's id for entering on the mic.
            Intent onMic = new Intent();
            onMic.putExtra("USERID", item.anchor.id);

            audioRoomLauncher.enterRoomOnMic((BaseActivity) activity, item.anchor.haoma, onMic, liveinfo);

        } else if (item.isLiving()) {
            // Compares the item's user number with the cached user's number. Watching one's own
            // room shows a toast and stops before any activity launches.
            if (item.getUser().haoma.equals(UserCache.getInstance().getCache().usernumber)) {
                Toast.makeText(activity, activity.getString(R.string.live_self_account_tip_1), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent liveinfo = new Intent();
            liveinfo.putExtra("ROOMNUMBER", item.anchor.haoma);
            liveinfo.putExtra("THISCOVER", item.anchor.live_banner);
            liveinfo.putExtra("ROOMQUICKSKIP", false);
            liveinfo.putExtra("VIEWERSOURCE", item.viewer_source);
            WatchLiveActivity.launch(activity, liveinfo);
        } else {
            //未直播状态
            //进入主播个人介绍页面
            openUserInfo(activity, item.anchor);
        }
    }

    /**
     * 打开群聊
     *
     * @param activity
     * @param item
     */
    public static void openGroupChat(Activity activity, LiveItem item) {
        // Passes the item's group id, name, avatar and player straight through to ShareHelper.
        ShareHelper.openChatOrGroup(activity, item.groupid, item.name, item.avatar, item.player);
    }

    /**
     * 打开用户个人信息页
     *
     * @param activity
     * @param livedUser
     */
    public static void openUserInfo(Activity activity, User livedUser) {
        // The user id and cover are sent to the activity that the router registers under the
        // USERINFOACTIVITY key.
        Intent userinfo = new Intent();
        userinfo.putExtra("USERID", livedUser.id);
        userinfo.putExtra("THISCOVER", livedUser.live_banner);
        ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(activity, userinfo);
    }

    // 不做任何处理
    public static void handleLiveItem(Activity activity, LiveItem item) {
    }

    public static int countPages(ArrayList<LiveItem> livelist, int everyPage) {
        // Counts full pages with no offset.
        return countPagesWithOffset(livelist, everyPage, 0);
    }

    public static boolean isFullPage(ArrayList<LiveItem> livelist, int everyPage) {
        // Tests whether the list fills whole pages exactly, with no offset.
        return hasFullPage(livelist, everyPage, 0);
    }

    /**
     * With 25 items and 10 per page, offset 0 gives 2 and offset 5 gives 3. Integer division drops
     * a partial page. An everyPage of 0 throws ArithmeticException once the list is non-empty.
     */
    public static int countPagesWithOffset(ArrayList<LiveItem> livelist, int everyPage, int offset) {
        // 返回(数据个数+offset)包含多少个完整的页面，数据为空返回0
        if (ListUtil.isEmptyOrNull(livelist)) {
            return 0;
        }
        int max = livelist.size() + offset;
            return max / everyPage;
    }

    public static boolean hasFullPage(ArrayList<LiveItem> livelist, int everyPage, int offset) {
        // 数据不为空且(数据个数+offset)是everyPage的整数倍时返回true
        if (ListUtil.isEmptyOrNull(livelist)) {
            return false;
        }

        int max = livelist.size() + offset;
        // With 10 per page, 20 items give true and 25 give false. An offset of 5 turns 25 into 30
        // and gives true. An everyPage of 0 throws for a non-empty list.
        return (max % everyPage) == 0;
    }
}
