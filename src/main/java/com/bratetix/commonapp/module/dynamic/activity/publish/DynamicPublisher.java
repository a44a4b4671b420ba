/*
 * Sends every publish request as a form post to the same "v6/post?" endpoint under
 * ApiUrls.apiBaseUrl; only the form fields and the response callback differ. The video entry
 * points add playlet and location fields, then pass through publishParams into submitParams, which
 * adds the shared fields. uploadMultipart attaches image files, while submitData and uploadData
 * read a PublishData object. Each request path stores the calling activity in the activity field
 * before posting, because the callbacks read it, along with progressText, silent and requestId,
 * when the response arrives. So silence and setRequestId must be called before the request they
 * should affect.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class DynamicPublisher {
    /**
     * Last activity passed to a publish method. Callbacks show toasts and progress and finish the
     * screen through it, so one publisher serves one screen at a time.
     */
    BaseActivity activity;
    public Application application;
    /**
     * Label prefix for upload progress. Only uploadMultipart sets it, when it attaches images, and
     * PublishRequestCallback.onProgress reads it.
     */
    String progressText;
    /**
     * PublishRequestCallback copies this into AddDynamicData.hashCode after a successful post.
     */
    int requestId;
    /**
     * Once silence sets it, nothing here clears it. It adds verify_apply=1 to every later request,
     * and PublishRequestCallback then skips its success toast and finish.
     */
    boolean silent = false;

    public DynamicPublisher(Application application) {
        this.application = application;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Sends playlet=1 and adds city, lat and lng only when they are non-empty. videoPath is posted
     * as the single video_address.
     */
    public void publishPlaylet(BaseActivity baseActivity, String content, String cateId, String videoPath, String city, String address, String lat, String lng, boolean notFree) {
        HttpHelper.RequestParams requestParams = new HttpHelper.RequestParams();
        requestParams.put("playlet", "1");
        if (!StringUtil.isEmptyOrNull(city)) {
            requestParams.put("city", city);
        }
        if (!StringUtil.isEmptyOrNull(lat)) {
            requestParams.put("lat", lat);
        }
        if (!StringUtil.isEmptyOrNull(lng)) {
            requestParams.put("lng", lng);
        }
        publishParams(requestParams, baseActivity, content, cateId, videoPath, notFree, null);
    }

    /**
     * Playlet post with no location fields and with notFree fixed to false.
     */
    public void publishPlayletText(BaseActivity baseActivity, String content, String cateId, String videoPath) {
        HttpHelper.RequestParams requestParams = new HttpHelper.RequestParams();
        requestParams.put("playlet", "1");
        publishParams(requestParams, baseActivity, content, cateId, videoPath, false, null);
    }

    /**
     * Same as publishPlaylet except that it sends playlet=0.
     */
    public void publishNormal(BaseActivity baseActivity, String content, String cateId, String videoPath, String city, String address, String lat, String lng, boolean notFree) {
        HttpHelper.RequestParams requestParams = new HttpHelper.RequestParams();
        requestParams.put("playlet", "0");
        if (!StringUtil.isEmptyOrNull(city)) {
            requestParams.put("city", city);
        }
        if (!StringUtil.isEmptyOrNull(lat)) {
            requestParams.put("lat", lat);
        }
        if (!StringUtil.isEmptyOrNull(lng)) {
            requestParams.put("lng", lng);
        }
        publishParams(requestParams, baseActivity, content, cateId, videoPath, notFree, null);
    }

    /**
     * Text-only post with only_txt=1 and no video fields. SimplePublishCallback handles the reply,
     * not the callbacks used by the other paths.
     */
    public void publishText(BaseActivity baseActivity, String content, String cateId, String onlyFriend) {
        this.activity = baseActivity;
        RequestParam requestParams = new HttpHelper.RequestParams();
        requestParams.put("content", content);
        if (!StringUtil.isEmptyOrNull(cateId)) {
            requestParams.put("cateid", cateId);
        }
        if (!StringUtil.isEmptyOrNull(onlyFriend)) {
            requestParams.put("only_friend", onlyFriend);
        }
        requestParams.put("only_txt", "1");
        HttpHelper.getInstance(this.application).postForm(ApiUrls.apiBaseUrl + "v6/post?", requestParams, new SimplePublishCallback(this));
    }

    /**
     * Sends playlet=0 with no location fields.
     */
    public void publishNormalText(BaseActivity baseActivity, String content, String cateId, String videoPath, boolean notFree) {
        HttpHelper.RequestParams requestParams = new HttpHelper.RequestParams();
        requestParams.put("playlet", "0");
        publishParams(requestParams, baseActivity, content, cateId, videoPath, notFree, null);
    }

    /**
     * Passes null params, so submitParams starts from an empty set and no playlet field is sent.
     * This is the only single-video entry point that forwards onlyFriend; the others pass null.
     */
    public void publishWithCate(BaseActivity baseActivity, String content, String cateId, String videoPath, boolean notFree, String onlyFriend) {
        publishParams(null, baseActivity, content, cateId, videoPath, notFree, onlyFriend);
    }

    public void publishVideoList(BaseActivity baseActivity, String content, String cateId, ArrayList<String> videoPaths, boolean notFree, String onlyFriend) {
        // Passes the list straight through. One path goes out as video_address, and zero or
        // several go out as the joined video_address_s.
        submitParams(null, baseActivity, null, content, cateId, videoPaths, notFree, onlyFriend, null);
    }

    /**
     * Wraps the path in a one-element list, so submitParams always takes the video_address branch,
     * even when videoPath is null.
     */
    private void publishParams(HttpHelper.RequestParams requestParams, BaseActivity baseActivity, String content, String cateId, String videoPath, boolean notFree, String onlyFriend) {
        ArrayList<String> videoPaths = new ArrayList<>();
        videoPaths.add(videoPath);
        submitParams(requestParams, baseActivity, null, content, cateId, videoPaths, notFree, onlyFriend, null);
    }

    public void silence() {
        this.silent = true;
    }

    /**
     * Adds to requestParams when it is given, so fields the callers already set, such as playlet
     * and city, travel along. Every entry point in this class passes null for title and projectId.
     */
    public void submitParams(HttpHelper.RequestParams requestParams, BaseActivity baseActivity, String title, String content, String cateId, ArrayList<String> videoPaths, boolean notFree, String onlyFriend, String projectId) {
        this.activity = baseActivity;
        if (requestParams == null) {
            requestParams = new HttpHelper.RequestParams();
        }
        if (!StringUtil.isEmptyOrNull(title)) {
            requestParams.put("title", title);
        }
        // content is put even when it is empty, while the optional fields around it are skipped
        // when empty or null.
        requestParams.put("content", content);
        if (!StringUtil.isEmptyOrNull(cateId)) {
            requestParams.put("cateid", cateId);
        }
        // videoPaths must not be null. Example: ["a.mp4"] sends video_address=a.mp4, while
        // ["a.mp4","b.mp4"] or an empty list sends video_address_s built by StringUtil.stringList.
        if (videoPaths.size() == 1) {
            requestParams.put("video_address", videoPaths.get(0));
        } else {
            requestParams.put("video_address_s", StringUtil.stringList(videoPaths));
        }
        if (notFree) {
            requestParams.put("notfree", "1");
        }
        if (!StringUtil.isEmptyOrNull(onlyFriend)) {
            requestParams.put("only_friend", onlyFriend);
        }
        if (this.silent) {
            requestParams.put("verify_apply", "1");
        }
        if (!StringUtil.isEmptyOrNull(projectId)) {
            requestParams.put("project_id", projectId);
        }
        // PublishResponseCallback handles the reply on this path.
        HttpHelper.getInstance(this.application).postForm(ApiUrls.apiBaseUrl + "v6/post?", requestParams, new PublishResponseCallback(this));
    }

    /**
     * Follows the same field rules as submitParams but reads them from PublishData. tagid goes out
     * as cateid, issoufei as notfree and filename as the video list. group_id, product_id,
     * company_userid, img_prop and tag_id are added when non-empty. publishData and its filename
     * list must not be null.
     */
    public void submitData(HttpHelper.RequestParams requestParams, BaseActivity baseActivity, PublishData publishData) {
        this.activity = baseActivity;
        if (requestParams == null) {
            requestParams = new HttpHelper.RequestParams();
        }
        if (!StringUtil.isEmptyOrNull(publishData.title)) {
            requestParams.put("title", publishData.title);
        }
        requestParams.put("content", publishData.content);
        if (!StringUtil.isEmptyOrNull(publishData.tagid)) {
            requestParams.put("cateid", publishData.tagid);
        }
        if (publishData.filename.size() == 1) {
            requestParams.put("video_address", publishData.filename.get(0));
        } else {
            requestParams.put("video_address_s", StringUtil.stringList(publishData.filename));
        }
        if (publishData.issoufei) {
            requestParams.put("notfree", "1");
        }
        if (!StringUtil.isEmptyOrNull(publishData.only_friend)) {
            requestParams.put("only_friend", publishData.only_friend);
        }
        if (this.silent) {
            requestParams.put("verify_apply", "1");
        }
        if (!StringUtil.isEmptyOrNull(publishData.project_id)) {
            requestParams.put("project_id", publishData.project_id);
        }
        if (!StringUtil.isEmptyOrNull(publishData.group_id)) {
            requestParams.put("group_id", publishData.group_id);
        }
        if (!StringUtil.isEmptyOrNull(publishData.product_id)) {
            requestParams.put("product_id", publishData.product_id);
        }
        if (!StringUtil.isEmptyOrNull(publishData.company_userid)) {
            requestParams.put("company_userid", publishData.company_userid);
        }
        if (!StringUtil.isEmptyOrNull(publishData.img_prop)) {
            requestParams.put("img_prop", publishData.img_prop);
        }
        // tag_id is sent as its own field, separate from the cateid filled from tagid.
        if (!StringUtil.isEmptyOrNull(publishData.tag_id)) {
            requestParams.put("tag_id", publishData.tag_id);
        }
        // RepublishResponseCallback handles the reply on this path.
        HttpHelper.getInstance(this.application).postForm(ApiUrls.apiBaseUrl + "v6/post?", requestParams, new RepublishResponseCallback(this));
    }

    /**
     * Posts images with no photo info and with notFree false.
     */
    public void publishImages(BaseActivity baseActivity, String content, String cateId, ArrayList<String> imagePaths, String onlyFriend) {
        publishImagesWithTag(baseActivity, content, cateId, imagePaths, onlyFriend, null);
    }

    public void publishImagesWithTag(BaseActivity baseActivity, String content, String cateId, ArrayList<String> imagePaths, String onlyFriend, String photoInfos) {
        publishImagesFull(baseActivity, content, cateId, imagePaths, onlyFriend, photoInfos, false);
    }

    /**
     * Forwards to uploadMultipart with no title, city or project id.
     */
    public void publishImagesFull(BaseActivity baseActivity, String content, String cateId, ArrayList<String> imagePaths, String onlyFriend, String photoInfos, boolean notFree) {
        uploadMultipart(baseActivity, null, content, cateId, imagePaths, onlyFriend, photoInfos, notFree, null, null);
    }

    /**
     * Builds a multipart post in which every text field, content included, is skipped when empty.
     * activity is assigned first because the image branch reads its resources.
     */
    public void uploadMultipart(BaseActivity baseActivity, String title, String content, String cateId, ArrayList<String> imagePaths, String onlyFriend, String photoInfos, boolean notFree, String city, String projectId) {
        this.activity = baseActivity;
        RequestParam requestParams = new HttpHelper.RequestParams();
        if (!StringUtil.isEmptyOrNull(title)) {
            requestParams.put("title", title);
        }
        if (!StringUtil.isEmptyOrNull(content)) {
            requestParams.put("content", content);
        }
        if (!StringUtil.isEmptyOrNull(city)) {
            requestParams.put("city", city);
        }
        if (!StringUtil.isEmptyOrNull(cateId)) {
            requestParams.put("cateid", cateId);
        }
        if (!StringUtil.isEmptyOrNull(onlyFriend)) {
            requestParams.put("only_friend", onlyFriend);
        }
        if (notFree) {
            requestParams.put("notfree", "1");
        }
        // A null or empty image list makes the post text-only with only_txt=1, and photoInfos is
        // then dropped.
        if (ListUtil.isEmptyOrNull(imagePaths)) {
            requestParams.put("only_txt", "1");
        } else {
            this.progressText = this.activity.getResources().getString(R.string.up_image_ing);
            // Files are named by index: three paths become parts img0, img1 and img2, in list
            // order.
            for (int i = 0; i < imagePaths.size(); i++) {
                requestParams.addFile("img" + i, new File(imagePaths.get(i)));
            }
            if (!StringUtil.isEmptyOrNull(photoInfos)) {
                requestParams.put("photoinfos", photoInfos);
            }
        }
        if (this.silent) {
            requestParams.put("verify_apply", "1");
        }
        if (!StringUtil.isEmptyOrNull(projectId)) {
            requestParams.put("project_id", projectId);
        }
        // ProgressPublishCallback handles the reply on this path.
        HttpHelper.getInstance(this.application).postForm(ApiUrls.apiBaseUrl + "v6/post?", requestParams, new ProgressPublishCallback(this));
    }

    /**
     * Works like uploadMultipart but attaches no files; images travel only as the string field
     * imgs. An empty or null imgs sends only_txt=1 instead. The remaining optional fields match
     * submitData.
     */
    public void uploadData(BaseActivity baseActivity, PublishData publishData) {
        this.activity = baseActivity;
        RequestParam requestParams = new HttpHelper.RequestParams();
        if (!StringUtil.isEmptyOrNull(publishData.title)) {
            requestParams.put("title", publishData.title);
        }
        if (!StringUtil.isEmptyOrNull(publishData.content)) {
            requestParams.put("content", publishData.content);
        }
        if (!StringUtil.isEmptyOrNull(publishData.city)) {
            requestParams.put("city", publishData.city);
        }
        if (!StringUtil.isEmptyOrNull(publishData.tagid)) {
            requestParams.put("cateid", publishData.tagid);
        }
        if (!StringUtil.isEmptyOrNull(publishData.only_friend)) {
            requestParams.put("only_friend", publishData.only_friend);
        }
        if (publishData.issoufei) {
            requestParams.put("notfree", "1");
        }
        if (StringUtil.isEmptyOrNull(publishData.imgs)) {
            requestParams.put("only_txt", "1");
        } else {
            requestParams.put("imgs", publishData.imgs);
        }
        if (this.silent) {
            requestParams.put("verify_apply", "1");
        }
        if (!StringUtil.isEmptyOrNull(publishData.project_id)) {
            requestParams.put("project_id", publishData.project_id);
        }
        if (!StringUtil.isEmptyOrNull(publishData.group_id)) {
            requestParams.put("group_id", publishData.group_id);
        }
        if (!StringUtil.isEmptyOrNull(publishData.product_id)) {
            requestParams.put("product_id", publishData.product_id);
        }
        if (!StringUtil.isEmptyOrNull(publishData.company_userid)) {
            requestParams.put("company_userid", publishData.company_userid);
        }
        if (!StringUtil.isEmptyOrNull(publishData.img_prop)) {
            requestParams.put("img_prop", publishData.img_prop);
        }
        if (!StringUtil.isEmptyOrNull(publishData.tag_id)) {
            requestParams.put("tag_id", publishData.tag_id);
        }
        // PublishRequestCallback handles the reply on this path.
        HttpHelper.getInstance(this.application).postForm(ApiUrls.apiBaseUrl + "v6/post?", requestParams, new PublishRequestCallback(this));
    }
}
