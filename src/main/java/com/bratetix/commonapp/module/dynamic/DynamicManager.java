/*
 * Builds and sends every dynamic-post list request against the post list, mylist and upset
 * endpoints, keeping one lazily created status object per list kind and routing each response
 * through a shared list callback. List loaders set fields on their status object (query mode, tag
 * id, user id, content mode, the value passed to setHashCode) before sending, because
 * distributeList later posts the same parsed list to every status object that exists, and
 * subscribers see those fields alongside the list. parseList decodes a response and records the
 * total count that distributeList copies into the user list status, so parsing must precede
 * distribution. Single-post actions (delete, collect, star, report, detail, buy, top list) store
 * the calling activity in a field and hand a dedicated callback to HttpHelper. Static helpers open
 * live rooms, video players, picture detail and share screens by filling Intent extras, and
 * compute page counts from list sizes.
 */
package com.bratetix.commonapp.module.dynamic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.activity.ProjectDynamicDetailActivity;
import com.bratetix.commonapp.module.dynamic.search.SearchDynamicListData;
import com.bratetix.commonapp.module.dynamic.shoufei.PayDialog;
import com.bratetix.commonapp.module.lequan_adv.videotop.buy.VideoTopPayListStatus;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.dynamic.DynamicListResponse;
import com.bratetix.commonapp.pojo.dynamic.LikeItem;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * 管理动态列表详情、点赞通讯等
 */
public class DynamicManager {
    /**
     * Each list status object stays null until its first loader runs, is then reused for the
     * manager's lifetime, and from then on receives every list passed to distributeList.
     */
    private LargeVideoListStatus largeVideoListStatus;//动态列表
    private LittleVideoListStatus littleVideoListStatus;//动态列表
    private UserDyanmicListStatus userListStatus;
    private MyDyanmicListStatus myListStatus;
    private AllDyanmicListStatus allListStatus;
    private FollowDyanmicListStatus followListStatus;
    /**
     * Created by loadDetail; updateDetail posts nothing until loadDetail has run at least once.
     */
    private DynamicDetailData detailData;//详情
    /**
     * Package-private, unlike the list statuses; checkLike and loadLikers create these lazily and
     * stamp the post id on them before each request.
     */
    CheckLikeData checkLikeData;//点赞状态
    LikersData likersData;
    /**
     * Written by parseList from the response's total_num and cleared to null on a non-200 code or
     * a parse failure; distributeList copies it only into the user list status.
     */
    private String totalNum;

    /**
     * Used as the context for HttpHelper.getInstance in every request except deletePost.
     */
    Application application;

    private FavVideoListStatus favVideoListStatus;//点赞的视频列表
    private SearchDynamicListData searchListData;
    /**
     * Tag stored by setHashCode and copied into allListStatus.mHashCode or checkLikeData.hashCode
     * by some loaders; it stays 0 until setHashCode is called.
     */
    private int hashCode;
    private UserLittleVideoListStatus userLittleVideoListStatus;

    /**
     * Only stores the application; no status object or request is created until a loader or action
     * method runs.
     */
    public DynamicManager(Application application) {
        this.application = application;

    }

    //广场大视频（大屏视频）
    public void loadLargeVideoList(int page, int num, String cateid) {
        // Creating the status here is what makes distributeList post to it later.
        if (largeVideoListStatus == null) {
            largeVideoListStatus = new LargeVideoListStatus();
        }
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(cateid)) {
            param.add("cateid", cateid);
        }
        // playlet "0" separates this large-video request from loadLittleVideoList, which sends
        // playlet "1" and onlyfree "1" to the same endpoint.
        param.add("playlet", "0");


