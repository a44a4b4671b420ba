/*
 * Shows a QR code for either a chat group or the current user, drawn over a full-screen background
 * image. Two tasks on a cached thread pool fill one shared CodeBitmapData, one with the background
 * and one with the QR bitmap. Each task posts that object on EventBus, and onBitmapLoad draws on
 * the main thread whichever bitmap is ready, once each. With a group id in the intent, group
 * details are requested through ChatGroupRequester and applied from a ChatGroupInfoEvent matched
 * by this activity's hash code; otherwise the cached user's avatar and nickname are shown.
 */
package com.bratetix.commonapp.module.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.chatgroup.event.ChatGroupInfoEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;
import com.bratetix.commonapp.module.chatgroup.ChatGroupRequester;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyQRCodeActivity extends BaseRouterActivity implements BaseActivity2 {
    private ImageView backView;
    private ImageView codeView;
    private ImageView bgView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView haomaView;
    /**
     * Read from the "GROUPID" extra; null or empty selects the user's own page for both the
     * displayed details and the QR content.
     */
    private String groupId;
    private String groupNumber;
    private ChatGroupRequester chatGroupInfoRequest;
    /**
     * Created lazily by whichever loader method runs first; both tasks share the same pool.
     */
    private ExecutorService executor;

    private ChatGroupInfoData chatGroupInfo;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        codeView = (ImageView) findViewById(R.id.iv_code);
        bgView = (ImageView) findViewById(R.id.iv_bg);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        haomaView = (TextView) findViewById(R.id.tv_haoma);
    }


    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_qrcode);
    }

    @Override
    protected void initViewListener(Bundle savedInstanceState) {
        super.initViewListener(savedInstanceState);
        backView.setOnClickListener(this);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        groupId = intent.getStringExtra("GROUPID");
        groupNumber = intent.getStringExtra("group_number");
    }


    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Both tasks start before any group info is requested; the QR task calls getShareUrl, so
        // groupId must already be set from the intent by this point.
        loadBackgroundBitmap();
        generateQrBitmap();
        if (!StringUtil.isEmptyOrNull(groupId)) {
            // The group number is shown right away and written again when the group details
            // arrive.
            haomaView.setText(String.format(getString(R.string.qrscan_activity_haoma), groupNumber));
            loadChatGroupInfo();
        } else {
            ImageLoader.loadImage(this, avatarView, ApiUrls.avatarUrl(UserCache.getInstance().getCache().userid, UserCache.getInstance().getCache().update_avatar_time));
            nicknameView.setText(UserCache.getInstance().getCache().nickname);
        }
    }

    private void loadChatGroupInfo() {
        if (chatGroupInfoRequest == null) {
            chatGroupInfoRequest = new ChatGroupRequester(getApplication());
        }
        // The hash code travels with the request so that onChatGroupInfoEvent can drop results
        // meant for other requesters.
        chatGroupInfoRequest.setRequestHashCode(hashCode());
        chatGroupInfoRequest.requestChatGroupInfo(this, groupId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so the subscriber is in place before any setup
        // the base class runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means a task that finishes later posts to no subscriber here, so
        // nothing is drawn once the bitmaps are recycled.
        EventBus.getDefault().unregister(this);
        recycleBitmaps();
        super.onDestroy();
    }

    /**
     * Shared by both background tasks. bitmap holds the background and qrBitmap holds the QR image;
     * either may still be null when an event arrives.
     */
    CodeBitmapData codeBitmapData;

    /**
     * Both tasks post the same object, so one event may carry both bitmaps; these flags keep each
     * bitmap from being set more than once.
     */
    private boolean bgDrawn = false;
    private boolean codeDrawn = false;

    private void recycleBitmaps() {
        if (codeBitmapData != null) {

            Bitmap bg = codeBitmapData.bitmap;
            if (bg != null && !bg.isRecycled()) {
                bg.recycle();
            }
            Bitmap qr = codeBitmapData.qrBitmap;
            if (qr != null && !qr.isRecycled()) {
                qr.recycle();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBitmapLoad(CodeBitmapData codeBitmapData) {
        if (codeBitmapData != null) {
            // The background is scaled to cover the screen. For a 1080x1920 screen and a 750x1200
            // bitmap, viewHeight is 1080 / 750 * 1200 = 1728, which is under 1920, so the view
            // becomes 1200x1920. A 750x1334 bitmap gives 1920.96, so the view becomes 1080x1920.
            if (!bgDrawn && codeBitmapData.bitmap != null && !codeBitmapData.bitmap.isRecycled()) {
                bgDrawn = true;
                float screenWidth = DisplayUtil.getDisplayMetrics(MyQRCodeActivity.this).widthPixels;
                float screenHeight = DisplayUtil.getDisplayMetrics(MyQRCodeActivity.this).heightPixels;
                Bitmap bgBitmap = codeBitmapData.bitmap;
                float bitmapWidth = bgBitmap.getWidth();
                float bitmapHeight = bgBitmap.getHeight();
                float viewHeight = screenWidth / bitmapWidth * bitmapHeight;
                if (viewHeight < screenHeight) {
                    // 以屏幕高为准
                    float viewWidth = bitmapWidth * (screenHeight / bitmapHeight);
                    bgView.getLayoutParams().width = (int) viewWidth;
                    bgView.getLayoutParams().height = (int) screenHeight;
                } else {
                    bgView.getLayoutParams().width = (int) screenWidth;
                    bgView.getLayoutParams().height = (int) viewHeight;
                }
                bgView.setImageBitmap(bgBitmap);
            }
            if (!codeDrawn && codeBitmapData.qrBitmap != null && !codeBitmapData.qrBitmap.isRecycled()) {
                codeDrawn = true;
                codeView.setImageBitmap(codeBitmapData.qrBitmap);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatGroupInfoEvent(ChatGroupInfoEvent event) {
        // Ignores group info produced for any other requester.
        if (event.hashCode != hashCode()) {
            return;
        }
        ChatGroupInfoData groupInfo = event.data;
        if (groupInfo != null) {
            this.chatGroupInfo = groupInfo;
            ImageLoader.loadImage(this, avatarView, chatGroupInfo.avatar);
            nicknameView.setText(chatGroupInfo.name);
            haomaView.setText(String.format(getString(R.string.qrscan_activity_haoma), groupNumber));
        }
    }

    private void generateQrBitmap() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new QrCodeGenerator(this));
    }

    private void loadBackgroundBitmap() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new QrBackgroundLoader(this));
    }


    final String getShareUrl() {
        // Builds appLinkUrl plus "?action=grouppage&groupid=<id>" for a group, or
        // "?action=userpage&userid=<id>&player=<role>" for the cached user; QrCodeGenerator calls
        // it on a pool thread.
        String result = "";
        if (!StringUtil.isEmptyOrNull(groupId)) {
            result = ApiUrls.appLinkUrl(this) + "?action=grouppage&groupid=" + groupId;
        } else {
            result = ApiUrls.appLinkUrl(this) + "?action=userpage&userid=" + UserCache.getInstance().getCache().userid + "&player=" + User.genUserRole(UserCache.getInstance().getCache().user_role);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced so callers can navigate without passing extras.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MyQRCodeActivity.class);
        activity.startActivity(intent);
    }
}
