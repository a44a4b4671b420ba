/*
 * Shares a web link with a title, description and thumbnail through the share SDK, on the platform
 * picked by index into PLATFORMS, and turns the SDK's callbacks into ShareStatusData events. Call
 * init, setActivity and setShareInfo, plus setIcon when there may be no picture, before share or
 * shareRoom. release drops the SDK and the activity.
 */
package com.bratetix.lsp.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratetix.commonbase.event.ShareStatusData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

/**
 * Shares a link through the share SDK. Platforms: 0 QQ, 1 QZone, 2 WeChat, 3 WeChat moments,
 * 4 Sina. Progress goes out as ShareStatusData (0 started, 1 cancelled, 2 succeeded, 3 failed).
 */
public class ShareManager implements UMShareListener {
    /**
     * The array order defines the platform numbers used by share, shareRoom and
     * isPlatformAvailable, so reordering it changes which platform each number means.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};
    private final Application application;
    private UMShareAPI shareAPI;
    /**
     * Used for the thumbnail and the ShareAction; null after release, so call setActivity again
     * before the next share.
     */
    private Activity activity;
    private int icon;
    private String url;
    private String title;
    private String des;
    private String pic;

    public ShareManager(Application application) {
        this.application = application;
    }

    public void init() {
        shareAPI = UMShareAPI.get(application);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isQQAvailable() {
        return shareAPI.isInstall(application, SHARE_MEDIA.QQ);
    }

    public boolean isWeChatAvailable() {
        return shareAPI.isInstall(application, SHARE_MEDIA.WEIXIN);
    }

    public boolean isSinaAvailable() {
        return shareAPI.isInstall(application, SHARE_MEDIA.SINA);
    }

    /**
     * Out-of-range numbers give false here instead of throwing, while share itself does not check
     * the index.
     */
    public boolean isPlatformAvailable(int platform) {
        return platform >= 0 && platform < PLATFORMS.length && shareAPI.isInstall(application, PLATFORMS[platform]);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        shareAPI.onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        shareAPI.release();
        activity = null;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setShareInfo(String url, String title, String des, String pic) {
        this.url = url;
        this.title = title;
        this.des = des;
        this.pic = pic;
    }

    public void share(int platform) {
        share(platform, url);
    }

    /**
     * A room share carries who shares and the room in the link, e.g. ...?userid=42&roomnumber=1001.
     */
    public void shareRoom(int platform, String userid, String roomNumber) {
        // url must be set first; e.g. "s?a=1" becomes "s?a=1&userid=42&roomnumber=1001" and "s"
        // becomes "s?userid=42&roomnumber=1001".
        String link = url + (url.contains("?") ? "&" : "?") + "userid=" + userid + "&roomnumber=" + roomNumber;
        share(platform, link);
    }

    private void share(int platform, String link) {
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setDescription(des);
        // A null or empty pic falls back to the icon resource from setIcon; otherwise pic is
        // passed on as the image source.
        web.setThumb(pic == null || pic.isEmpty() ? new UMImage(activity, icon) : new UMImage(activity, pic));
        // An index outside 0..4 throws ArrayIndexOutOfBoundsException here; the SDK's callbacks
        // come back to this object and go out as status events.
        new ShareAction(activity).setPlatform(PLATFORMS[platform]).withMedia(web).setCallback(this).share();
    }

    private static void post(int status) {
        ShareStatusData data = new ShareStatusData();
        data.status = status;
        EventBus.getDefault().post(data);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        post(0);
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        post(2);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        post(3);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        post(1);
    }
}
