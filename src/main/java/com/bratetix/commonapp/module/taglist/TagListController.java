/*
 * Loads tag lists of several kinds from the API and hands each reply to every status object the
 * controller has created so far. Each load method lazily creates its own status object, and some
 * stamp it with statusHash, before sending the request through HttpHelper with a TagListCallback.
 * That callback calls distributeTags, which copies the same list into each non-null status, posts
 * each one on the default EventBus, and saves hot-tag lists to ShowCateCache. submitPostTags is a
 * separate path whose reply goes to PostTagCallback.
 */
package com.bratetix.commonapp.module.taglist;

import android.app.Application;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.show.ShowCateCache;
import com.bratetix.commonapp.module.quanzi.AddQuanZiResult;
import com.bratetix.commonapp.module.taglist.dynamictag.DynamicTagStatus;
import com.bratetix.commonapp.module.taglist.dynamictag.PublishTagStatus;
import com.bratetix.commonapp.module.taglist.gametag.GameShowTagStatus;
import com.bratetix.commonapp.module.taglist.hottag.HotTagStatus;
import com.bratetix.commonapp.module.taglist.rank.RankGiftsStatus;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class TagListController {

    Application application;
    /**
     * Set only by submitPostTags; PostTagCallback shows its messages on it.
     */
    BaseActivity activity;

    private HotTagStatus hotTagStatus;
    private DynamicTagStatus dynamicStatus;
    private PublishTagStatus publishStatus;
    private GameShowTagStatus gameShowStatus;
    private RankGiftsStatus rankGiftsStatus;
    private PIdenTagStatus pidenStatus;
    private StartShowTagStatus startShowStatus;

    /**
     * Some load methods copy this into hotTagStatus.hashCode or dynamicStatus.hashCode at load
     * time, so setStatusHash must be called before the load it should stamp.
     */
    private int statusHash;

    /**
     * Created once by submitPostTags and reused for every later submission; PostTagCallback
     * overwrites its success flag and posts it.
     */
    AddQuanZiResult quanZiResult;

    public TagListController(Application application) {
        this.application = application;
    }

    public void loadDefaultTags() {
        loadHotTagsByParent(null);
    }

    /**
     * Sends no parentid and passes hotTag true, so a non-null reply list is saved to
     * ShowCateCache.
     */
    public void loadAllTags() {
        if (hotTagStatus == null) {
            hotTagStatus = new HotTagStatus();
        }
        hotTagStatus.hashCode = statusHash;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        sendRequest(params, ApiUrls.apiBaseUrl + "v6/chatGroup/cateList?", true);
    }

    public void loadTopLevelTags() {
        if (hotTagStatus == null) {
            hotTagStatus = new HotTagStatus();
        }
        hotTagStatus.hashCode = statusHash;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        // Same request as loadHotTagsByParent(null), which also falls back to parentid 101.
        params.put("parentid", "101");
        sendRequest(params, ApiUrls.apiBaseUrl + "v6/chatGroup/cateList?", true);
    }

    /**
     * Uses the same endpoint and null parameters as loadPublishTags; the two differ only in which
     * status object they create, and the reply reaches both if both exist.
     */
    public void loadPIdenTags() {
        if (pidenStatus == null) {
            pidenStatus = new PIdenTagStatus();
        }
        sendRequest(null, ApiUrls.apiBaseUrl + "v6/chatGroup/getPhotoCate?");
    }

    public void loadPublishTags() {
        if (publishStatus == null) {
            publishStatus = new PublishTagStatus();
        }
        sendRequest(null, ApiUrls.apiBaseUrl + "v6/chatGroup/getPhotoCate?");
    }

    public void loadRankGifts() {
        if (rankGiftsStatus == null) {
            rankGiftsStatus = new RankGiftsStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        sendRequest(params, ApiUrls.apiBaseUrl + "v6/rankinglist/giftstarlist?");
    }

    public void loadStartShowPage() {
        if (startShowStatus == null) {
            startShowStatus = new StartShowTagStatus();
        }
        // Asks for page 0 with up to 100 categories under parentid 1076.
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("page", "0");
        params.put("num", "100");
        params.put("parentid", "1076");
        sendRequest(params, ApiUrls.apiBaseUrl + "v6/chatGroup/cateList?");
    }

    public void loadStartShowDefault() {
        loadStartShowTags(null);
    }

    public void setStatusHash(int hash) {
        this.statusHash = hash;
    }

    /**
     * An empty or null parentid falls back to 101, so loadHotTagsByParent("") sends parentid=101;
     * the reply is marked hotTag and cached when non-null.
     */
    public void loadHotTagsByParent(String parentid) {
        if (hotTagStatus == null) {
            hotTagStatus = new HotTagStatus();
        }
        hotTagStatus.hashCode = statusHash;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("parentid", StringUtil.isEmptyOrNull(parentid) ? "101" : parentid);
        sendRequest(params, ApiUrls.apiBaseUrl + "v6/chatGroup/cateList?", true);
    }

    public void loadStartShowTags(String parentid) {
        if (startShowStatus==null){
            startShowStatus=new StartShowTagStatus();
        }
        // A non-empty parentid queries cateList for that parent; otherwise the request goes to the
        // live tag list endpoint with no parameters.
        if (!StringUtil.isEmptyOrNull(parentid)) {
            HttpHelper.RequestParams params = new HttpHelper.RequestParams();
            params.put("parentid", parentid);
            sendRequest(params, ApiUrls.apiBaseUrl + "v6/chatGroup/cateList?");
        } else {
            sendRequest(null, ApiUrls.apiBaseUrl + "v6/live/tag/list?");
        }

    }

    /**
     * Reuses hotTagStatus but goes through the two-argument sendRequest, so hotTag is false and
     * this list is never written to ShowCateCache.
     */
    public void loadYinxiangTags() {
        if (hotTagStatus == null) {
            hotTagStatus = new HotTagStatus();
        }
        hotTagStatus.hashCode = statusHash;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        sendRequest(params, ApiUrls.apiBaseUrl + "v6/yinxiang/list?");
    }

    public void loadDefaultDynamic() {
        loadDynamicTags(DynamicTagStatus.CONTENT_NORMAL);
    }

    public void loadPublishTagsByGroup(String groupid) {
        if (publishStatus == null) {
            publishStatus = new PublishTagStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("groupid", groupid);
        sendRequest(params, ApiUrls.apiBaseUrl + "v6/chatGroup/getPhotoCate?");

    }

    /**
     * Leaves dynamicStatus.hashCode and dynamicContentMode unchanged; both keep the values from an
     * earlier dynamic load.
     */
    public void loadDynamicTagsByClass(String classId) {
        if (dynamicStatus == null) {
            dynamicStatus = new DynamicTagStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("is_rand", "1");
        params.put("classid", classId);
        sendRequest(params, ApiUrls.apiBaseUrl + "v6/chatGroup/getPhotoCate?");
    }

    public void loadDynamicTags(int contentMode) {
        if (dynamicStatus == null) {
            dynamicStatus = new DynamicTagStatus();
        }
        dynamicStatus.hashCode = statusHash;
        // The mode is stored on the status only; the request itself sends null parameters, so the
        // mode does not change what is asked of the server.
        dynamicStatus.dynamicContentMode = contentMode;
        sendRequest(null, ApiUrls.apiBaseUrl + "v6/chatGroup/getPhotoCate?");
    }

    public void loadGameShowTags() {
        if (gameShowStatus == null) {
            gameShowStatus = new GameShowTagStatus();
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("parentid", "102");
        sendRequest(params, ApiUrls.apiBaseUrl + "v6/chatGroup/cateList?");
    }

    /**
     * A null or empty id returns without a request, and so without any event.
     */
    public void loadPhotoCatesByGroup(String id) {
        if (StringUtil.isEmptyOrNull(id)){
            return;
        }

        if (dynamicStatus == null) {
            dynamicStatus = new DynamicTagStatus();
        }
        dynamicStatus.hashCode = statusHash;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("groupid", id);
        sendRequest(params, ApiUrls.apiBaseUrl + "v6/chatGroup/getPhotoCate?");
    }

    public void submitPostTags(BaseActivity activity, ArrayList<TagItem> tags) {
        // The latest caller's activity is the one PostTagCallback uses.
        this.activity = activity;
        if (this.quanZiResult == null) {
            this.quanZiResult = new AddQuanZiResult();
        }
        RequestParam params = new HttpHelper.RequestParams();
        int size = 0;
        if (tags != null) {
            size = tags.size();
        }
        String post_cateid = "";

        // Joins ids with commas and no trailing comma: ids 3, 7, 9 give "3,7,9". A null or empty
        // list sends an empty post_cateid.
        for (int i = 0; i < size; i++) {
            post_cateid = post_cateid + tags.get(i).id + (i == size - 1 ? "" : ",");
        }
        params.put("post_cateid", post_cateid);
        HttpHelper.getInstance(application).request(ApiUrls.apiBaseUrl + "v6/join/post?", params, new PostTagCallback(this));
    }


    /**
     * Default for loads whose list must not be cached.
     */
    private void sendRequest(HttpHelper.RequestParams params, String url) {
        sendRequest(params, url, false);
    }

    /** hotTag: the request loads the show categories, whose list is cached. */
    private void sendRequest(HttpHelper.RequestParams params, String url, boolean hotTag) {
        HttpHelper.getInstance(application).request(url, params, new TagListCallback(this, hotTag));
    }

    /**
     * Each of the seven status fields that is non-null gets the same list and is posted, whichever
     * load produced it. A null list from any failure also replaces earlier tags and is posted, so
     * subscribers must handle null.
     */
    void distributeTags(ArrayList<TagItem> tags, boolean hotTag) {
        if (hotTagStatus != null) {

            hotTagStatus.tags = tags;
            // Only a hot-tag load's own list is cached: a failed reply (null) or another kind of
            // list keeps the cached one.
            if (hotTag && tags != null) {
                ShowCateCache.saveCateCache(application, tags);
            }
            EventBus.getDefault().post(hotTagStatus);
        }

        if (dynamicStatus != null) {
            dynamicStatus.tags = tags;
            EventBus.getDefault().post(dynamicStatus);
        }

        if (gameShowStatus != null) {
            gameShowStatus.tags = tags;
            EventBus.getDefault().post(gameShowStatus);
        }

        if (rankGiftsStatus != null) {
            rankGiftsStatus.tags = tags;
            EventBus.getDefault().post(rankGiftsStatus);
        }

        if (pidenStatus != null) {
            pidenStatus.tags = tags;
            EventBus.getDefault().post(pidenStatus);
        }

        if (publishStatus != null) {
            publishStatus.tags = tags;
            EventBus.getDefault().post(publishStatus);
        }

        if (startShowStatus != null) {
            startShowStatus.tags = tags;
            EventBus.getDefault().post(startShowStatus);
        }
    }
}
