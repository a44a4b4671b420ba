/*
 * Shows one user's profile page for the user id passed in the launching intent. From it the viewer
 * can follow, open a chat, send a gift, start a paid one-to-one video or voice call, browse tabbed
 * content pages, and, on their own profile, replace the cover image. afterOnCreate starts requests
 * through manager objects, and the replies arrive later as EventBus events handled on the main
 * thread. Most handlers filter events by userId, by this instance's hashCode or by isShowing
 * before they refresh views. Shared fields such as user, otoInfo, otoPrice and voicePrice are
 * filled by those handlers and read by the click actions, so most actions do nothing until the
 * profile has loaded. The AppBarLayout scroll offset drives the compact header, a bitmap snapshot
 * of the top background, and the hide and show animation of the bottom button bar.
 */
package com.bratetix.commonapp.module.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.function.PersonalFunCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.UserDyanmicListStatus;
import com.bratetix.commonapp.module.dynamic.page.BaseListFragment;
import com.bratetix.commonapp.module.dynamic.page.DynamicInputCallback;
import com.bratetix.commonapp.module.dynamic.page.LittleVideoDynamicPage;
import com.bratetix.commonapp.module.dynamic.page.NormalDynamicPage;
import com.bratetix.commonapp.module.dynamic.page.PicDynamicPage;
import com.bratetix.commonapp.module.dynamic.page.ProfileDynamicPage;
import com.bratetix.commonapp.module.dynamic.page.VideoDynamicPage;
import com.bratetix.commonapp.module.dynamic.user.skill.SkillDynamicPage;
import com.bratetix.commonapp.module.gift.GiftListManager;
import com.bratetix.commonapp.module.personal.FunctionAdapter;
import com.bratetix.commonapp.module.personal.PersonalFuncData;
import com.bratetix.commonapp.module.personal.PersonalFuncHandler;
import com.bratetix.commonapp.module.rank.data.ZhuBoTotalContribution;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.module.room.extra.pk.PKLevelData;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.UserBottomListSizeEvent;
import com.bratetix.commonapp.module.user.UserOtoInfoData;
import com.bratetix.commonapp.module.user.UserVideoVoiceData;
import com.bratetix.commonapp.module.user.UserVoiceViewShowEvent;
import com.bratetix.commonapp.module.user.activity.userbottomtag.BottomTagLoader;
import com.bratetix.commonapp.module.user.activity.userbottomtag.ItemSelectData;
import com.bratetix.commonapp.module.user.activity.userbottomtag.UserBottomData;
import com.bratetix.commonapp.module.user.activity.userbottomtag.UserBottomTagView;
import com.bratetix.commonapp.module.user.activity.userbottomtag.UserBottomTagView_B;
import com.bratetix.commonapp.module.user.shouhu.ShouhuMituPage;
import com.bratetix.commonapp.module.user.dialog.MoreDialog;
import com.bratetix.commonapp.module.user.gift.InfoGiftListView;
import com.bratetix.commonapp.module.user.gift.UserGiftPhotoData;
import com.bratetix.commonapp.module.user.guard.InfoGuardListView;
import com.bratetix.commonapp.module.user.view.UserOnMicData;
import com.bratetix.commonapp.module.user.view.UserStatusData;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;
import com.bratetix.commonapp.module.userlist.roomuser.RoomUserListManager;
import com.bratetix.commonapp.module.yushang.user.product.UserProductFragment;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonapp.pojo.user.OtoInfoResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.bottomtag.UserBottomItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;
import com.bratetix.commonapp.widget.layout.AttrConstraintLayout;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.live.StatusView;
import com.bratetix.commonapp.widget.view.number.NumTextView;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonapp.widget.view.user.SummaryView;
import com.bratetix.commonapp.widget.view.user.contribution.ContributionSimpleView;
import com.bratetix.commonapp.widget.view.user.FollowView;
import com.bratetix.commonapp.widget.view.user.detail.biaoqian.BiaoQianView;
import com.bratetix.commonapp.widget.view.user.detail.uservoice.UserVoiceView;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.shapeview.ImageRatingBar;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views register this activity as their click listener, so every click is dispatched by view id in
 * onClick. The activity also listens to the AppBarLayout offset for the collapse effects and to
 * the bottom pager for page selection.
 */
public class UserInfoActivity extends BaseRouterActivity implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener {
    //延迟显示底部按钮的消息
    private static final int MSG_SHOW_FLOAT = 0;
    private ImageView backView;
    private ImageView modeDynamicView;
    private AvatarView avatarView;
    private TextView numberView;
    private TextView nameView;
    private LevelView levelView;
    private LevelView anchorLevelView;
    private TextView followTextView;
    /**
     * Cover image behind the header, filled by loadCoverImage and cleared whenever fresh user data
     * replaces the cover.
     */
    ImageView bgImageView;
    private InfoGuardListView guardListView;
    private InfoGiftListView giftListView;
    private SummaryView summaryView;
    private TextView haomaPreView;
    private ImageView privateView;
    View topHalfCover;
    /**
     * Two tab-bar variants share the same items and selection; the code updates whichever of them
     * the layout contains.
     */
    UserBottomTagView bottomTagView;
    UserBottomTagView_B bottomTagViewB;
    private ConvenientBanner pagerBanner;
    /**
     * Pages built by initDynamicPages from the tag items; stays null until the UserBottomData
     * reply arrives.
     */
    private ArrayList<BaseListFragment> dynamicPages;
    private TextView privateTextView;
    /**
     * Preferred view for the floating bottom bar; getBottomFloatView falls back to bottomBtnLayout
     * when the layout has no bottomFloatLL.
     */
    private LinearLayout bottomFloatLayout;
    private ViewGroup parentLayout;
    private TextView priceView;
    private LinearLayout bottomBtnLinear;
    /**
     * Its attrs type decides which rule updateUserViews uses for the call, gift and invite buttons
     * (type 1 versus any other value).
     */
    private AttrConstraintLayout bottomBtnLayout;
    private LinearLayout sendGiftLayout;
    private ImageView voiceCallView;
    private View startCallView;

    private View inviteOtoView;

    private RoomGiftRL giftRoomView;
    private View isShowView;
    private View followHimView;
    private NumTextView costView;
    private TextView favNumView;
    private TextView fanNumView;
    private TextView friendNumView;
    private ImageView editView;
    private ImageView moreView;
    private TextView roleView;
    private FollowView followView;
    private AvatarView avatarViewTop;
    private TextView nameViewTop;
    private BiaoQianView tagView;
    /**
     * Null until an OtherUserData reply for this instance arrives; most click actions and menus
     * return early while it is null.
     */
    private User user;
    /**
     * Starts as the THISCOVER intent extra and is cleared when fresh user data arrives, so
     * loadCoverImage then rebuilds it from the avatar url.
     */
    private String coverUrl;
    private ImageView followIconView;
    /**
     * Id of the profile being shown; afterOnCreate closes the page when it is missing, so later
     * code compares against it without a null check.
     */
    String userId;
    private ImageView modeVideoView;
    private DrawerLayout drawerLayout;
    private View ivBgLayout;
    private AppBarLayout appBarLayout;
    private TextView settingChatView;
    private TextView editTextView;
    private PullLayout pullLayout;
    private FollowView topFollowView;
    private ImageRatingBar ratingView;

    private View topView;
    private RelativeLayout topBgLayout;
    private TextView onlineTimeView;
    private TextView distanceView;

    private TextView successRateView;
    private ContributionSimpleView contributionView;

    private TextView priceNumView;

    private TextView priceDesView;

    private Toolbar toolbar;

    private LinearLayout fansLayout;
    private LinearLayout focusLayout;
    private LinearLayout friendLayout;

    private ImageView topDrawView;

    private ImageView coverEditView;

    private PersonalFuncHandler personalFuncLoader;

