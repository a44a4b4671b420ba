/*
 * Bottom-sheet share chooser. readIntent loads the share content and flags from the intent extras,
 * and initData shows only the platform rows whose apps ShareManager reports as available before
 * sliding the sheet up. Tapping a platform, or in mode 0 simply opening the screen, fills in
 * title, description and URL according to shareMode and hands them to ShareManager. Share progress
 * then arrives as ShareStatusData events, and a success also notifies the server and posts result
 * events. An optional report row deletes the user's own post or reports another user, and back,
 * cancel, outside taps and share results all leave through a slide-down animation.
 */
package com.bratetix.commonapp.widget.activity.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.dialog.DeleteDialog;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.room.extra.audio.ExitRoomClickData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportDialog;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.event.ShareStatusData;
import com.bratetix.lsp.share.ShareManager;

import lib.okhttp.simple.HttpListener;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareChooseActivity extends BaseTransActivity implements BaseActivity2 {

    private RelativeLayout parentLayout;
    private LinearLayout contentLayout;
    private LinearLayout wxCircleLayout;
    private LinearLayout wxLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout sinaLayout;

    private View dividerLine;
    private LinearLayout bottomLayout;
    private LinearLayout reportLayout;
    private TextView reportText;
    private TextView exitRoomText;
    private TextView cancelText;
    private ImageView reportIcon;

    private ShareManager shareManager;
    /**
     * Set once a share is handed to ShareManager, so that onStop no longer closes the sheet when
     * the platform app comes to the front.
     */
    private boolean shareStarted = false;
    private String shareUrl;
    private String sharePic;
    private String shareTitle;
    private String shareDes;

    private String roomNumber;
    private String taskId;

    /**
     * When 1, a successful share also posts ShareGetGameLife.
     */
    private int shareCallback;

    /**
     * Picks which set*ShareContent method shareByMode runs. Mode 0 also means "share at once to
     * shareType with the sheet hidden". The default 3 falls to the default content branch.
     */
    private int shareMode = 3;
    /**
     * Read only in mode 0. It uses the platform codes from onClick: 0 is the qqLL row, 1 qzoneLL,
     * 2 wxLL, 3 wxcircleLL and 4 sinaLL.
     */
    private int shareType = 0;
    /**
     * An empty value hides the bottom row. If it equals the logged-in user's id, the row deletes
     * the post; otherwise it reports that user.
     */
    private String reportId;
    /**
     * Package-private so that DeleteConfirmListener can call it. It is created lazily by
     * showDeleteDialog or sendPostReport.
     */
    DynamicManager dynamicManager;
    private DeleteDialog deleteDialog;
    /**
     * Package-private for DeleteConfirmListener. It is also compared with the id in
     * DeleteDynamicData events.
     */
    String dynamicId;
    private String nickname;
    private String showTitle;

    private ReportDialog reportDialog;//举报
    private UserActionManager userActionHelper;

    /**
     * SHARE_LIVE_ROOM makes the exit-room button visible in initViews.
     */
    private int activityName = 0;

    //0:正常进入 1:直播间进入
    public static final int SHARE_VIDEO_ROOM = 0;
    public static final int SHARE_LIVE_ROOM = 1;
    private boolean isAudioRoom = false;

    /**
     * Set by the exit-room button. finish reads it to decide whether to post ExitRoomClickData.
     */
    private boolean exitRoomClicked = false;
    /**
     * Length in milliseconds of both the slide-in and the slide-out.
     */
    private long animDuration = 250;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // Missing extras leave the strings null and the ints at the defaults given. Several
        // set*ShareContent methods later fill in an empty title, description or URL.
        shareMode = intent.getIntExtra("MODE", 3);
        shareUrl = intent.getStringExtra("SHAREURL");
        sharePic = intent.getStringExtra("SHAREPIC");
        shareTitle = intent.getStringExtra("SHARETITLE");
        shareDes = intent.getStringExtra("SHAREDES");
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        taskId = intent.getStringExtra("TASKID");
        dynamicId = intent.getStringExtra("DYNAMICID");
        nickname = intent.getStringExtra("NICKNAME");
        showTitle = intent.getStringExtra("SHOWTITLE");
        shareType = intent.getIntExtra("SHARETYPE", 0);
        activityName = intent.getIntExtra("SHARE_ACTIVITY_NAME", SHARE_VIDEO_ROOM);
        isAudioRoom = intent.getBooleanExtra("ISAUDIOROOM", false);
        shareCallback = intent.getIntExtra("SHARECALLBACK", 0);
        reportId = intent.getStringExtra("report_id");
    }

    @Override
    public void finish() {
        super.finish();
        // The check sits in finish rather than in onClick, so the event goes out when the activity
        // actually closes, whichever path closes it.
        if (exitRoomClicked) {
            EventBus.getDefault().post(new ExitRoomClickData());
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        parentLayout = findViewById(R.id.parentRL);
        contentLayout = findViewById(R.id.contentLL);
        wxCircleLayout = findViewById(R.id.wxcircleLL);
        wxLayout = findViewById(R.id.wxLL);
        qqLayout = findViewById(R.id.qqLL);
        qzoneLayout = findViewById(R.id.qzoneLL);
        sinaLayout = findViewById(R.id.sinaLL);
        dividerLine = findViewById(R.id.v_line);
        bottomLayout = findViewById(R.id.ll_bottom);
        reportLayout = findViewById(R.id.reportLL);
        reportText = findViewById(R.id.tv_report);
        exitRoomText = findViewById(R.id.tv_exitroom);
        cancelText = findViewById(R.id.tv_cancel);
        reportIcon = findViewById(R.id.iv_report);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Mode 0 shares straight away, so the sheet is kept invisible instead of being shown.
        if (shareMode == 0) {
            parentLayout.setVisibility(View.INVISIBLE);
        }
        if (exitRoomText != null) {
            // The exit-room option only makes sense when the sheet was opened from a live room.
            if (activityName == SHARE_LIVE_ROOM) {
                exitRoomText.setVisibility(View.VISIBLE);
            } else {
                exitRoomText.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_choose);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // The activity is the listener for every row, and onClick dispatches on the view id. A tap
        // on the parent, outside the content, dismisses the sheet.
        parentLayout.setOnClickListener(this);
        if (wxCircleLayout != null) {
            wxCircleLayout.setOnClickListener(this);
        }
        if (wxLayout != null) {
            wxLayout.setOnClickListener(this);
        }
        if (qqLayout != null) {
            qqLayout.setOnClickListener(this);
        }
        if (qzoneLayout != null) {
            qzoneLayout.setOnClickListener(this);
        }
        if (sinaLayout != null) {
            sinaLayout.setOnClickListener(this);
        }
        if (reportLayout != null) {
            reportLayout.setOnClickListener(this);
        }
        if (cancelText != null) {
            cancelText.setOnClickListener(this);
        }
        if (exitRoomText != null) {
            exitRoomText.setOnClickListener(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created once and bound to this activity. onActivityResult uses it without a null check,
        // so initData must run first.
        if (shareManager == null) {
            shareManager = new ShareManager(getApplication());
            shareManager.init();
            shareManager.setActivity(this);
        }

        // QQ and Qzone share one availability check, as do the two WeChat rows. An unavailable
        // platform's row is removed with GONE.
        if (shareManager.isQQAvailable()) {
            if (qqLayout != null) {
                qqLayout.setVisibility(View.VISIBLE);
            }
            if (qzoneLayout != null) {
                qzoneLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (qqLayout != null) {
                qqLayout.setVisibility(View.GONE);
            }
            if (qzoneLayout != null) {
                qzoneLayout.setVisibility(View.GONE);
            }
        }

        if (shareManager.isWeChatAvailable()) {
            if (wxLayout != null) {
                wxLayout.setVisibility(View.VISIBLE);
            }
            if (wxCircleLayout != null) {
                wxCircleLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (wxLayout != null) {
                wxLayout.setVisibility(View.GONE);
            }
            if (wxCircleLayout != null) {
                wxCircleLayout.setVisibility(View.GONE);
            }
        }

        if (shareManager.isSinaAvailable()) {
            if (sinaLayout != null) {
                sinaLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (sinaLayout != null) {
                sinaLayout.setVisibility(View.GONE);
            }
        }

        // In mode 0 the chooser is skipped. The SHARETYPE platform is shared at once, or the
        // screen closes with a toast if that platform is unavailable; the return also skips the
        // slide-in.
        if (shareMode == 0) {
            if (!shareManager.isPlatformAvailable(shareType)) {
                showToast(getResources().getString(R.string.share_no_config));
                finish();
                return;
            }
            shareToPlatform(shareType);
        }

        // Slides the content up from below.
        showBottomBar();//先显示底部一部分

        // Without a report id, the bottom row and its divider are hidden.
        if (StringUtil.isEmptyOrNull(reportId)) { //如果没有reportid
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.GONE);
            }
            if (dividerLine != null) {
                dividerLine.setVisibility(View.GONE);
            }
        } else {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            if (reportText != null) {
                String userid = UserCache.getInstance().getCache().userid;
                // reportId is non-empty in this branch. For example, reportId "42" with logged-in
                // userid "42" gives delete, and the icon's selected state shows the same choice.
                boolean delete = reportId.equals(userid);

                reportIcon.setSelected(delete);

                if (delete) {
                    reportText.setText("删除");
                } else {
                    reportText.setText("举报");
                }
            }
            if (dividerLine != null) {
                dividerLine.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on to ShareManager so it can handle results from platform apps it launched.
        // onStop keeps the sheet open while a share is under way.
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back runs the same slide-down as cancel instead of closing at once.
        slideOutAndFinish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Outside tap and cancel both dismiss with the animation.
            case R.id.parentRL:
            case R.id.tv_cancel:
                slideOutAndFinish();
                break;
            case R.id.wxcircleLL:
                // Availability is checked again at tap time. An unavailable platform only shows a
                // toast and leaves the sheet open.
                if (shareManager.isWeChatAvailable()) {
                    shareToPlatform(3);
                } else {
                    showToast(getResources().getString(R.string.share_no_config));
                }
                break;
            case R.id.wxLL:
                if (shareManager.isWeChatAvailable()) {
                    shareToPlatform(2);
                } else {
                    showToast(getResources().getString(R.string.share_no_config));
                }
                break;
            case R.id.qqLL:
                if (shareManager.isQQAvailable()) {
                    shareToPlatform(0);
                } else {
                    showToast(getResources().getString(R.string.share_no_config));
                }
                break;
            case R.id.qzoneLL:
                if (shareManager.isQQAvailable()) {
                    shareToPlatform(1);
                } else {
                    showToast(getResources().getString(R.string.share_no_config));
                }
                break;
            case R.id.sinaLL:
                if (shareManager.isSinaAvailable()) {
                    shareToPlatform(4);
                } else {
                    showToast(getResources().getString(R.string.share_no_config));
                }
                break;
            case R.id.reportLL:
                // The row is GONE when reportId is empty, so a tap here always has a non-empty id
                // to compare.
                String userid = UserCache.getInstance().getCache().userid;
                if (reportId.equals(userid)) {
                    showDeleteDialog();
                } else {
                    reportUser();
                }
                break;
            case R.id.tv_exitroom:
                // Only the flag is set here; finish posts the exit event once the sheet closes.
                exitRoomClicked = true;
                slideOutAndFinish();
                break;
        }
    }

    private void shareByMode() {
        // Rewrites shareTitle, shareDes and shareUrl in place for the current mode. Modes 0 and 2
        // are room shares, and unlisted modes such as 1 and 3 use the default content.
        switch (shareMode) {
            case 0:
            case 2:
                setRoomShareContent();
                break;
            case 4:
                setPhotoShareContent();
                break;
            case 5:
                setLiveShareContent();
                break;
            case 6:
                setSignShareContent();
                break;
            case 7:
                setTaskShareContent();
                break;
            case 8:
                setBasicShareContent();
                break;
            case 9:
                setProjectShareContent();
                break;
            default:
                setDefaultShareContent();
        }
    }


    private void showBottomBar() {
        if (contentLayout != null) {
            // Before the first layout pass getHeight returns 0, so 500 px is used instead. The
            // sheet starts that far below its place and animates back to translation 0.
            int height = contentLayout.getHeight();
            if (height <= 0) {
                height = 500;
            }
            contentLayout.setTranslationY(height);
            contentLayout.animate().translationY(0).setDuration(animDuration);
        }

    }

    private void slideOutAndFinish() {
        if (contentLayout != null) {
            int height = contentLayout.getHeight();
            if (height <= 0) {
                height = 500;
            }
            // The content slides down by its own height, or 500 when not yet laid out, with
            // FinishAnimatorListener attached to the animation. Without a content view the
            // activity finishes at once.
            contentLayout.animate().translationY(height).setDuration(animDuration).setListener(new FinishAnimatorListener(this));
        } else {
            finish();
        }
    }

    /**
     * Reports the given post with a reason. It creates the dynamic manager lazily and shares it
     * with the delete path.
     */
    final void sendPostReport(String dynamicId, String reason) {
        if (dynamicManager == null) {
            dynamicManager = new DynamicManager(getApplication());
        }
        dynamicManager.reportPost(this, dynamicId, reason);
    }

    private void showDeleteDialog() {
        // Created before the dialog because DeleteConfirmListener dereferences
        // activity.dynamicManager when confirm is tapped.
        if (dynamicManager == null) {
            dynamicManager = new DynamicManager(getApplication());
        }

        // The dialog and its listener are built once and reused on later taps.
        if (deleteDialog == null) {
            deleteDialog = new DeleteDialog(this);
            deleteDialog.setListener(new DeleteConfirmListener(this));
        }
        deleteDialog.show();
    }

    private void reportShareSuccess() {
        RequestParam params = new HttpHelper.RequestParams();

        // Only a non-empty room number and task id are sent; with neither, the request carries no
        // parameters.
        if (!StringUtil.isEmptyOrNull(roomNumber)) {
            params.add("roomnumber", roomNumber);
        }
        if (!StringUtil.isEmptyOrNull(taskId)) {
            params.add("id", taskId);
        }

        HttpHelper http = HttpHelper.getInstance(getApplication());
        // The reply is not examined, since a plain HttpListener is passed.
        http.request(ApiUrls.apiBaseUrl + "v6/share/success?", params, new HttpListener());

        // Mode 5 and mode 6 each post their own result event, and shareCallback 1 adds one more,
        // so a single success posts at most two events.
        if (shareMode == 5) {
            EventBus.getDefault().post(new RedPackShareResult());
        }

        if (shareMode == 6) {
            EventBus.getDefault().post(new SignShareResult());
        }

        if (shareCallback == 1) {
            EventBus.getDefault().post(new ShareGetGameLife());
        }

    }

    private void setTaskShareContent() {
        UserCache uc = UserCache.getInstance().getCache();
        // Title and description always take the built-in defaults, while an intent URL is kept.
        // For example, userid 42 gives roomShareHost + "/iumobile/h5/reg.php?u=42&attr1=task".
        shareTitle = getResources().getString(R.string.default_share_title);
        shareDes = getResources().getString(R.string.default_share_des);
        if (StringUtil.isEmptyOrNull(shareUrl)) {
            shareUrl = ApiUrls.roomShareHost + "/iumobile/h5/reg.php?u=" + uc.userid + "&attr1=task";
        }
    }

    private void setLiveShareContent() {
        // Title and description are always replaced by the built-in defaults, whatever the intent
        // supplied.
        shareTitle = getResources().getString(R.string.default_share_title);
        shareDes = getResources().getString(R.string.default_share_des);
        if (StringUtil.isEmptyOrNull("")) {
            // With no room number the bare share host is used; room 1001 gives roomShareHost +
            // "/live/1001".
            if (StringUtil.isEmptyOrNull(roomNumber)) {
                shareUrl = ApiUrls.roomShareHost;
            } else {
                shareUrl = ApiUrls.roomShareHost + "/live/" + roomNumber;
            }
        } else {
            shareUrl = "";
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void setRoomShareContent() {
        // Cached server texts take priority over the built-in defaults. Unlike photo mode, an
        // intent-supplied title and description are always overwritten here.
        TxtCache cache = TxtCache.getCache(getApplication());
        if (StringUtil.isEmptyOrNull(cache.room_share_title)) {
            shareTitle = getResources().getString(R.string.default_share_title);
        } else {
            shareTitle = cache.room_share_title;
        }
        if (StringUtil.isEmptyOrNull(cache.room_share_des)) {
            shareDes = getResources().getString(R.string.default_share_des);
        } else {
            shareDes = cache.room_share_des;
        }
        // Both strings get [nickname] and [title] filled in. For example, "[nickname]: [title]"
        // with nickname "host1" and title "Chat" becomes "host1: Chat".
        shareTitle = shareTitle.replace("[nickname]", nickname);
        shareTitle = shareTitle.replace("[title]", showTitle);

        shareDes = shareDes.replace("[nickname]", nickname);
        shareDes = shareDes.replace("[title]", showTitle);

        // For audio rooms, a non-empty flav_room_share_force resource overrides any URL and is
        // formatted with the share host as its argument. Otherwise an intent URL is kept, falling
        // back to host + "/live/" + room number.
        if (isAudioRoom) {
            String flav_room_share_force = getResources().getString(R.string.flav_room_share_force);
            if (StringUtil.isEmptyOrNull(flav_room_share_force)) {
                if (StringUtil.isEmptyOrNull(shareUrl)) {
                    shareUrl = ApiUrls.roomShareHost + "/live/" + roomNumber;
                }
            } else {
                shareUrl = String.format(flav_room_share_force, ApiUrls.roomShareHost);
            }
        } else {
            if (StringUtil.isEmptyOrNull(shareUrl)) {
                shareUrl = ApiUrls.roomShareHost + "/live/" + roomNumber;
            }
        }


    }

    private void setSignShareContent() {
        // Title and description always take the built-in defaults, and the URL is set to the share
        // host.
        shareTitle = getResources().getString(R.string.default_share_title);
        shareDes = getResources().getString(R.string.default_share_des);
        if (StringUtil.isEmptyOrNull("")) {
            shareUrl = ApiUrls.roomShareHost;
        } else {
            shareUrl = "";
        }
    }

    private void setPhotoShareContent() {
        TxtCache cache = TxtCache.getCache(getApplication());

        // An intent-supplied title and description are kept. Only empty ones fall back to the
        // cached texts, and then to the built-in defaults.
        if (StringUtil.isEmptyOrNull(shareTitle)) {
            if (StringUtil.isEmptyOrNull(cache.room_share_title)) {
                shareTitle = getResources().getString(R.string.default_share_title);
            } else {
                shareTitle = cache.room_share_title;
            }
        }
        if (StringUtil.isEmptyOrNull(shareDes)) {
            if (StringUtil.isEmptyOrNull(cache.room_share_des)) {
                shareDes = getResources().getString(R.string.default_share_des);
            } else {
                shareDes = cache.room_share_des;
            }
        }

        // Placeholders are filled only when a value exists, so an empty nickname leaves
        // "[nickname]" in the text.
        if (!StringUtil.isEmptyOrNull(nickname)) {
            shareTitle = shareTitle.replace("[nickname]", nickname);
            shareDes = shareDes.replace("[nickname]", nickname);
        }
        if (!StringUtil.isEmptyOrNull(showTitle)) {
            shareTitle = shareTitle.replace("[title]", showTitle);
            shareDes = shareDes.replace("[title]", showTitle);
        }


        if (StringUtil.isEmptyOrNull(shareUrl)) {
            // For example, dynamicId 7 and userid 42 give roomShareHost +
            // "/iumobile/h5/photo.php?id=7&from=42".
            shareUrl = ApiUrls.roomShareHost + "/iumobile/h5/photo.php?id=" + dynamicId + "&from=" + UserCache.getInstance().getCache().userid;
        }
    }


    private void setBasicShareContent() {
        // Each empty field on its own gets its default, the same rules as setDefaultShareContent.
        if (StringUtil.isEmptyOrNull(shareTitle)) {
            shareTitle = getResources().getString(R.string.default_share_title);
        }
        if (StringUtil.isEmptyOrNull(shareDes)) {
            shareDes = getResources().getString(R.string.default_share_des);
        }
        if (StringUtil.isEmptyOrNull(shareUrl)) {
            shareUrl = ApiUrls.roomShareHost;
        }

    }

    private void setDefaultShareContent() {
        // Fills only the blanks: any title, description or URL supplied by the intent is left
        // untouched.
        if (StringUtil.isEmptyOrNull(shareTitle)) {
            shareTitle = getResources().getString(R.string.default_share_title);
        }
        if (StringUtil.isEmptyOrNull(shareDes)) {
            shareDes = getResources().getString(R.string.default_share_des);
        }
        if (StringUtil.isEmptyOrNull(shareUrl)) {
            shareUrl = ApiUrls.roomShareHost;
        }
    }

    private void setProjectShareContent() {
        // The description is left as supplied, null if the extra was missing; only the title and
        // URL get fallbacks.
        if (StringUtil.isEmptyOrNull(shareTitle)) {
            shareTitle = getResources().getString(R.string.default_share_title_project);
        }
        if (StringUtil.isEmptyOrNull(shareUrl)) {
            shareUrl = ApiUrls.roomShareHost + "/iumobile/update.php?";
        }
    }

    private void shareToPlatform(int platform) {
        // Set before sharing, so that onStop, which runs when the platform app takes the screen,
        // does not close the sheet.
        shareStarted = true;
        // Content is recomputed on every call from the fields a previous call may already have
        // rewritten.
        shareByMode();
        shareManager.setIcon(R.mipmap.ic_launcher);
        shareManager.setShareInfo(shareUrl, shareTitle, shareDes, sharePic);
        // Room modes 0 and 2 on platform 2, the wxLL row, go through shareRoom with the logged-in
        // user id and room number. Every other combination uses plain share.
        if (shareMode == 2 || shareMode == 0) {
            if (platform == 2) {
                shareManager.shareRoom(platform, UserCache.getInstance().getCache().userid, roomNumber);
            } else {
                shareManager.share(platform);
            }
        } else {
            shareManager.share(platform);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy. Registration comes first so the subscriptions
        // are live for the whole lifetime.
        EventBus.getDefault().register(this);
        exitRoomClicked = false;
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamicData(DeleteDynamicData data) {
        if (data == null) {
            return;
        }
        // Closes at once, with no slide-out, when the deleted post is the one this sheet was
        // opened for. An empty dynamicId never matches.
        if (!StringUtil.isEmptyOrNull(dynamicId) && dynamicId.equals(data.id)) {
            finish();
        }
    }

    // 0: share started, 2: share succeeded, 1 and 3: share ended without success
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareStatus(ShareStatusData data) {
        // Statuses outside 0 to 3 are ignored. On success the server is told before the progress
        // indicator goes away.
        int status = data.status;
        if (status == 0) {
            showProgress();
        } else if (status == 3) {
            dismissProgress();
            slideOutAndFinish();
        } else if (status == 1) {
            dismissProgress();
            slideOutAndFinish();
        } else if (status == 2) {
            reportShareSuccess();
            dismissProgress();
            slideOutAndFinish();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate and releases the ShareManager created in initData,
        // if any.
        EventBus.getDefault().unregister(this);
        if (shareManager != null) {
            shareManager.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Leaving the screen dismisses the chooser unless a share app was opened from here; then
        // results still arrive through onActivityResult and events while the activity exists.
        super.onStop();
        if (!shareStarted) {
            slideOutAndFinish();
        }
    }

    /*------------显示举报对话框---------------*/
    private void showReportDialog(String reportObjid) {
        // Built once, so its listener keeps the id from the first call. reportId does not change
        // during the activity's life.
        if (reportDialog == null) {
            reportDialog = new ReportDialog(this);
            reportDialog.setListener(new ShareChooseListener(this, reportObjid));
        }
        reportDialog.show();
    }

    /*------------举报用户---------------*/
    private void reportUser() {
        // An empty report id does nothing.
        if (StringUtil.isEmptyOrNull(reportId)) {
            return;
        }
        showReportDialog(reportId);


    }

    /*------------显示用户相关---------------*/
    final void sendUserReport(String userId, String reason) {
        // Created lazily on the first user report and reused afterwards.
        if (userActionHelper == null) {
            userActionHelper = new UserActionManager(getApplication());
        }
        userActionHelper.reportUser(this, userId, reason);
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent becomes one with no extras, so readIntent sees only defaults: mode 3 and
        // default content.
        if (intent == null) {
            intent = new Intent();
        }
        // The target class is overwritten and the caller's extras are kept.
        intent.setClass(activity, ShareChooseActivity.class);
        activity.startActivity(intent);
    }
}