        // Every list loader goes through sendRequest, so they share one callback type; which list
        // a response belongs to is carried only by the status objects' fields.
        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }

    //免费小视频列表
    public void loadLittleVideoList(int page, int num, String cateid) {
        // Same lazy creation as the large list; once both exist, one response is posted through
        // both.
        if (littleVideoListStatus == null) {
            littleVideoListStatus = new LittleVideoListStatus();
        }
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(cateid)) {
            param.add("cateid", cateid);
        }
        param.add("playlet", "1");
        param.add("onlyfree", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }

    //分发
    public void distributeList(ArrayList<DynamicItem> list) {
        // The same list instance is assigned to every non-null status and then posted on the
        // default EventBus, in the fixed order below; subscribers must tell lists apart by the
        // status class and the fields the loaders set.
        if (allListStatus != null) {
            allListStatus.list = list;
            EventBus.getDefault().post(allListStatus);
        }

        if (userListStatus != null) {
            userListStatus.list = list;
            // totalNum must already hold this response's count, which is the case when parseList
            // ran on the same response just before.
            userListStatus.dynamic_totalnum = totalNum;
            EventBus.getDefault().post(userListStatus);
        }

        if (myListStatus != null) {
            myListStatus.list = list;
            EventBus.getDefault().post(myListStatus);
        }

        if (followListStatus != null) {
            followListStatus.list = list;
            EventBus.getDefault().post(followListStatus);
        }

        if (largeVideoListStatus != null) {
            largeVideoListStatus.list = list;
            EventBus.getDefault().post(largeVideoListStatus);
        }

        if (littleVideoListStatus != null) {
            littleVideoListStatus.list = list;
            EventBus.getDefault().post(littleVideoListStatus);
        }

        if (userLittleVideoListStatus != null) {
            userLittleVideoListStatus.list = list;
            EventBus.getDefault().post(userLittleVideoListStatus);
        }

        if (favVideoListStatus != null) {
            favVideoListStatus.list = list;
            EventBus.getDefault().post(favVideoListStatus);
        }

        if (searchListData != null) {
            searchListData.list = list;
            EventBus.getDefault().post(searchListData);
        }


    }

    //更新详情数据
    void updateDetail(DynamicItem dynamic) {
        //只更新detail
        if (detailData != null) {
            // Replaces the post in the existing detail data, keeping the dynamicid that loadDetail
            // stored.
            detailData.dynamic = dynamic;
            EventBus.getDefault().post(detailData);
        }
    }


    private void sendRequest(HttpHelper.RequestParams param, String url) {
        // Passes this manager to the callback so the response can be matched to the status objects
        // held here.
        HttpHelper.getInstance(application).doRequest(url, param, new DynamicListCallback(this));
    }

    //解析
    ArrayList<DynamicItem> parseList(CallMessage message, String result) {
        // Stays null unless the response code is "200", so callers get null for both an error code
        // and a parse failure.
        ArrayList<DynamicItem> list = null;
        try {
            // A new Gson is built per call; a null response or a null api_code throws and is
            // handled by the catch block below.
            DynamicListResponse response = new Gson().fromJson(result, DynamicListResponse.class);
            if (response.getApi_code().equals("200")) {
                totalNum = response.total_num;
                if (allListStatus != null) {
                    // hasSubcribe becomes true only when class_theme_collect is exactly "1"; any
                    // other value or null gives false.
                    allListStatus.hasSubcribe = ("1".equals(response.class_theme_collect));
                }
                list = response.data;
            } else {
                // Clearing the count keeps distributeList from reporting a total left over from a
                // previous response.
                totalNum = null;
            }
        } catch (Exception e) {
            totalNum = null;
            // Parse errors are passed to HttpHelper together with the original message and raw
            // text rather than rethrown.
            HttpHelper.getInstance(application).handleParseError(message, result);
        }
        return list;
    }

    /**
     * 展示详情项目用
     */
    public static void openDynamic(Activity activity, DynamicItem dynamicItem) {
        // Delegates with useProjectDetail false, so picture posts go through the router rather
        // than the project detail screen.
        openDynamicByType(activity, dynamicItem, false);
    }

    /**
     * 打开直播间/视频/图片详情
     */
    public static void openDynamicByType(Activity activity, DynamicItem dynamicItem, boolean useProjectDetail) {
        // Checks run in this order, so a post that is both live and video opens the live room; a
        // post matching none of the three does nothing.
        if (dynamicItem.isLiving()) {
            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", dynamicItem.user.haoma);
            intent.putExtra("VIEWERSOURCE", dynamicItem.viewer_source);
            WatchLiveActivity.launch(activity, intent);
        } else if (dynamicItem.isVideo()) {// 播放视频

            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", dynamicItem.user.haoma);
            // Video playback and the live room share WatchLiveActivity; MODE2 set to 2 together
            // with DYNAMICID and VIDEOPATH selects the video path instead of a live room.
            intent.putExtra("MODE2", 2);
            intent.putExtra("DYNAMICID", dynamicItem.id);
            intent.putExtra("VIDEOPATH", dynamicItem.vod_id);
            intent.putExtra("VIDEOCOVER", dynamicItem.getVideoCover());
            // VIDEOCOVER and THISCOVER both receive the same getVideoCover() value.
            intent.putExtra("THISCOVER", dynamicItem.getVideoCover());
            WatchLiveActivity.launch(activity, intent);

        } else if (dynamicItem.isPic()) {// 打开图片详情
            openDynamicDetail(activity, dynamicItem, useProjectDetail);
        }
    }

    /**
     * 仅视频动态开启播放
     */
    public static void playVideoDynamicByType(Activity activity, DynamicItem dynamicItem) {
        // Non-video posts are ignored here, unlike openDynamicByType, which also opens live rooms
        // and picture detail.
        if (dynamicItem.isVideo()) {// 播放视频

            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", dynamicItem.user.haoma);
            intent.putExtra("MODE2", 2);
            intent.putExtra("DYNAMICID", dynamicItem.id);
            intent.putExtra("VIDEOPATH", dynamicItem.vod_id);
            intent.putExtra("VIDEOCOVER", dynamicItem.getVideoCover());
            intent.putExtra("THISCOVER", dynamicItem.getVideoCover());
            WatchLiveActivity.launch(activity, intent);

        }
    }

    /**
     * 播放
     */
    public static void playVideoDynamic(Activity activity, DynamicItem dynamicItem) {
        // Launches the player without checking the post type and adds MODE 78, which the other
        // video launchers do not set.
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", dynamicItem.user.haoma);
        intent.putExtra("MODE2", 2);
        intent.putExtra("MODE", 78);
        intent.putExtra("DYNAMICID", dynamicItem.id);
        intent.putExtra("VIDEOPATH", dynamicItem.vod_id);
        intent.putExtra("VIDEOCOVER", dynamicItem.getVideoCover());
        intent.putExtra("THISCOVER", dynamicItem.getVideoCover());
        WatchLiveActivity.launch(activity, intent);
    }

    //打开图片动态详情
    private static void openDynamicDetail(Activity activity, DynamicItem dynamicItem, boolean useProjectDetail) {
        Intent intent = new Intent();
        intent.putExtra("DYNAMICID", dynamicItem.id);
        // ISSELFDYNAMIC is true only when the post author's id equals the cached user id; if the
        // comparison throws, the extra is simply not put.
        try {
            intent.putExtra("ISSELFDYNAMIC", dynamicItem.user.id.equals(UserCache.getInstance().getCache().userid));
        } catch (Exception e) {
            // 用户信息缺失时不标记是否为自己的动态
        }
        // true starts ProjectDynamicDetailActivity directly; false resolves the detail screen
        // through the router key "DYNAMICDETAILACTIVITY".
        if (useProjectDetail) {
            intent.setClass(activity, ProjectDynamicDetailActivity.class);
            activity.startActivity(intent);
        } else {
            ActivityRouter.getActivity("DYNAMICDETAILACTIVITY").start(activity, intent);
        }
    }

    /**
     * 打开直播间/视频/图片详情
     */
    public static void openLive(Activity activity, LiveItem liveItem) {
        // LiveItem counterpart of openDynamic, defaulting to the router-based picture detail.
        openLive(activity, liveItem, false);
    }

    /**
     * 打开直播间/视频/图片详情
     */
    public static void openLive(Activity activity, LiveItem liveItem, boolean useProjectDetail) {
        // Same branch order as openDynamicByType, but uses isVideoLiving() for the live room
        // check.
        if (liveItem.isVideoLiving()) {// 进入直播间
            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", liveItem.user.haoma);
            intent.putExtra("VIEWERSOURCE", liveItem.viewer_source);
            WatchLiveActivity.launch(activity, intent);
        } else if (liveItem.isVideo()) {// 播放视频

            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", liveItem.user.haoma);
            intent.putExtra("MODE2", 2);
            intent.putExtra("DYNAMICID", liveItem.id);
            intent.putExtra("VIDEOPATH", liveItem.vod_id);
            intent.putExtra("VIDEOCOVER", liveItem.getVideoCover());
            intent.putExtra("THISCOVER", liveItem.getVideoCover());
            WatchLiveActivity.launch(activity, intent);

        } else if (liveItem.isPic()) {// 打开图片详情
            openLiveDetail(activity, liveItem, useProjectDetail);
        }
    }

    /**
     * Unlike openDynamicDetail, no ISSELFDYNAMIC extra is put, so only DYNAMICID reaches the
     * detail screen.
     */
    private static void openLiveDetail(Activity activity, LiveItem liveItem, boolean useProjectDetail) {
        Intent intent = new Intent();
        intent.putExtra("DYNAMICID", liveItem.id);
        if (useProjectDetail) {
            intent.setClass(activity, ProjectDynamicDetailActivity.class);
            activity.startActivity(intent);
        } else {
            ActivityRouter.getActivity("DYNAMICDETAILACTIVITY").start(activity, intent);

        }
    }


    //头项是直播中时保持其位置，其余项打乱
    private ArrayList<DynamicItem> shuffleKeepLiving(ArrayList<DynamicItem> list) {
        // Requires a non-empty list, since get(0) throws on an empty one; the list is shuffled in
        // place and the same instance is returned.
        DynamicItem head = list.get(0);
        int len = list.size();
        int startIndex = 0;
        if (head.isLiving()) {
            startIndex = 1;
        }
        Random random = new Random();
        for (int i = startIndex; i < len; i++) {
            // Each position swaps with a random index in [startIndex, len). For 4 items with a
            // live head, startIndex is 1 and i = 1..3 each swap with 1 + nextInt(3), i.e. index 1
            // to 3, so index 0 never moves.
            Collections.swap(list, i, startIndex + random.nextInt(len - startIndex));
        }
        return list;
    }


    /**
     * 删除动态
     *
     * @param dynamicid
     */
    public void deletePost(BaseActivity activity, final String dynamicid) {
        // The activity field is overwritten by each action call, so it always holds the most
        // recent caller.
        this.activity = activity;
        // This call alone takes its HttpHelper context from the passed activity's application
        // instead of the stored application field.
        HttpHelper.getInstance(activity.getApplication()).doRequest(ApiUrls.apiBaseUrl + "v6/post/delete/" + dynamicid + "?", null, new DeletePostCallback(this, dynamicid));
    }

    /**
     * 收藏动态
     *
     * @param dynamicid
     */
    public void collectPost(BaseActivity activity, final String dynamicid) {
        this.activity = activity;
        RequestParam param = new HttpHelper.RequestParams();
        // The post id is sent as a photoid form parameter, not in the URL path as delete and star
        // do.
        param.add("photoid", dynamicid);
        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/post/collect?", param, new CollectPostCallback(this, dynamicid));
    }

    //点赞
    public void starPost(BaseActivity activity, final String dynamicid) {
        this.activity = activity;
        // No parameters are sent; the post id is carried in the URL path.
        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/post/star/" + dynamicid + "?", null, new StarPostCallback(this, dynamicid));
    }

    //取消点赞
    public void unstarPost(BaseActivity activity, final String dynamicid) {
        this.activity = activity;
        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/post/unstar/" + dynamicid + "?", null, new UnstarPostCallback(this, dynamicid));
    }

    //举报
    public void reportPost(BaseActivity activity, final String dynamicid) {
        // Reports with no reason, which leaves the reason parameter out of the request.
        reportPost(activity, dynamicid, null);
    }

    //举报
    public void reportPost(BaseActivity activity, final String dynamicid, final String reason) {
        this.activity = activity;
        RequestParam param = new HttpHelper.RequestParams();
        // A null or empty reason is not sent at all, rather than being sent as an empty value.
        if (!StringUtil.isEmptyOrNull(reason)) {
            param.add("reason", reason);
        }
        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/report/post/" + dynamicid + "?", param, new ReportPostCallback(this));
    }


    /**
     * Delegates with offset 0, so the count depends only on the list size.
     */
    public static int countDynamicPages(ArrayList<DynamicItem> list, int pagenum) {
        int offset = 0;
        return countDynamicPages(list, pagenum, offset);
    }

    public static int countDynamicPages(ArrayList<DynamicItem> list, int pagenum, int offset) {
        // A null or empty list yields 0 before the offset is added, so an offset alone never
        // produces pages.
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        int len = list.size() + offset;
        // Integer division gives the number of full pages: 25 items with pagenum 10 gives 2, and
        // with offset 5 gives 30 / 10 = 3. pagenum must not be 0.
        return len / pagenum;
    }

    public static boolean isDynamicPageFull(ArrayList<DynamicItem> list, int pagenum) {
        int offset = 0;
        return isDynamicPageFull(list, pagenum, offset);
    }


    /**
     * Tells whether the loaded count ends exactly on a page boundary.
     */
    public static boolean isDynamicPageFull(ArrayList<DynamicItem> list, int pagenum, int offset) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        int len = list.size() + offset;
        // Reachable only with a negative offset equal to minus the size, e.g. 5 items and offset
        // -5.
        if (len == 0) {
            return false;
        }
        // 20 items with pagenum 10 gives true; 25 gives false. pagenum must not be 0.
        return len % pagenum == 0;
    }

    public static int countLikePages(ArrayList<LikeItem> list, int pagenum) {
        int offset = 0;
        return countLikePages(list, pagenum, offset);
    }

    /**
     * Same arithmetic as countDynamicPages, applied to liker lists: 12 likers with pagenum 5 gives
     * 2.
     */
    public static int countLikePages(ArrayList<LikeItem> list, int pagenum, int offset) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        int len = list.size() + offset;
        return len / pagenum;
    }

    public static boolean isLikePageFull(ArrayList<LikeItem> list, int pagenum) {
        int offset = 0;
        return isLikePageFull(list, pagenum, offset);
    }

    /**
     * Same rules as isDynamicPageFull: null or empty gives false, and 15 likers with pagenum 5
     * gives true.
     */
    public static boolean isLikePageFull(ArrayList<LikeItem> list, int pagenum, int offset) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        int len = list.size() + offset;
        if (len == 0) {
            return false;
        }
        return len % pagenum == 0;
    }

    public void loadTagList(int page, int num, String groupid) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        // Sets query mode 0 and the tag id but leaves mHashCode unchanged, unlike
        // loadVideoFreeList.
        allListStatus.queryMode = 0; //切换当前视频和非视频询问的模式
        // The group id is kept on the status object and also sent as cateid when it is not empty.
        allListStatus.tagid = groupid;

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        param.add("onlyfree", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }


    /**
     * 检查点赞状态
     *
     * @param dynamicid
     */
    public void checkLike(String dynamicid) {

        if (checkLikeData == null) {
            checkLikeData = new CheckLikeData();
        }
        // The tag and post id are written before the request, so they match the setHashCode value
        // current when checkLike is called.
        checkLikeData.hashCode = hashCode;
        checkLikeData.dynamicid = dynamicid;
        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/post/isstar/" + dynamicid + "?", null, new CheckLikeCallback(this));


    }

    /**
     * 喜欢动态用户列表
     */
    public void loadLikers(int page, int num, String dynamicid) {
        if (likersData == null) {
            likersData = new LikersData();
        }
        // Only the post id is recorded; page and num go into the request alone.
        likersData.dynamicid = dynamicid;
        RequestParam param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));

        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/post/likelist/" + dynamicid + "?", param, new LikersCallback(this));
    }


    //免费视频列表
    public void loadVideoFreeList(int page, int num, String groupid) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        // Copies the current setHashCode value; call setHashCode before loading for the tag to
        // apply to this response.
        allListStatus.mHashCode = hashCode;
        // Query mode 2 pairs with isvideo "1"; loadAllNonVideo uses mode 1 with isvideo "0".
        allListStatus.queryMode = 2; //切换当前视频和非视频询问的模式

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        param.add("isvideo", "1");
        param.add("onlyfree", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }


    //广场全部免费非视频动态
    public void loadAllNonVideo(int page, int num, String cateid) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        allListStatus.mHashCode = hashCode;
        allListStatus.queryMode = 1; //切换当前视频和非视频询问的模式

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(cateid)) {
            param.add("cateid", cateid);
        }
        // isvideo "0" together with onlyfree "1" restricts the request to free non-video posts.
        param.add("isvideo", "0");
        param.add("onlyfree", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }

    //广场全部免费非视频动态
    public void loadAllNonVideoFree(int page, int num, String cateid) {
        // Sends the same parameters and sets the same status fields as loadAllNonVideo.
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        allListStatus.mHashCode = hashCode;
        allListStatus.queryMode = 1; //切换当前视频和非视频询问的模式

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(cateid)) {
            param.add("cateid", cateid);
        }
        param.add("isvideo", "0");
        param.add("onlyfree", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }

    //全部免费关注列表
    public void loadFollowFreeDefault(int page, int num) {
        // Passes an empty category, so the result depends on how StringUtil.isEmptyOrNull treats
        // it.
        loadFollowFreeList(page, num, "");
    }

    //全部免费关注列表
    public void loadFollowFreeList(int page, int num, String cateid) {
        if (followListStatus == null) {
            followListStatus = new FollowDyanmicListStatus();
        }
        // content_mode 0 marks this follow list; loadFollowPicList sets 2 on the same status
        // object.
        followListStatus.content_mode = 0;

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(cateid)) {
            param.add("cateid", cateid);
        }
        param.add("follow", "1");
        param.add("onlyfree", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }

    public void setHashCode(int hashCode) {
        // Only stored; it reaches subscribers when a later loader or checkLike copies it into a
        // status object.
        this.hashCode = hashCode;
    }

    //按分类和分组筛选免费列表
    public void loadGroupList(int page, int num, String groupid, String tagId) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        allListStatus.queryMode = 0; //切换当前视频和非视频询问的模式
        // The groupid argument becomes tagid and cateid, while tagId is sent as group_id.
        allListStatus.tagid = groupid;

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        if (!StringUtil.isEmptyOrNull(tagId)) {
            param.add("group_id", tagId);
        }
        param.add("onlyfree", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }


    //取消收藏照片/视频
    public void uncollectPost(BaseActivity activity, final String dynamicid) {
        this.activity = activity;

        RequestParam param = new HttpHelper.RequestParams();
        // Same photoid form parameter as collectPost, sent to the uncollect endpoint.
        param.add("photoid", dynamicid);
        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/post/uncollect?", param, new UncollectPostCallback(this, dynamicid));
    }

    //同城动态
    public void loadCityNearby(int page, int num, String groupid, String city) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        // Query mode 7; unlike loadCityVideos, neither isvideo nor onlyfree is sent.
        allListStatus.queryMode = 7; //切换当前视频和非视频询问的模式

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        if (!StringUtil.isEmptyOrNull(city)) {
            param.add("city", city);
        }

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }


    //同城视频
    public void loadCityVideos(int page, int num, String groupid, String city) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        // Query mode 3 with isvideo and onlyfree set to "1"; the city is sent only when non-empty.
        allListStatus.queryMode = 3; //切换当前视频和非视频询问的模式

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        if (!StringUtil.isEmptyOrNull(city)) {
            param.add("city", city);
        }
        param.add("isvideo", "1");
        param.add("onlyfree", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }

    //名师视频列表
    public void loadMingshiList(int page, int num, String groupid) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        // queryMode is not touched here, so the value set by the previous loader stays on the
        // status.
        allListStatus.mHashCode = hashCode;

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        param.add("isvideo", "1");
        param.add("is_mingshi", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }

    //免费视频列表（upset接口）
    public void loadUpsetList(int page, int num, String groupid) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        // Query mode 6; the only loader here that targets the upset endpoint rather than list or
        // mylist.
        allListStatus.queryMode = 6; //切换当前视频和非视频询问的模式

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        param.add("isvideo", "1");
        param.add("onlyfree", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/upset/0?");
    }


    //我的名师视频列表
    public void loadMyMingshiList(int page, int num, String groupid) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        allListStatus.mHashCode = hashCode;

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            // The groupid argument is sent as mingshi_comment, not cateid, and the request goes to
            // mylist.
            param.add("mingshi_comment", groupid);
        }
        param.add("isvideo", "1");
        param.add("is_mingshi", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/mylist?");
    }


    //搜索列表
    public void searchDynamics(int page, int num, String keyword) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        allListStatus.mHashCode = hashCode;

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        // The keyword is added without an emptiness check, unlike the optional cateid parameters
        // elsewhere.
        param.add("condition", keyword);
        param.add("type", "search");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }

    //搜索专辑列表
    public void searchByTheme(int page, int num, String keyword) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        allListStatus.mHashCode = hashCode;

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("condition", keyword);
        param.add("type", "search");
        // class_theme_id "-1" is sent together with the search type on the list endpoint without
        // "/0".
        param.add("class_theme_id", "-1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list?");
    }

    //按关键词搜索动态
    public void searchByKeyword(int page, int num, String keyword, String cateid) {
        if (searchListData == null) {
            searchListData = new SearchDynamicListData();
        }
        // Results reach subscribers through searchListData, which carries the keyword, as well as
        // through any other status object that exists.
        searchListData.keyword = keyword;

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(cateid)) {
            param.add("cateid", cateid);
        }
        param.add("keyword", keyword);

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }


    //专区列表
    public void loadThemeList(int page, int num, String themeid) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        allListStatus.mHashCode = hashCode;

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(themeid)) {
            param.add("class_theme_id", themeid);
        }

        // Theme lists use the list endpoint without the "/0" path segment.
        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list?");
    }


    //我的收藏列表
    public void loadMyCollectList(int page, int num, String groupid) {
        if (myListStatus == null) {
            myListStatus = new MyDyanmicListStatus();
        }

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        param.add("collect", "1");
        // Sends collect and zan both set to "1" in one request.
        param.add("zan", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }

    //查询他人动态列表
    public void loadUserPosts(int page, int num, String userid, boolean showall) {
        if (userListStatus == null) {
            userListStatus = new UserDyanmicListStatus();
        }
        // content_mode 0 plus userid identify this user list; loadUserVideoList and
        // loadUserNonVideoList set 2 and 1 on the same object.
        userListStatus.content_mode = 0;
        userListStatus.userid = userid;
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (showall) {
            // showall true adds isshow "no"; false leaves the parameter out.
            param.add("isshow", "no");
        }

        // The user id goes into the URL path in place of the "0" used by the square lists.
        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/" + userid + "?");
    }

    //按项目查询动态列表
    public void loadProjectList(int page, int num, String project_id) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        allListStatus.mHashCode = hashCode;
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(project_id)) {
            param.add("project_id", project_id);
        } else {
            // An empty project id is sent as "-1" instead of being omitted.
            param.add("project_id", "-1");
        }

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list?");
    }


    //查询他人视频列表
    public void loadUserVideo(int page, int num, String userid) {
        // Delegates with showall false, so isshow is not sent.
        loadUserVideoList(page, num, userid, false);
    }

    public void loadUserVideoList(int page, int num, String userid, boolean showall) {
        if (userListStatus == null) {
            userListStatus = new UserDyanmicListStatus();
        }
        // content_mode 2 pairs with isvideo "1" for this user's video posts.
        userListStatus.content_mode = 2;
        userListStatus.userid = userid;
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("isvideo", "1");
        if (showall) {
            param.add("isshow", "no");
        }

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/" + userid + "?");
    }


    //查询他人小视频列表
    public void loadUserPlayletList(int page, int num, String userid) {
        // This status object records no user id, unlike userListStatus.
        if (userLittleVideoListStatus == null) {
            userLittleVideoListStatus = new UserLittleVideoListStatus();
        }
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("playlet", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/" + userid + "?");
    }


    //查询他人非视频列表
    public void loadUserNonVideo(int page, int num, String userid) {
        loadUserNonVideoList(page, num, userid, false);
    }

    //查询他人非视频列表
    public void loadUserNonVideoList(int page, int num, String userid, boolean showall) {
        if (userListStatus == null) {
            userListStatus = new UserDyanmicListStatus();
        }
        // content_mode 1 pairs with isvideo "0".
        userListStatus.content_mode = 1;
        userListStatus.userid = userid;
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("isvideo", "0");
        if (showall) {
            param.add("isshow", "no");
        }

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/" + userid + "?");
    }


    //查询他人全部动态列表
    public void loadUserAllList(int page, int num, String userid) {
        // Same request as loadUserPosts with showall false.
        loadUserPosts(page, num, userid, false);
    }

    //查询我的视频列表
    public void loadMyVideoList(int page, int num, String groupid) {
        // The my-list loaders share myListStatus and set no mode field, so a subscriber cannot
        // tell them apart from the status object.
        if (myListStatus == null) {
            myListStatus = new MyDyanmicListStatus();
        }
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        param.add("isvideo", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/mylist?");
    }

    //查询我的动态列表
    public void loadMyList(int page, int num, String groupid) {
        if (myListStatus == null) {
            myListStatus = new MyDyanmicListStatus();
        }
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }


        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/mylist?");
    }

    //查询我的小视频列表
    public void loadMyPlayletList(int page, int num, String groupid) {
        if (myListStatus == null) {
            myListStatus = new MyDyanmicListStatus();
        }
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        // playlet "1" selects this user's short videos on the mylist endpoint.
        param.add("playlet", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/mylist?");
    }

    //查询我的非视频列表
    public void loadMyNonVideoList(int page, int num, String groupid) {
        if (myListStatus == null) {
            myListStatus = new MyDyanmicListStatus();
        }
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        param.add("isvideo", "0");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/mylist?");
    }


    //查询点赞的视频列表
    public void loadFavVideoList(int page, int num) {
        // Only this loader creates favVideoListStatus.
        if (favVideoListStatus == null) {
            favVideoListStatus = new FavVideoListStatus();
        }
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("isvideo", "1");
        // isvideo and zan both "1" on the square list endpoint.
        param.add("zan", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }

    //关注人视频列表
    public void loadFollowPicList(int page, int num, String groupid) {
        if (followListStatus == null) {
            followListStatus = new FollowDyanmicListStatus();
        }
        // Mode 2 pairs with follow "1" and isvideo "1"; onlyfree is not sent.
        followListStatus.content_mode = 2;

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(groupid)) {
            param.add("cateid", groupid);
        }
        param.add("follow", "1");
        param.add("isvideo", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }


    //热门免费
    public void loadHotFreeList(int page, int num, String cateid) {
        if (allListStatus == null) {
            allListStatus = new AllDyanmicListStatus();
        }
        // Query mode 5 with isvideo, hot and onlyfree all set to "1".
        allListStatus.queryMode = 5; //切换当前视频和非视频询问的模式

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(cateid)) {
            param.add("cateid", cateid);
        }
        param.add("isvideo", "1");
        param.add("hot", "1");
        param.add("onlyfree", "1");

        sendRequest(param, ApiUrls.apiBaseUrl + "v6/post/list/0?");
    }

    /**
     * 分享
     */
    public static void shareDynamicDefault(Activity activity, DynamicItem dynamicItem) {
        // Shares with no intent and no room cover, so SHAREPIC starts from ApiUrls.imageUrl(null)
        // unless the post has its own share image.
        shareDynamic(activity, dynamicItem, null, null);
    }

    public static void shareDynamic(Activity activity, DynamicItem dynamicItem, String roomcover) {
        shareDynamic(activity, dynamicItem, null, roomcover);
    }

    public static void shareDynamic(Activity activity, DynamicItem dynamicItem, Intent intent, String roomcover) {
        if (dynamicItem == null) {
            // A null post returns before any intent is built or started; a non-null post still
            // needs a non-null user.
            return;
        }
        if (intent == null) {
            // A caller-supplied intent is reused, so its existing extras are kept unless one of
            // the keys below overwrites them.
            intent = new Intent();
        }
        intent.putExtra("ROOMNUMBER", dynamicItem.user.haoma);
        intent.putExtra("NICKNAME", dynamicItem.user.nickname);
        // Set first from the room cover and replaced below when the post has its own share image.
        intent.putExtra("SHAREPIC", ApiUrls.imageUrl(roomcover));

        if (dynamicItem != null) {
            if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_name)) {
                intent.putExtra("SHARETITLE", dynamicItem.post_share_name);
            }

            if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_desc)) {
                intent.putExtra("SHAREDES", dynamicItem.post_share_desc);
            }

            if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_url)) {
                intent.putExtra("SHAREURL", dynamicItem.post_share_url);
            }

            if (!StringUtil.isEmptyOrNull(dynamicItem.post_share_image)) {
                intent.putExtra("SHAREPIC", ApiUrls.imageUrl(dynamicItem.post_share_image));
            }
        }

        // The report target is the post author's id from getUser_id().
        intent.putExtra("report_id", dynamicItem.getUser_id());

        intent.putExtra("DYNAMICID", dynamicItem.id);
        if (!StringUtil.isEmptyOrNull(dynamicItem.vod_id)) {
            // MODE 4 when the post has a vod_id, 9 otherwise, e.g. a picture post with no vod_id
            // gets 9.
            intent.putExtra("MODE", 4);
        } else {
            intent.putExtra("MODE", 9);
        }
        // Resolved by router key instead of a direct class, as the non-project detail path also
        // does.
        ActivityRouter.getActivity("SHARECHOOSEACTIVITY").start(activity, intent);

    }


    //动态详情
    public void loadDetail(BaseActivity activity, String dynamicid) {
        // Delegates with needYinxiang false, so need_yinxiang is not sent.
        loadDetail(activity, dynamicid, false);
    }

    //动态详情，可选附带印象数据
    public void loadDetail(BaseActivity activity, String dynamicid, boolean needYinxiang) {
        this.activity = activity;
        if (detailData == null) {
            detailData = new DynamicDetailData();
        }
        // The id is stored before the request, while updateDetail keeps it and replaces only the
        // post.
        detailData.dynamicid = dynamicid;
        RequestParam param = new HttpHelper.RequestParams();
        if (needYinxiang) {
            // need_yinxiang "1" is sent only when requested; otherwise the parameter list stays
            // empty.
            param.add("need_yinxiang", "1");
        }
        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/post/detail/" + dynamicid + "?", param, new DynamicDetailCallback(this));
    }

    /**
     * 购买图片动态
     */
    public void buyPhoto(BaseActivity activity, final String photoid, String photo_money) {
        // Both values are parsed as integers, so a non-numeric balance or price throws
        // NumberFormatException before any request. Example: balance "30" and price "50" gives 30
        // < 50, so the pay dialog opens and nothing is sent.
        int cash_balance = Integer.valueOf(UserCache.getInstance().balance);
        int cost_balance = Integer.valueOf(photo_money);
        if (cash_balance < cost_balance) {
            showPayDialog(activity, false);
            return;
        }
        // Stored only after the balance check passes, so a refused purchase leaves the previous
        // activity in place.
        this.activity = activity;
        RequestParam param = new HttpHelper.RequestParams();
        param.add("photoid", photoid);

        // The photo id and activity are handed to the callback as well as to the request
        // parameters.
        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/buy/photo?", param, new BuyPhotoCallback(this, photoid, activity));
    }

    /**
     * buyPhoto passes false when the balance is too low; the flag reaches both the dialog and its
     * listener.
     */
    void showPayDialog(Activity activity, boolean isFromBuy) {
        // The dialog is rebuilt whenever a different activity is passed in and reused otherwise.
        // Its listener and fromBuy flag are refreshed on each call.
        if (payDialog == null || payDialogActivity != activity) {
            payDialog = new PayDialog(activity);
            payDialogActivity = activity;
        }
        payDialog.setPayListener(new PayDialogListener(this, isFromBuy, activity));
        payDialog.setFromBuy(isFromBuy);
        payDialog.show();
    }


    /**
     * Hold the dialog and the activity it was built for, so showPayDialog can reuse it for the
     * same activity.
     */
    private PayDialog payDialog;
    private Activity payDialogActivity;

    public void loadTopList(BaseActivity activity) {
        this.activity = activity;
        // Lazily created like the list statuses, but filled through its own callback rather than
        // distributeList.
        if (topPayListStatus == null) {
            topPayListStatus = new VideoTopPayListStatus();
        }

        // No parameters are sent to the top list endpoint.
        HttpHelper.getInstance(application).doRequest(ApiUrls.apiBaseUrl + "v6/post_top_list?", null, new TopListCallback(this));
    }

    VideoTopPayListStatus topPayListStatus;
    /**
     * Shared by every action method and overwritten on each call, so only the latest caller's
     * activity is held.
     */
    BaseActivity activity;

}