    private FunctionAdapter personalFuncAdapter;

    private MyRecyclerView recyclerView;
    private GenderView genderView;
    /**
     * The same list object is handed to personalFuncAdapter, so fillList writes straight into what
     * the adapter shows.
     */
    private ArrayList<FunctionItem> functionItems;
    private StatusView statusView;
    private View contentView;
    private TextView costTipView;
    private ImageView followTopRightView;
    private UserVoiceView userVoiceView;
    private RoomUserListManager roomUserListManager;
    private LinearLayout shopAgeLayout;
    private TextView shopAgeView;
    private ImageView pkLevelView;
    /**
     * Created on first use by loadBottomTags and kept for the activity's lifetime.
     */
    private BottomTagLoader bottomTagLoader;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_userinfo);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        userId = intent.getStringExtra("USERID");
        followSource = intent.getStringExtra("FOLLOWSOURCE");
        coverUrl = intent.getStringExtra("THISCOVER");
        fromChat = intent.getBooleanExtra("ISFROMCHAT", false);
        fromRoom = intent.getBooleanExtra("ISFROMROOM", false);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        editView = (ImageView) findViewById(R.id.iv_edit);
        moreView = (ImageView) findViewById(R.id.iv_more);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        avatarViewTop = (AvatarView) findViewById(R.id.avatarView_top);
        numberView = (TextView) findViewById(R.id.tv_number);
        nameView = (TextView) findViewById(R.id.tv_name);
        nameViewTop = (TextView) findViewById(R.id.tv_name_top);
        genderView = (GenderView) findViewById(R.id.iv_gender);
        roleView = (TextView) findViewById(R.id.tv_role);
        levelView = (LevelView) findViewById(R.id.levelView);
        anchorLevelView = (LevelView) findViewById(R.id.levelViewAnchor);
        statusView = (StatusView) findViewById(R.id.statusView);
        bottomFloatLayout = (LinearLayout) findViewById(R.id.bottomFloatLL);
        followTextView = (TextView) findViewById(R.id.tv_follow);
        followIconView = (ImageView) findViewById(R.id.iv_follow);
        privateTextView = (TextView) findViewById(R.id.tv_private);
        contributionView = (ContributionSimpleView) findViewById(R.id.contributionView);
        costTipView = (TextView) findViewById(R.id.tv_costtip);
        costView = (NumTextView) findViewById(R.id.tv_cost);
        favNumView = (TextView) findViewById(R.id.tv_favnum);
        fanNumView = (TextView) findViewById(R.id.tv_fannum);
        friendNumView = (TextView) findViewById(R.id.tv_friendnum);
        fansLayout = (LinearLayout) findViewById(R.id.fansLL);
        focusLayout = (LinearLayout) findViewById(R.id.focusLL);
        friendLayout = (LinearLayout) findViewById(R.id.friendLL);
        bgImageView = (ImageView) findViewById(R.id.iv_bg);
        topHalfCover = findViewById(R.id.v_top_half_cover);
        guardListView = (InfoGuardListView) findViewById(R.id.ugListView);
        giftListView = (InfoGiftListView) findViewById(R.id.ugfitListView);
        summaryView = (SummaryView) findViewById(R.id.tv_sumary);
        haomaPreView = (TextView) findViewById(R.id.tv_haomapre);
        modeDynamicView = (ImageView) findViewById(R.id.iv_mode_dynamic);
        modeVideoView = (ImageView) findViewById(R.id.iv_mode_video);
        bottomTagView = (UserBottomTagView) findViewById(R.id.userBottomTagView);
        bottomTagViewB = (UserBottomTagView_B) findViewById(R.id.userBottomTagView_B);
        pagerBanner = (ConvenientBanner) findViewById(R.id.cb_bottom);
        followView = (FollowView) findViewById(R.id.userFollowView);
        topFollowView = (FollowView) findViewById(R.id.userFollowView_top);
        topBgLayout = (RelativeLayout) findViewById(R.id.ivbgRL);
        topView = findViewById(R.id.view_top);
        privateView = (ImageView) findViewById(R.id.iv_private);
        tagView = (BiaoQianView) findViewById(R.id.biaoqianView);
        priceView = (TextView) findViewById(R.id.tv_price);
        bottomBtnLinear = (LinearLayout) findViewById(R.id.bottom_btnLL);
        bottomBtnLayout = (AttrConstraintLayout) findViewById(R.id.bottom_btnCL);
        sendGiftLayout = (LinearLayout) findViewById(R.id.sendgiftLL);
        voiceCallView = (ImageView) findViewById(R.id.iv_voice_call);
        startCallView = findViewById(R.id.startcallLL);

        inviteOtoView = findViewById(R.id.inviteOtoLL);

        giftRoomView = (RoomGiftRL) findViewById(R.id.roomgiftRL);
        giftParentLayout = (RelativeLayout) findViewById(R.id.giftParentRL);
        isShowView = findViewById(R.id.isshowView);
        followHimView = findViewById(R.id.followhim_view);
        followTopRightView = (ImageView) findViewById(R.id.iv_follow_topright);
        coverEditView = (ImageView) findViewById(R.id.iv_cover_edit);

        onlineTimeView = (TextView) findViewById(R.id.tv_time_online);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        successRateView = (TextView) findViewById(R.id.tv_success_rate);
        priceNumView = (TextView) findViewById(R.id.tv_price_num);
        priceDesView = (TextView) findViewById(R.id.tv_price_des);

        topDrawView = (ImageView) findViewById(R.id.iv_top_draw);
        pkLevelView = (ImageView) findViewById(R.id.iv_pklevel);
        shopAgeLayout = (LinearLayout) findViewById(R.id.shopageLL);
        shopAgeView = (TextView) findViewById(R.id.tv_shopage);
        contentView = findViewById(R.id.contentRL);
        ivBgLayout = findViewById(R.id.ivbgLL);
        parentLayout = (ViewGroup) findViewById(R.id.parentRL);
        userVoiceView = (UserVoiceView) findViewById(R.id.userVoiceView);
        settingChatView = (TextView) findViewById(R.id.tv_setting_or_chat);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        editTextView = (TextView) findViewById(R.id.tv_edit);
        ratingView = (ImageRatingBar) findViewById(R.id.irb_pingfen);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        appBarLayout.addOnOffsetChangedListener(this);
        if (moreView != null) {
            moreView.setOnClickListener(this);
        }
        backView.setOnClickListener(this);
        if (editView != null) {
            editView.setOnClickListener(this);
        }
        if (followTextView != null) {
            followTextView.setOnClickListener(this);
        }
        if (followIconView != null) {
            followIconView.setOnClickListener(this);
        }
        if (followTopRightView != null) {
            followTopRightView.setOnClickListener(this);
        }
        if (coverEditView != null) {
            coverEditView.setOnClickListener(this);
        }
        if (privateTextView != null) {
            privateTextView.setOnClickListener(this);
        }
        if (followView != null) {
            followView.setOnClickListener(this);
        }
        if (topFollowView != null) {
            topFollowView.setOnClickListener(this);
        }
        if (fansLayout != null) {
            fansLayout.setOnClickListener(this);
        }
        if (friendLayout != null) {
            friendLayout.setOnClickListener(this);
        }
        if (focusLayout != null) {
            focusLayout.setOnClickListener(this);
        }
        if (contributionView != null) {
            contributionView.setOnClickListener(this);
        }
        if (modeVideoView != null) {
            modeVideoView.setOnClickListener(this);
        }
        if (modeDynamicView != null) {
            modeDynamicView.setOnClickListener(this);
        }
        if (privateView != null) {
            privateView.setOnClickListener(this);
        }
        if (startCallView != null) {
            startCallView.setOnClickListener(this);
        }
        if (inviteOtoView != null) {
            inviteOtoView.setOnClickListener(this);
        }
        if (sendGiftLayout != null) {
            sendGiftLayout.setOnClickListener(this);
        }
        if (voiceCallView != null) {
            voiceCallView.setOnClickListener(this);
        }
        if (giftParentLayout != null) {
            giftParentLayout.setOnClickListener(this);
        }
        if (giftListView != null) {
            giftListView.setOnClickListener(this);
        }
        if (isShowView != null) {
            isShowView.setOnClickListener(this);
        }
        if (followHimView != null) {
            followHimView.setOnClickListener(this);
        }
        if (giftRoomView != null) {
            giftRoomView.setListener(new UserInfoGiftListener(this));
        }
        pullLayout.setPullListener(new UserInfoPullListener(this));
        if (pagerBanner != null) {
            pagerBanner.setOnPageChangeListener(this);
        }
        dynamicTabListener = new UserInfoActionListener(this);
        if (settingChatView != null) {
            settingChatView.setOnClickListener(this);
        }
        if (editTextView != null) {
            editTextView.setOnClickListener(this);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        String costTip = getResources().getString(R.string.user_cost_txt);
        TxtCache txtCache = TxtCache.getCache(getApplication());
        if (costTipView != null) {
            costTipView.setText(String.format(costTip, txtCache.balance_name));
        }
        if (haomaPreView != null) {
            haomaPreView.setText(String.format(getResources().getString(R.string.user_haoma_pre), txtCache.usernumber_name));
        }
        // Only the head can be pulled; onOffsetChanged further limits that to the fully expanded
        // state.
        pullLayout.setNeedHeader(false);
        pullLayout.setCanPullFoot(false);
        pullLayout.setDelayDist(150);
        pagerBanner.setCanScroll(true);
        // On the viewer's own profile the top-right follow icon is hidden but still takes up
        // space, and the cover edit button is shown.
        if (followTopRightView != null && userId.equals(UserCache.getInstance().getCache().userid)) {
            followTopRightView.setVisibility(View.INVISIBLE);
        }
        if (coverEditView != null && userId.equals(UserCache.getInstance().getCache().userid)) {
            coverEditView.setVisibility(View.VISIBLE);
        }

        // user is still null at this point, so only a cover passed in through the intent can be
        // shown yet.
        loadCoverImage();

        if (bottomBtnLinear != null) {
            // Sizes the button row to 90% of the screen width with a fixed aspect ratio. For
            // example, a 1080 px wide screen gives a width of 972 and a height of (int)(972 *
            // 0.2156) = 209.
            ViewGroup.LayoutParams layoutParams = bottomBtnLinear.getLayoutParams();
            layoutParams.width = (int) (DisplayUtil.getDisplayMetrics(this).widthPixels * 0.9f);
            layoutParams.height = (int) (layoutParams.width * 0.2156f);
            bottomBtnLinear.setLayoutParams(layoutParams);
        }
    }

    /**
     * Issues the first round of requests. The refreshCurrentPage call only requests the tag list
     * on this first run, because no pages exist until that reply arrives.
     */
    final void loadAllData() {
        loadUserRelations();
        loadTopContribution();
        refreshCurrentPage();
    }

    /**
     * A cover url from the intent takes priority. When it is empty and the user has loaded, the
     * avatar url built from the id and the avatar update time is used instead. When both are
     * missing nothing is loaded and the previous image stays.
     */
    private void loadCoverImage() {
        if (user != null && StringUtil.isEmptyOrNull(coverUrl)) {
            coverUrl = ApiUrls.avatarUrl(user.id, user.update_avatar_time);
        }
        if (!StringUtil.isEmptyOrNull(coverUrl)) {
            ImageLoader.loadImage(this, bgImageView, ApiUrls.imageUrl(coverUrl));
        }
    }

    private void loadBottomTags() {
        // The reply comes back as a UserBottomData event, handled in onGetTopList.
        if (bottomTagLoader == null) {
            bottomTagLoader = new BottomTagLoader(getApplication(), this);
        }
        bottomTagLoader.loadTags();
    }

    private void loadTopContribution() {
        // The result arrives as a ZhuBoTotalContribution event, handled in onRankListResult.
        if (contributionLoader == null) {
            contributionLoader = new RankRepository(getApplication());
        }
        contributionLoader.loadAnchorTotalContribution(0, 3, userId);
    }

    private void loadUserRelations() {
        // Creates the shared manager that every later relation, status and follow request goes
        // through.
        if (relationManager == null) {
            relationManager = new UserActionManager(getApplication());
        }
        // Tags the requests with this instance's hashCode so that the OtherUserData and
        // UserOtoInfoData handlers can ignore replies meant for another open profile page.
        relationManager.setHashCodeValue(hashCode());
        relationManager.loadOtherUserDetail(userId);
        if (statusView != null) {
            // The one-to-one status request is only worth making when the layout has a status view
            // to show it.
            relationManager.loadOneToOneStatus(userId);
        }
        // These three calls use relationManager without creating it, which works because it was
        // created just above.
        loadOnMicStatus();
        loadOpenType();
        loadPkLevel();

    }

    private void loadOpenType() {
        // Runs only when both room entries exist. loadOnMicStatus covers the opposite case, so at
        // most one of the two requests is sent.
        if (followHimView != null && isShowView != null) {
            relationManager.loadOpenType(userId);
        }
    }

    /**
     * Runs only when the layout has the follow-into-room entry and no live-show entry.
     */
    private void loadOnMicStatus() {
        if (followHimView != null && isShowView == null) {
            /**
             * 查询他的上麦状态
             */
            relationManager.loadOnMicStatus(userId);
        }
    }

    private void loadVoiceRecord() {
        // updateUserViews can call this, so the manager is created here too if it is missing. The
        // reply arrives as UserVideoVoiceData in onVoiceResult.
        if (relationManager == null) {
            relationManager = new UserActionManager(getApplication());
        }
        relationManager.loadUserVideo(userId);
    }

    /**
     * Opens a paid video call only when the profile and its one-to-one info have loaded, the
     * profile is not the viewer's own, and the viewer's balance covers otoPrice.
     */
    private void startVideoCall() {
        if (user == null) {
            return;
        }
        if (otoInfo == null) {
            return;
        }
        if (userId.equals(UserCache.getInstance().getCache().userid)) {
            showToastShort(getResources().getString(R.string.OTO_tip_7));
            return;
        }
        try {
            // Both values are strings parsed as long. Balance "80" against price "100" shows the
            // low-balance toast. A null, empty or non-numeric value throws NumberFormatException,
            // which also ends in that toast instead of a call.
            if (Long.parseLong(UserCache.getInstance().getCache().balance) < Long.parseLong(otoPrice)) {
                showToastLong(getResources().getString(R.string.OTO_tip_6));
                return;
            }
        } catch (NumberFormatException e) {
            showToastLong(getResources().getString(R.string.OTO_tip_6));
            return;
        }
        Intent intent = new Intent();
        // The price is passed as display text, with the currency name appended to the number.
        intent.putExtra("PRICE", otoPrice + TxtCache.getCache(getApplication()).balance_name);
        intent.putExtra("USERINFO", user);
        intent.putExtra("MODE2", 5);
        intent.putExtra("ROOMNUMBER", user.haoma);
        WatchLiveActivity.launch(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);

    }

    /**
     * Same checks and intent as startVideoCall, but uses voicePrice and adds ONLYVOICE so the call
     * starts as voice only.
     */
    private void startVoiceCall() {
        if (user == null) {
            return;
        }
        if (otoInfo == null) {
            return;
        }
        if (userId.equals(UserCache.getInstance().getCache().userid)) {
            showToastShort(getResources().getString(R.string.OTO_tip_8));
            return;
        }
        try {
            if (Long.parseLong(UserCache.getInstance().getCache().balance) < Long.parseLong(voicePrice)) {
                showToastLong(getResources().getString(R.string.OTO_tip_6));
                return;
            }
        } catch (NumberFormatException e) {
            showToastLong(getResources().getString(R.string.OTO_tip_6));
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("PRICE", voicePrice + TxtCache.getCache(getApplication()).balance_name);
        intent.putExtra("USERINFO", user);
        intent.putExtra("MODE2", 5);
        intent.putExtra("ROOMNUMBER", user.haoma);
        intent.putExtra("ONLYVOICE", true);
        WatchLiveActivity.launch(this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
            case R.id.tv_edit:
                ActivityRouter.getActivity("EDITINFOACTIVITY").start(this, null);
                break;
            case R.id.iv_more:
                showMoreMenu();
                break;
            case R.id.tv_follow:
            case R.id.userFollowView:
            case R.id.userFollowView_top:
            case R.id.iv_follow_topright:
            case R.id.iv_follow:
                toggleFollow();
                break;
            case R.id.tv_private:
            case R.id.iv_private:
                openPrivateChat();
                break;
            case R.id.tv_setting_or_chat:
                // The shared button opens settings on the viewer's own profile and a chat on
                // anyone else's.
                if (userId.equals(selfUserId)) {
                    ActivityRouter.getActivity("SETTINGACTIVITY").start(this, null);
                } else {
                    openPrivateChat();
                }
                break;
            case R.id.iv_cover_edit:
                showCoverEdit();
                break;
            // This case and the next one use braces so that each can declare its own intent
            // variable.
            case R.id.fansLL: {
                if (user == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ROOMNUMBER", user.haoma);
                intent.putExtra("NICKNAME", user.nickname);
                // The fans, focus and friends buttons open the same list screen with FRIENDINDEX
                // 0, 1 and -1.
                intent.putExtra("FRIENDINDEX", 0);
                ActivityRouter.getActivity("FRIENDLISTACTIVITY").start(this, intent);
            }
            break;
            case R.id.contributionView: {
                if (user == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("USERID", userId);
                ActivityRouter.getActivity("USERCONTRIBUTIONACTIVITY").start(this, intent);
            }
            break;
            case R.id.focusLL:
                if (user == null) {
                    return;
                }
                // This declaration stays in scope for the rest of the switch block, which is why
                // the later cases assign intent without declaring it.
                Intent intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ROOMNUMBER", user.haoma);
                intent.putExtra("NICKNAME", user.nickname);
                intent.putExtra("FRIENDINDEX", 1);
                ActivityRouter.getActivity("FRIENDLISTACTIVITY").start(this, intent);
                break;
            case R.id.friendLL:
                if (user == null) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ROOMNUMBER", user.haoma);
                intent.putExtra("NICKNAME", user.nickname);
                intent.putExtra("FRIENDINDEX", -1);
                ActivityRouter.getActivity("FRIENDLISTACTIVITY").start(this, intent);
                break;
            case R.id.inviteOtoLL:
                inviteOto(false);
                break;
            case R.id.isshowView:
                if (user == null) {
                    return;
                }
                intent = new Intent();
                // Joins the profile owner's own room by user number, with the live banner passed
                // as the cover.
                intent.putExtra("ROOMNUMBER", user.haoma);
                intent.putExtra("THISCOVER", user.live_banner);

                WatchLiveActivity.launch(this, intent);
                break;
            case R.id.followhim_view:
                // liveRoomNumber is set by the status and on-mic events; until one of them
                // supplies a number, this click does nothing.
                if (!StringUtil.isEmptyOrNull(liveRoomNumber)) {
                    intent = new Intent();
                    intent.putExtra("ROOMNUMBER", liveRoomNumber);
                    WatchLiveActivity.launch(this, intent);
                }
                break;
            case R.id.ugfitListView:
                intent = new Intent();
                intent.putExtra("USERID", userId);
                ActivityRouter.getActivity("USERGIFTLISTACTIVITY").start(this, intent);
                break;
            case R.id.sendgiftLL:
                if (user == null) {
                    return;
                }
                // The gift panel sits inside a parent layer. Making the parent visible lets a tap
                // outside the panel reach the giftParentRL case, which hides the layer and moves
                // the panel back by its own height.
                giftParentLayout.setVisibility(View.VISIBLE);
                giftRoomView.translateTo(0, 150);
                break;
            case R.id.startcallLL:
                startVideoCall();
                break;
            case R.id.iv_voice_call:
                startVoiceCall();
                break;
            case R.id.giftParentRL:
                giftParentLayout.setVisibility(View.INVISIBLE);
                giftRoomView.translateTo(giftRoomView.getViewHeight(), 150);
                break;
        }
    }

    private void showCoverEdit() {
        // The dialog is built once and reused for every later tap.
        if (coverEditDialog == null) {
            coverEditDialog = new PhotoTypeDialog(this);
            coverEditDialog.setListener(new UserInfoDialogListener(this));
        }
        coverEditDialog.show();
    }

    private PhotoTypeDialog coverEditDialog;
    /**
     * Request codes for the camera and the album. The crop screen uses the literal 9, shared by
     * openImageCrop and onActivityResult.
     */
    private static final int REQUEST_CAMERA = 3;
    private static final int REQUEST_ALBUM = 2;

    /**
     * The camera result intent carries no file path, so the path is kept here and saved in
     * onSaveInstanceState in case the activity is recreated while the camera is open.
     */
    private String cameraPath;
    private RxPermissions permissionRequester;

    /**
     * One RxPermissions instance is reused; the grant or denial goes to UserInfoResultObserver.
     */
    final void requestCameraPermission() {
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(this);
        }
        permissionRequester.request(Manifest.permission.CAMERA).subscribe(new UserInfoResultObserver(this));
    }

    final void openCamera() {
        // Names the photo file in the temp directory after the current time in milliseconds, so
        // each shot gets a new file.
        cameraPath = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
        SysUtil.startCamera(this, new File(cameraPath), REQUEST_CAMERA);
    }

    final void choosePhoto() {
        SysUtil.choosePhoto(this, REQUEST_ALBUM);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            openImageCrop(cameraPath);
        }
        if (requestCode == REQUEST_ALBUM) {
            String photoPath = SysUtil.getRealpathFromUri(UserInfoActivity.this, data.getData());
            openImageCrop(photoPath);
        }
        if (requestCode == 9) {
            // The crop screen returns the cropped file's path in PICPATH.
            pendingPicPath = data.getStringExtra("PICPATH");
            uploadPendingPic();
        }
    }

    private void openImageCrop(String photoPath) {
        int requestCode = 9;
        Intent intent = new Intent(UserInfoActivity.this, ImageCropActivity.class);
        intent.putExtra("PICPATH", photoPath);
        intent.putExtra("TYPE", 0);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Skips the upload when the crop returned no path.
     */
    private void uploadPendingPic() {
        if (!StringUtil.isEmptyOrNull(pendingPicPath)) {
            uploadCover(pendingPicPath);
        }
    }

    private String pendingPicPath;
    private FileUploader coverUploader;

    private void uploadCover(String photoPath) {
        // The uploader is created on first use and reused.
        if (coverUploader == null) {
            coverUploader = new FileUploader(getApplication());
        }
        coverUploader.uploadCover(this, photoPath);

    }

    @Override
    protected void onDestroy() {
        if (giftRoomView != null) {
            giftRoomView.release();
        }
        if (userVoiceView != null) {
            userVoiceView.stopVoice();
        }
        releaseTopDraw();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so the subscriber
        // methods below receive events for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    private boolean fromRoom;
    float scrollOffset;
    /**
     * Offset at which the header counts as collapsed. It is computed on first use, with 0 meaning
     * not yet read.
     */
    private float collapseOffset = 0f;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        /**
         * 未偏移时背景视图置前，否则内容视图置前
         */
        if (ivBgLayout != null && contentView != null && parentLayout != null) {
            if (verticalOffset == 0) {
                parentLayout.bringChildToFront(ivBgLayout);
            } else {
                parentLayout.bringChildToFront(contentView);
            }
        }
        /**
         * 偏移了，就不能再下拉刷新了
         */
        pullLayout.setCanPullHead(verticalOffset == 0);
        if (collapseOffset == 0) {
            // Negated because collapsing offsets are negative, and read once so later callbacks
            // skip the resource lookup.
            collapseOffset = -getResources().getDimensionPixelOffset(R.dimen.dimen_userdetail_img_h);
        }
        if (topView != null) {
            if (verticalOffset <= collapseOffset) {
                topView.setVisibility(View.VISIBLE);
                backView.setImageResource(R.drawable.shape_top_back);
                if (editView != null) {
                    if (editView.getVisibility() == View.VISIBLE) {
                        editView.setVisibility(View.GONE);
                    }
                }
                if (toolbar != null) {
                    if (toolbar.getVisibility() == View.VISIBLE) {
                        toolbar.setVisibility(View.GONE);
                    }
                }
            } else {
                topView.setVisibility(View.INVISIBLE);
                backView.setImageResource(R.drawable.shape_top_back_1);
                // Restores the edit button that the collapsed branch hid.
                updateEditVisibility();
                updateHeaderState();
            }
        }
        if (avatarViewTop != null) {
            if (verticalOffset <= collapseOffset) {
                avatarViewTop.setVisibility(View.VISIBLE);
            } else {
                avatarViewTop.setVisibility(View.INVISIBLE);
            }
        }
        if (topFollowView != null) {
            if (verticalOffset <= collapseOffset) {
                topFollowView.setVisibility(View.VISIBLE);
            } else {
                topFollowView.setVisibility(View.INVISIBLE);
            }
        }
        if (nameViewTop != null) {
            if (verticalOffset <= collapseOffset) {
                nameViewTop.setVisibility(View.VISIBLE);
            } else {
                nameViewTop.setVisibility(View.INVISIBLE);
            }
        }
        if (getBottomFloatView() != null) {
            // Any scroll away from the top hides the bar and schedules MSG_SHOW_FLOAT 2 ×
            // animDuration = 500 ms later. Each new offset resets that timer, so the bar comes
            // back about half a second after scrolling stops, or at once when the offset returns
            // to 0.
            if (verticalOffset == 0) {
                showBottomFloatAnimated();
            } else {
                hideBottomFloatAnimated(true);
            }
        }
        updateTopDraw(verticalOffset);
    }

    /**
     * True while the snapshot bitmap stands in for topBgLayout, so the capture runs once per
     * collapse and not on every offset callback.
     */
    private boolean topDrawVisible = false;

    private Bitmap topDrawBitmap;

    private void updateTopDraw(int verticalOffset) {
        // When the header leaves the top, the background layout is drawn once into a cached
        // bitmap, shown in topDrawView, and the live layout is hidden. Back at offset 0 the order
        // is reversed and the bitmap released.
        if (topDrawView == null || topBgLayout == null) {
            return;
        }
        if (verticalOffset == 0) {
            if (topDrawVisible) {
                topDrawVisible = false;
                // The image view lets go of the bitmap before releaseTopDraw recycles it.
                topDrawView.setImageBitmap(null);
                releaseTopDraw();
                topDrawView.setVisibility(View.INVISIBLE);
                topBgLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!topDrawVisible) {
                topDrawVisible = true;
                topBgLayout.setDrawingCacheEnabled(true);
                topBgLayout.buildDrawingCache(false);
                topDrawBitmap = topBgLayout.getDrawingCache(false);
                topDrawView.setImageBitmap(topDrawBitmap);
                topDrawView.setVisibility(View.VISIBLE);
                topBgLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Recycles the snapshot and clears the field, so a second call has no bitmap left to recycle.
     * It runs on return to the top and again in onDestroy.
     */
    private void releaseTopDraw() {
        if (topDrawBitmap != null) {
            if (!topDrawBitmap.isRecycled()) {
                topDrawBitmap.recycle();
            }
            topDrawBitmap = null;
        }
        if (topBgLayout != null) {
            topBgLayout.destroyDrawingCache();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData data) {
        if (data.hashCode != hashCode()) {
            return;
        }
        if (userId.equals(data.userid)) {
            /**
             * 清空coverUrl，按最新的用户数据重新加载封面
             * 背景图赋值为空
             */
            coverUrl = null;
            if (bgImageView != null) {
                ImageLoader.clear(bgImageView);
            }
            user = data.user;
            updateUserViews();
            loadBottomTagsOnce();
        }
    }

    private void updateUserViews() {
        // Central render of the profile, run on new user data, on one-to-one info and on follow
        // changes. It also starts the guard list, gift and voice requests again, so each call
        // causes new network traffic.
        if (user == null) {
            return;
        }
        // Prices from the one-to-one info fill only empty fields, so values already present are
        // kept.
        if (otoInfo != null) {
            if (StringUtil.isEmptyOrNull(otoPrice)) {
                otoPrice = otoInfo.money;
            }
            if (StringUtil.isEmptyOrNull(voicePrice)) {
                voicePrice = otoInfo.voice_money;
            }
        }
        // For an unverified profile both prices are replaced by the viewer's own cached one-to-one
        // prices, overriding anything taken from otoInfo.
        if (!user.isVerified()) {
            otoPrice = UserCache.getInstance().getCache().otoprice;
            voicePrice = UserCache.getInstance().getCache().otovoiceprice;
        }
        if (priceView != null) {
            priceView.setText(String.format(getResources().getString(R.string.OTO_txt_price_format), otoPrice, TxtCache.getCache(App.getApp()).balance_name));
        }
        if (priceNumView != null) {
            priceNumView.setText(otoPrice);
        }
        if (priceDesView != null) {
            priceDesView.setText(String.format(getResources().getString(R.string.userinfo_price_des), TxtCache.getCache(App.getApp()).balance_name));
        }

        loadCoverImage();

        if (avatarView != null) {
            avatarView.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
            avatarView.setGuiZuLevel(user.guizhu);
            avatarView.setVipInfo(user.vip_util, user.viplevel);
        }
        if (avatarViewTop != null) {
            avatarViewTop.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
            avatarViewTop.setGuiZuLevel(user.guizhu);
            avatarViewTop.setVipInfo(user.vip_util, user.viplevel);
        }
        if (numberView != null) {
            numberView.setText(user.haoma);
        }
        nameView.setText(user.nickname);
        if (nameViewTop != null) {
            nameViewTop.setText(user.nickname);
        }
        if (genderView != null) {
            genderView.setGender(user.gender);
        }
        if (roleView != null) {
            if (StringUtil.isEmptyOrNull(user.role)) {
                roleView.setVisibility(View.GONE);
            } else {
                roleView.setVisibility(View.VISIBLE);
                roleView.setText(user.role);
            }
        }
        if (levelView != null) {
            levelView.setLevel(user.rank_id);
        }
        if (anchorLevelView != null) {
            anchorLevelView.setLevel(user.anchor_rank_id);
        }
        if (followView != null) {
            followView.setVisibility(View.VISIBLE);
            followView.setData(user.isFollow());
            if (editTextView != null) {
                editTextView.setVisibility(View.INVISIBLE);
            }
        }
        if (topFollowView != null) {
            topFollowView.setData(user.isFollow());
        }
        // All three follow indicators switch between the on and off text or icon together.
        if (user.isFollow()) {
            if (followTextView != null) {
                followTextView.setText(getResources().getString(R.string.user_follow_on));
            }
            if (followTopRightView != null) {
                followTopRightView.setImageResource(R.drawable.userdetail_follow_on);
            }
            if (followIconView != null) {
                followIconView.setImageResource(R.drawable.userdetail_follow_on);
            }
        } else {
            if (followTextView != null) {
                followTextView.setText(getResources().getString(R.string.user_follow_no));
            }
            if (followTopRightView != null) {
                followTopRightView.setImageResource(R.drawable.userdetail_follow_no);
            }
            if (followIconView != null) {
                followIconView.setImageResource(R.drawable.userdetail_follow_no);
            }
        }
        if (fanNumView != null) {
            fanNumView.setText(user.fans_num);
        }
        if (friendNumView != null) {
            friendNumView.setText(user.haoyou_num);
        }
        if (favNumView != null) {
            favNumView.setText(user.follow_num);
        }
        if (costView != null) {
            costView.setWanText(user.total_send_gift);
        }
        // The guard list is requested by the user's number, so it can only start once user is set.
        if (guardListView != null) {
            guardListView.setTartetUser(user);
            guardListView.setActivity(this);
            guardListView.setIsSelf(userId.equals(UserCache.getInstance().getCache().userid));
            loadGuardList();
        }
        if (giftListView != null) {
            giftListView.setActivity(this);
            loadGifts();
        }
        if (summaryView != null) {
            summaryView.setSummary(user.summary);
        }

        bindVoiceUser();

        if (userVoiceView != null) {
            userVoiceView.resetVoice();
            loadVoiceRecord();
        }
        if (tagView != null) {
            tagView.setHobbys(user.hobby);
        }
        // The live state from user data drives the show entry only when no follow-into-room entry
        // exists; otherwise onUserStatusResult controls both views.
        if (isShowView != null && followHimView == null) {
            if (user.isLiving()) {
                isShowView.setVisibility(View.VISIBLE);
            } else {
                isShowView.setVisibility(View.INVISIBLE);
            }
        }
        // Pages built before user arrived get it here; pages built afterwards receive it in
        // initDynamicPages.
        if (!ListUtil.isEmptyOrNull(dynamicPages)) {
            for (BaseListFragment page : dynamicPages) {
                page.setUser(user);
            }
        }
        if (onlineTimeView != null) {
            onlineTimeView.setText(user.getOnlineTimeAgo());
        }

        if (distanceView != null) {
            distanceView.setText(String.format(getResources().getString(R.string.befriend_distanceformat), user.getFormatDistance()));
        }
        if (successRateView != null) {
            successRateView.setText(user.onetoone_success_percent);
        }
        if (shopAgeLayout != null) {
            // Role value 4 shows the shop-age row and the rating bar; every other role hides both.
            if (4 == user.getUserRole()) {
                shopAgeLayout.setVisibility(View.VISIBLE);
                if (shopAgeView != null) {
                    shopAgeView.setText(user.getShopAge());
                }
            } else {
                shopAgeLayout.setVisibility(View.GONE);
            }
        }
        if (ratingView != null) {
            if (4 == user.getUserRole()) {
                ratingView.setVisibility(View.VISIBLE);
            } else {
                ratingView.setVisibility(View.GONE);
            }
        }
        if (statusView != null) {
            statusView.setVerifyStatus(user.isVerified(), user.isPVerified());
            // Valid one-to-one info overrides the free and offline flags carried in user data.
            if (otoInfo != null && otoInfo.validData()) {
                statusView.setOtoStatus(otoInfo.isOtoFree(), otoInfo.isOtoOffLine());
            } else {
                statusView.setOtoStatus(user.isOtoFree(), !user.isOTOOn());
            }
        }

        if (bottomBtnLayout != null) {
            // For a type other than 1, only the video call button changes: it shows for a verified
            // profile with a non-empty otoPrice. Type 1 compares verification states. When the
            // viewer and the profile match, the whole bar is hidden. A verified profile viewed by
            // an unverified viewer gets the voice, gift and video buttons. The reverse case gets
            // only the invite button.
            if (bottomBtnLayout.getAttrs().getType() != 1) {
                if (user.isVerified()) {
                    if (startCallView != null) {
                        if (StringUtil.isEmptyOrNull(otoPrice)) {
                            startCallView.setVisibility(View.GONE);
                        } else {
                            startCallView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (startCallView != null) {
                        startCallView.setVisibility(View.GONE);
                    }
                }
            } else {
                UserCache uc = UserCache.getInstance().getCache();
                if (user.isVerified() == uc.isVerified()) {
                    bottomBtnLayout.setVisibility(View.INVISIBLE);
                } else {
                    if (user.isVerified()) {
                        if (voiceCallView != null) {
                            if (StringUtil.isEmptyOrNull(voicePrice)) {
                                voiceCallView.setVisibility(View.GONE);
                            } else {
                                voiceCallView.setVisibility(View.VISIBLE);
                            }
                        }
                        sendGiftLayout.setVisibility(View.VISIBLE);
                        if (inviteOtoView != null) {
                            inviteOtoView.setVisibility(View.GONE);
                        }
                        if (startCallView != null) {
                            if (StringUtil.isEmptyOrNull(otoPrice)) {
                                startCallView.setVisibility(View.GONE);
                            } else {
                                startCallView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (voiceCallView != null) {
                            voiceCallView.setVisibility(View.GONE);
                        }
                        sendGiftLayout.setVisibility(View.GONE);
                        if (inviteOtoView != null) {
                            inviteOtoView.setVisibility(View.VISIBLE);
                        }
                        if (startCallView != null) {
                            startCallView.setVisibility(View.GONE);
                        }
                    }
                    bottomBtnLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void bindVoiceUser() {
        // Gives the voice player the loaded user, doing nothing until the profile has arrived.
        if (userVoiceView != null && user != null) {
            userVoiceView.setUser(user);
        }
    }

    private void loadGifts() {
        // The result arrives as UserGiftPhotoData in onGiftListResult.
        if (giftListManager == null) {
            giftListManager = new GiftListManager(getApplication());
        }
        giftListManager.loadGiftList(userId);
    }

    private void loadGuardList() {
        // Keyed by the user's number; onGuardListResult matches the reply on roomnumber.
        if (roomUserListManager == null) {
            roomUserListManager = new RoomUserListManager(getApplication());
        }
        roomUserListManager.loadGuardList(user.haoma);
    }

    private void openPrivateChat() {
        // When the page was opened from a chat, closing it returns to that chat instead of
        // stacking a new one.
        if (fromChat) {
            finish();
            return;
        }
        if (user == null) {
            return;
        }
        if (userId.equals(UserCache.getInstance().getCache().userid)) {
            showToastShort(getResources().getString(R.string.private_self_tip));
            return;
        }
            Intent intent = new Intent();
            intent.putExtra("USERID", userId);
            intent.putExtra("NICKNAME", user.nickname);
            ActivityRouter.getActivity("CHATACTIVITY").start(this, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardListResult(GuardListData data) {
        if (!isShowing) {
            return;
        }
        if (user.haoma.equals(data.roomnumber)) {
            if (guardListView != null) {
                guardListView.setIsGuard(data.isGuard);
                guardListView.setGuardList(data.list, guardListView.getWidth());
            }
        }
    }

    private RoomManager giftRoomManager;

    /**
     * Sends a gift through a RoomManager created on first use and bound to this activity.
     */
    final void sendGift(String toUserId, String giftId, String giftCount) {
        if (giftRoomManager == null) {
            giftRoomManager = new RoomManager(this);
        }
        giftRoomManager.sendGift(toUserId, giftId, giftCount);
    }

    private RelativeLayout giftParentLayout;

    /**
     * True while the bottom bar is hidden or sliding out. It stops repeated hide animations, and
     * showing only runs when this flag is set.
     */
    boolean hideAnimating = false;

    private ActivityHandler uiHandler = new ActivityHandler(this);

    void hideBottomFloatAnimated(boolean delay) {
        // With delay set, any pending show is replaced by one 500 ms later. Moving the view down
        // by twice its height puts it fully off screen; a 120 px bar slides down 240 px over 250
        // ms.
        if (getBottomFloatView() != null) {
            if (delay) {
                uiHandler.removeMessages(MSG_SHOW_FLOAT);
                uiHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT, animDuration * 2);
            }
            if (hideAnimating) {
                return;
            }

            hideAnimating = true;
            getBottomFloatView().animate().translationY(getBottomFloatView().getHeight() * 2).setDuration(animDuration);
        }
    }

    /**
     * Slides the bar back to its resting position, and only if it was hidden.
     */
    final void showBottomFloatAnimated() {
        if (getBottomFloatView() != null) {
            if (!hideAnimating) {
                return;
            }
            hideAnimating = false;
            getBottomFloatView().animate().translationY(0).setDuration(animDuration);
        }
    }

    /**
     * Returns whichever bottom bar the layout has, bottomFloatLayout first, or null when there is
     * none.
     */
    private View getBottomFloatView() {
        if (bottomFloatLayout != null) {
            return bottomFloatLayout;
        }
        if (bottomBtnLayout != null) {
            return bottomBtnLayout;
        }
        return null;
    }

    private void initNavigation() {
    }

    private void initToolbar() {
    }

    private void setPullEnabled(final boolean enabled) {

    }

    private void loadFunctions() {

        initFunctionsAdapter();
        PersonalFunCache cache = PersonalFunCache.getCache(getApplication());

        if (cache == null) {
            loadPersonalFunctions();
        } else {
            if (cache.needRefresh()) {
                loadPersonalFunctions();
            } else {
                personalFuncAdapter.fillList(functionItems, cache.cacheFunctions);
            }
        }
    }

    private void loadPersonalFunctions() {
        if (personalFuncLoader == null) {
            personalFuncLoader = new PersonalFuncHandler(getApplication());
        }
        // Tags the request with this instance's hashCode, which onFunctionsResult checks.
        personalFuncLoader.setMode(hashCode());
        personalFuncLoader.loadFunctionList();
    }

    private void updateHeaderState() {
    }

    private void initFunctionsAdapter() {
        // Creates the list and adapter once; later calls keep the same objects.
        if (functionItems == null) {
            functionItems = new ArrayList<>();
        }
        if (personalFuncAdapter == null) {
            personalFuncAdapter = new FunctionAdapter(this);
            personalFuncAdapter.setMode(15);
            personalFuncAdapter.setList(functionItems);
            personalFuncAdapter.setRecyclerView(recyclerView);
            personalFuncAdapter.init();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionsResult(PersonalFuncData functionData) {
        if (hashCode() != functionData.hashCode) {
            return;
        }
        if (!ListUtil.isEmptyOrNull(functionData.list) || !ListUtil.isEmptyOrNull(functionData.list_top)) {
            PersonalFunCache cache = PersonalFunCache.getCache(getApplication());
            if (cache == null) {
                cache = new PersonalFunCache();
            }
            cache.cacheFunctions = functionData.list;
            cache.cacheFunctions_top = functionData.list_top;
            cache.cacheTime = DateUtil.getCurrentMS();
            PersonalFunCache.saveCache(getApplication(), cache);
            // Calling back into loadFunctions fills the adapter from the cache that was just
            // saved.
            loadFunctions();
        }
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        if (StringUtil.isEmptyOrNull(userId)) {
            finish();
            return;
        }
        selfUserId = UserCache.getInstance().getCache().userid;
        if (selfUserId.equals(userId)) {
            // The floating bottom bar stays invisible on the viewer's own profile.
            if (bottomFloatLayout != null) {
                bottomFloatLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (bottomFloatLayout != null) {
                bottomFloatLayout.setVisibility(View.VISIBLE);
            }
        }
        updateEditVisibility();

        updateHeaderState();
        initNavigation();
        loadAllData();
        if (giftRoomView != null) {
            giftRoomView.attachActivity(this);
        }
        if (toolbar != null) {
            // The function list belongs to the toolbar and is only loaded when the toolbar is
            // visible.
            if (toolbar.getVisibility() == View.VISIBLE) {
                loadFunctions();
                initToolbar();
            }
        }
    }

    /**
     * The edit button shows only on the viewer's own profile; onOffsetChanged calls this again
     * after collapsing had hidden it.
     */
    private void updateEditVisibility() {
        if (editView == null) {
            return;
        }
        if (userId.equals(selfUserId)) {
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.GONE);
        }
    }

    private void refreshCurrentPage() {
        // The first call only requests the tags. Later calls refresh the current page, clamped to
        // the last page; with 3 pages and currentPage 5, page 2 is refreshed. Exceptions are
        // swallowed, which includes the case where dynamicPages has not been built yet.
        if (loadBottomTagsOnce()) {
            try {
                if (currentPage > dynamicPages.size() - 1) {
                    dynamicPages.get(dynamicPages.size() - 1).refresh();
                } else {
                    dynamicPages.get(currentPage).refresh();
                }
            } catch (Exception e) {

            }
        }
    }

    private boolean bottomTagsRequested = false;

    /**
     * Returns false on the first call, after starting the tag request, and true on every later
     * call without requesting again.
     */
    private boolean loadBottomTagsOnce() {
        if (bottomTagsRequested) {
            return true;
        }
        bottomTagsRequested = true;
        loadBottomTags();
        return false;
    }

    private ArrayList<UserBottomItem> bottomItems;
    UserActionManager relationManager;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private DynamicInputCallback dynamicTabListener;


    @Override
    public void onPageSelected(int position) {
        currentPage = position;

        if (dynamicPages != null) {
            dynamicPages.get(currentPage).onPageSelected();
        }
        if (bottomTagView != null) {
            bottomTagView.selectPosition(position);
        }
        if (bottomTagViewB != null) {
            bottomTagViewB.selectPosition(position);
        }
    }

    private String selfUserId;
    private String followSource;
    private boolean fromChat;
    private int currentPage;

    @Override
    protected void onStop() {
        super.onStop();
        if (userVoiceView != null) {
            userVoiceView.stopVoice();
        }
    }

    /**
     * Only the first ProfileDynamicPage receives the count.
     */
    private void updateDynamicCount(String totalCount) {
        if (!ListUtil.isEmptyOrNull(dynamicPages)) {
            for (BaseListFragment page : dynamicPages) {
                if (page instanceof ProfileDynamicPage) {
                    ((ProfileDynamicPage) page).setDynamicCount(totalCount);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicListResult(UserDyanmicListStatus result) {
        if (!userId.equals(result.userid)) {
            return;
        }
        if (!isShowing) {
            return;
        }
        updateDynamicCount(result.dynamic_totalnum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData followUserData) {
        if (userId.equals(followUserData.userid) && user != null) {
            user.is_follow = followUserData.isfollow;
            updateUserViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(UserBottomData data) {
        if (!isShowing) {
            return;
        }
        bottomItems = data.items;
        if (bottomTagView != null) {
            bottomTagView.setItems(this, bottomItems);
        }
        if (bottomTagViewB != null) {
            bottomTagViewB.setItems(this, bottomItems);
        }
        initDynamicPages(bottomItems);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankListResult(ZhuBoTotalContribution contribution) {
        if (contributionView == null) {
            return;
        }
        if (!isShowing) {
            return;
        }
        contributionView.setData(contribution.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        if (!isShowing) {
            return;
        }
        currentPage = data.position;
        pagerBanner.setCurrentItem(currentPage);
        dynamicPages.get(currentPage).onPageSelected();
    }

    private void loadPkLevel() {
        // Runs only when the layout has a view for the level badge.
        if (pkLevelView != null) {
            relationManager.loadPkRankInfo(userId, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkLevelResult(PKLevelData result) {
        if (!isShowing) {
            return;
        }

        if (userId.equals(result.userid)) {
            if (pkLevelView != null) {
                if (result.pkLevelInfo != null && !StringUtil.isEmptyOrNull(result.pkLevelInfo.level)) {
                    pkLevelView.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(this, pkLevelView, ApiUrls.imageUrl(result.pkLevelInfo.level_img));
                } else {
                    pkLevelView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtoInfoResult(UserOtoInfoData result) {
        if (result.hashCode != hashCode()) {
            return;
        }
        if (userId.equals(result.userid)) {
            otoInfo = result.info;
            updateUserViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(NotifyUserData result) {
        if (!isShowing) {
            return;
        }
        if (userId.equals(result.userCache.userid) && user != null) {
            /**
             * 清空coverUrl，按最新的封面重新加载
             * 背景图赋值为空
             */
            coverUrl = null;
            if (bgImageView != null) {
                ImageLoader.clear(bgImageView);
            }
            user.live_banner = result.userCache.live_banner;
            loadCoverImage();
        }
    }

    /**
     * Price text for a video call, checked against the balance in startVideoCall; taken from
     * otoInfo or, for unverified profiles, from the viewer's cache.
     */
    private String otoPrice;

    private String voicePrice;

    private OtoInfoResponse otoInfo;
    private RankRepository contributionLoader;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserStatusResult(UserStatusData data) {
        if (data.userid.equals(userId)) {
            liveRoomNumber = null;
            if (data.status != null) {
                liveRoomNumber = data.status.roomnumber;
            }
            if (data.status != null && data.status.isLiving()) {
                isShowView.setVisibility(View.VISIBLE);
                followHimView.setVisibility(View.INVISIBLE);
            } else if (data.status != null && data.status.isOnMic()) {
                if (StringUtil.isEmptyOrNull(liveRoomNumber) || fromRoom) {
                    followHimView.setVisibility(View.INVISIBLE);
                } else {
                    followHimView.setVisibility(View.VISIBLE);
                }
                isShowView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private String liveRoomNumber;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserOnMicResult(UserOnMicData data) {
        if (data.userid.equals(userId)) {
            liveRoomNumber = null;
            if (data.info != null) {
                liveRoomNumber = data.info.roomnumber;
            }
            if (StringUtil.isEmptyOrNull(liveRoomNumber) || fromRoom) {
                followHimView.setVisibility(View.INVISIBLE);
            } else {
                followHimView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Length in milliseconds of the bottom bar slide; the delayed re-show waits twice this long.
     */
    private int animDuration = 250;
    private GiftListManager giftListManager;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftListResult(UserGiftPhotoData result) {
        if (!isShowing) {
            return;
        }

        if (userId.equals(result.userid)) {
            if (giftListView != null) {
                giftListView.setGiftList(result.gifts, giftListView.getWidth());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceResult(UserVideoVoiceData data) {
        if (data.userid.equals(userId)) {
            if (data.data != null) {
                if (userVoiceView != null) {
                    userVoiceView.setVoiceRecord(userId, data.data.record);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVoiceViewShowEvent(UserVoiceViewShowEvent event) {
    }

    private MoreDialog moreMenuDialog;

    /**
     * Needs the loaded profile; the dialog is built once and its choices go to
     * UserInfoFollowListener.
     */
    private void showMoreMenu() {
        if (user == null) {
            return;
        }
        if (moreMenuDialog == null) {
            moreMenuDialog = new MoreDialog(this);
            moreMenuDialog.setListener(new UserInfoFollowListener(this));
        }
        moreMenuDialog.show();
    }

    private void toggleFollow() {
        // The views do not change here; onFollowUser updates them when a FollowUserData event for
        // this user arrives. followSource is sent only with a follow.
        if (user == null) {
            return;
        }
        if (user.isFollow()) {
            relationManager.unfollowUser(this, userId);
        } else {
            relationManager.followByUserId(this, userId, followSource);
        }
    }

    /**
     * Called with force false from the invite button; the manager is created here if missing.
     */
    private void inviteOto(boolean force) {
        if (relationManager == null) {
            relationManager = new UserActionManager(getApplication());
        }
        relationManager.inviteOneToOne(this, userId, force);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBottomListSizeEvent(UserBottomListSizeEvent event) {
        if (StringUtil.isEmptyOrNull(event.type) || bottomItems == null) {
            return;
        }
        for (UserBottomItem item : bottomItems) {
            if (event.type.equals(item.type)) {
                item.listSize = event.listSize;
                break;
            }
        }
        if (bottomTagViewB != null) {
            bottomTagViewB.updateItems(bottomItems);
        }
    }

    /**
     * Delivers the delayed MSG_SHOW_FLOAT and drops the message once the weakly held activity has
     * been collected.
     */
    private class ActivityHandler extends Handler {
        private WeakReference<UserInfoActivity> activityRef;

        public ActivityHandler(UserInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null) {
                UserInfoActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                if (msg.what == MSG_SHOW_FLOAT) {
                    showBottomFloatAnimated();
                }
            }
        }
    }

    /**
     * Pager adapter for the content pages; all of its behaviour comes from the base adapter.
     */
    private class BottomPagerAdapter extends BaseFragmentPagerAdapter<BaseListFragment> {

        public BottomPagerAdapter(Context context, FragmentManager fm, ArrayList<BaseListFragment> pages) {
            super(context, fm, pages);
        }

    }

    private BottomPagerAdapter pagerAdapter;

    /**
     * Maps each tag type to a page class and skips unknown types, so page indices can differ from
     * item indices. currentPage is the number of pages built before the selected item. Items
     * [normal, unknown, profile(selected)] give pages [Normal, Profile] and currentPage 1. If the
     * selected item's own type is unknown, currentPage can equal the page count, which the check
     * at the end guards.
     */
    private void initDynamicPages(ArrayList<UserBottomItem> bottomItems) {
        if (dynamicPages == null) {
            dynamicPages = new ArrayList<>();
        }
        for (int i = 0; i < bottomItems.size(); i++) {
            UserBottomItem item = bottomItems.get(i);
            if (item.selected) {
                currentPage = dynamicPages.size();
            }

            BaseListFragment dynamicListPage = null;
            if ("normal".equals(item.type)) {
                dynamicListPage = new NormalDynamicPage();
            } else if ("picdynamic".equals(item.type)) {
                dynamicListPage = new PicDynamicPage();
            } else if ("videodynamic".equals(item.type)) {
                dynamicListPage = new VideoDynamicPage();
            } else if ("profile".equals(item.type)) {
                dynamicListPage = new ProfileDynamicPage();
            } else if ("shouhu_mitu".equals(item.type)) {
                dynamicListPage = new ShouhuMituPage();
            } else if ("littlevideodynamic".equals(item.type)) {
                dynamicListPage = new LittleVideoDynamicPage();
            } else if ("userskill".equals(item.type)) {
                dynamicListPage = new SkillDynamicPage();
            } else if ("yuxutong_product".equals(item.type)) {
                dynamicListPage = new UserProductFragment();
            }

            if (dynamicListPage != null) {
                dynamicListPage.setPullLayout(pullLayout);
                dynamicListPage.setUserId(userId);
                dynamicListPage.setAppBarLayout(appBarLayout);
                dynamicListPage.setIsSelected(item.selected);
                dynamicListPage.setNoShowView(isShowView == null);
                dynamicListPage.setCallback(dynamicTabListener);
                dynamicListPage.setUser(user);
                dynamicPages.add(dynamicListPage);
            }
        }
        pagerAdapter = new BottomPagerAdapter(this, getSupportFragmentManager(), dynamicPages);

        pagerBanner.setAdapter(pagerAdapter);
        //设置viewpager保留页面数
        pagerBanner.getViewPager().setOffscreenPageLimit(dynamicPages.size());
        pagerBanner.setCurrentItem(currentPage);
        if (currentPage < dynamicPages.size()) {
            dynamicPages.get(currentPage).onPageSelected();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file path across recreation, since the camera result does not
        // return it.
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path that onActivityResult passes to the crop screen after a camera shot.
        cameraPath = savedInstanceState.getString("cameraPath");
    }
}
