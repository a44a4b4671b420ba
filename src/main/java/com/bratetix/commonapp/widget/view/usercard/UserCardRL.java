/*
 * A user profile card that slides up over a room screen. The host first configures it through the
 * setters (target user, room, roles, activity, listener) and then calls show(). show() inflates
 * the views on first use and registers the card on EventBus. It then sets which action buttons
 * apply to the viewer's role and requests the user's details and PK level. Results arrive as
 * OtherUserData, FollowUserData and PKLevelData events. Each event is matched against userId or
 * userNumber before bindUserData redraws. hide() slides the card down, and UserCardAnimListener
 * then calls finishHide to clear the user and unregister.
 */
package com.bratetix.commonapp.widget.view.usercard;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportDialog;
import com.bratetix.commonapp.module.room.extra.pk.PKLevelData;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.YingXiang;
import com.bratetix.commonapp.pojo.user.pk.PKLevelInfo;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.number.NumTextView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonapp.widget.view.user.SummaryView;
import com.bratetix.commonapp.widget.view.user.detail.biaoqian.AddBiaoQianView;
import com.bratetix.commonapp.widget.view.user.detail.biaoqian.BiaoQianView;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCardRL extends RelativeLayout implements View.OnClickListener {

    /**
     * The shown code never changes this from true. So every constructor only makes the card
     * invisible, and inflation waits for the first show() through ensureViewsInit.
     */
    private boolean hideInitially = true;
    private View rootView;
    private ImageView closeIcon;
    private TextView reportText;
    private ImageView atIcon;
    private ImageView giftIcon;
    private ImageView micIcon;
    private ImageView privateIcon;
    private ImageView followIcon;
    private TextView manageText;
    private AvatarView avatarView;
    private AddBiaoQianView addTagView;
    private BiaoQianView tagView;
    private TextView nameText;
    private GenderView genderView;
    private LevelView levelView;
    private LevelView anchorLevelView;

    private TextView pointNameText;
    private TextView haoText;
    private TextView haoPrefixText;
    private TextView fanNumText;
    private NumTextView pointText;
    private TextView favNumText;
    private TextView placeText;
    private TextView shellText;
    private NumTextView shellFixText;
    private LinearLayout tagsLayout;
    private LinearLayout anchorLiveLayout;
    private SummaryView summaryView;

    // 在房间里显示的PkLevel 图标
    private ImageView pkLevelIcon;


    private boolean isAnchor;
    private boolean isSelfAdmin = false;
    private String roomNumber;
    private String userId;
    private String userNumber;
    private boolean isMicUser; // 如果角色是麦上用户，则不显示连麦按钮。
    /**
     * Holds user ids. updateButtons checks whether the current viewer's id is in this list to
     * decide between showing manage or report.
     */
    private ArrayList<String> admins;
    private BaseActivity activity;
    private User user;
    private UserCardListener listener;
    private UserActionManager userOperator;
    private ReportDialog reportDialog;
    private boolean isAudioRoom; // 是否是语音房

    private boolean isBlack;//是否在黑名单中
    /**
     * Set when the loaded user's is_no_play is "1". Together with isBlack, it is passed to
     * onManage.
     */
    private boolean isNoPlay;

    private RelativeLayout cardLayout;

    /**
     * Used as the duration of both the slide-up in show() and the slide-down in hide().
     */
    private long animDuration = 250;
    /**
     * Created once on first hide and reused, because the same card is hidden many times.
     */
    private Animator.AnimatorListener animListener;

    private String firstText;
    private String secondText;

    public UserCardRL(Context context) {
        super(context);
        if (hideInitially) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    public UserCardRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (hideInitially) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    public UserCardRL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (hideInitially) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserCardRL(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        if (hideInitially) {
            setVisibility(INVISIBLE);
        } else {
            initViews();
        }
    }


    /**
     * These setters only store values. They take effect at the next show(), when updateButtons and
     * loadUserInfo read them, so set them before calling show().
     */
    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setSelfAdmin(boolean isSelfAdmin) {
        this.isSelfAdmin = isSelfAdmin;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public void setIsMicUser(boolean isMicUser) {
        this.isMicUser = isMicUser;
    }

    public void setAdmins(ArrayList<String> admins) {
        this.admins = admins;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setListener(UserCardListener listener) {
        this.listener = listener;
    }

    public void setIsAudioRoom(boolean isAudioRoom) {
        this.isAudioRoom = isAudioRoom;
    }

    private void initViews() {
        // With attachToRoot false, inflate returns the layout's own root, so the cast to
        // RelativeLayout holds. The view is then added explicitly.
        cardLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_user_card, this, false);
        addView(cardLayout);

        // When hideInitially is false, the constructor calls this method directly, so the card is
        // hidden here instead. Either way it is invisible after init.
        if (!hideInitially) {
            setVisibility(INVISIBLE);
        }
        // A non-null rootView marks the views as inflated. Both ensureViewsInit and hide test it.
        rootView = cardLayout;
        // Taps on the area outside the card reach onClick and fall to the default branch, which
        // hides the card.
        this.setOnClickListener(this);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        atIcon = findViewById(R.id.iv_at);
        giftIcon = findViewById(R.id.iv_gift);
        micIcon = findViewById(R.id.iv_lianmai);
        privateIcon = findViewById(R.id.iv_private);
        followIcon = findViewById(R.id.iv_follow);
        manageText = findViewById(R.id.tv_guanli);
        reportText = findViewById(R.id.tv_jubao);

        avatarView = findViewById(R.id.avatarView);
        addTagView = findViewById(R.id.addBiaoQianView);
        tagView = findViewById(R.id.bqview);
        nameText = findViewById(R.id.tv_name);
        genderView = findViewById(R.id.iv_gender);
        levelView = findViewById(R.id.levelView);
        anchorLevelView = findViewById(R.id.levelViewAnchor);
        pointNameText = findViewById(R.id.tv_pointname);
        haoText = findViewById(R.id.tv_haoma);
        haoPrefixText = findViewById(R.id.tv_haomapre);
        placeText = findViewById(R.id.tv_place);
        shellText = findViewById(R.id.tv_shell);
        shellFixText = findViewById(R.id.tv_shell_fix);
        fanNumText = findViewById(R.id.tv_fannum);
        pointText = findViewById(R.id.tv_point);
        favNumText = findViewById(R.id.tv_favnum);
        tagsLayout = findViewById(R.id.tagsLL);
        anchorLiveLayout = findViewById(R.id.anchor_live_LL);
        summaryView = findViewById(R.id.tv_sumary);

        pkLevelIcon = findViewById(R.id.iv_pklevel);

        closeIcon.setOnClickListener(this);
        followIcon.setOnClickListener(this);
        atIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        // The mic button may not be present in the layout, so every use of micIcon is
        // null-checked.
        if (micIcon != null) {
            micIcon.setOnClickListener(this);
        }
        privateIcon.setOnClickListener(this);
        manageText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        addTagView.setOnClickListener(this);
        TxtCache cache = TxtCache.getCache(App.getApp());
        // The number prefix and point label come from server-provided text in TxtCache, not from
        // fixed strings.
        haoPrefixText.setText(String.format(getResources().getString(R.string.user_haoma_pre), cache.usernumber_name));
        pointNameText.setText(cache.point_name);
        firstText = getResources().getString(R.string.UserCard_txt_1);
        secondText = getResources().getString(R.string.UserCard_txt_2);
    }


    /**
     * Recomputes button visibility from the roles alone, before or without user data. If the
     * viewer is looking at their own card, manage, report and mic are all hidden. If the viewer
     * owns the room, manage shows and report hides, and mic shows only for a target who is neither
     * on mic nor in an audio room. For example: room owner, target not on mic, video room gives
     * manage plus mic. Otherwise an anchor target gets report only, and an admin viewer gets
     * manage, else report. Tags start hidden and bindUserData may reveal them later.
     */
    private void updateButtons() {

        if (anchorLiveLayout != null) {
            if (isAnchor) {
                anchorLiveLayout.setVisibility(VISIBLE);
            } else {
                anchorLiveLayout.setVisibility(GONE);
            }
        }

        addTagView.setVisibility(GONE);
        tagsLayout.setVisibility(GONE);


        UserCache userCache = UserCache.getInstance().getCache();
        // After resetUser, userId is null, so this comparison is false and the role checks below
        // run.
        if (userCache.userid.equals(userId)) {
            manageText.setVisibility(GONE);
            reportText.setVisibility(GONE);
            if (micIcon != null) {
                micIcon.setVisibility(GONE);
            }
            return;
        }

        // The viewer is treated as the room owner when their user number equals the room number.
        if (userCache.usernumber.equals(roomNumber)) {
            manageText.setVisibility(VISIBLE);
            reportText.setVisibility(GONE);
            if (isMicUser) {
                if (micIcon != null) {
                    micIcon.setVisibility(GONE);
                }
            } else {
                if (isAudioRoom) {
                    if (micIcon != null) {
                        micIcon.setVisibility(GONE);
                    }
                } else {
                    if (micIcon != null) {
                        micIcon.setVisibility(VISIBLE);
                    }
                }
            }
        } else {
            if (isAnchor) {// 不是在自己的房间，并且该对象是主播
                manageText.setVisibility(GONE);
                reportText.setVisibility(VISIBLE);

                if (isMicUser) {
                    if (micIcon != null) {
                        micIcon.setVisibility(GONE);
                    }
                } else {
                    if (micIcon != null) {
                        micIcon.setVisibility(GONE);
                    }
                }
            } else {
                if ((admins != null && admins.contains(userCache.userid)) ||
                        isSelfAdmin
                ) {
                    manageText.setVisibility(VISIBLE);
                    reportText.setVisibility(GONE);

                    if (micIcon != null) {
                        micIcon.setVisibility(GONE);
                    }
                    if (isMicUser) {

                    } else {

                    }
                } else {
                    manageText.setVisibility(GONE);
                    reportText.setVisibility(VISIBLE);
                    if (micIcon != null) {
                        micIcon.setVisibility(GONE);
                    }
                }
            }
        }
    }

    /**
     * Slides the card up from below. Data fills in later through EventBus callbacks.
     */
    public void show() {
        ensureViewsInit();
        int cardHeight = cardLayout.getHeight();
        // Before the first layout pass the height is 0. The fallback of 500 px still starts the
        // card off-screen below.
        if (cardHeight <= 0) {
            cardHeight = 500;
        }

        cardLayout.setTranslationY(cardHeight);
        cardLayout.setAlpha(0.5f);

        // EventBus throws if this object is already registered, for example when show() is called
        // twice without hiding in between. The exception is swallowed.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        // updateButtons runs first so the role-based buttons are right before any data arrives.
        // loadUserInfo only sends requests.
        updateButtons();
        loadUserInfo();

        setVisibility(VISIBLE);

        // The animator keeps its listener across animations. Clearing it stops the hide listener
        // from firing finishHide at the end of this show animation.
        cardLayout.animate().alpha(1f).translationY(0).setDuration(animDuration).setListener(null);
    }

    private void ensureViewsInit() {
        if (rootView == null) {
            try {
                initViews();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing if the card was never shown. The animation ends through UserCardAnimListener,
     * which calls finishHide on both end and cancel.
     */
    public void hide() {
        if (rootView == null) {
            return;
        }
        cardLayout.animate().alpha(0.5f).translationY(cardLayout.getHeight()).setDuration(animDuration).setListener(getAnimListener());
    }

    private Animator.AnimatorListener getAnimListener() {
        if (animListener == null) {
            animListener = new UserCardAnimListener(this);
        }
        return animListener;
    }

    /**
     * Only runs once the hide animation ends or is cancelled, so the card stays visible while
     * sliding out.
     */
    final void finishHide() {
        resetUser();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        setVisibility(INVISIBLE);
    }

    /**
     * Clears the target's identity so late events for the previous user no longer match. Role
     * flags such as isAnchor are kept. Because user is null, bindUserData only recomputes the
     * buttons.
     */
    private void resetUser() {
        userId = null;
        userNumber = null;
        roomNumber = null;
        user = null;
        bindUserData();
    }

    @Override
    public void onClick(View v) {
        UserCache userCache = UserCache.getInstance().getCache();
        // Dispatches by view id. Most actions need the user details already loaded (user non-null)
        // and hide the card after notifying the listener.
        switch (v.getId()) {
            case R.id.tv_mute:
                if (listener != null) {
                    // Mute is keyed by user number and does nothing until one is set.
                    if (!StringUtil.isEmptyOrNull(userNumber)) {
                        listener.onMute(userNumber);
                        hide();
                    }
                }
                break;
            case R.id.tv_home:
            case R.id.homeLL:
            case R.id.avatarView:
                // Opening the profile needs a user id. With only a number, this works after
                // onUserInfoResult has filled userId.
                if (StringUtil.isEmptyOrNull(userId)) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("USERID", userId);
                ActivityRouter.getActivity("USERINFOACTIVITY").start(activity, intent);
                break;
            case R.id.tv_guanli:
                if (listener != null && user != null) {//禁播和拉黑状态需要传到管理对话框中
                    listener.onManage(userId, isBlack, isNoPlay);
                    hide();
                }
                break;
            case R.id.tv_jubao:
                showReportDialog();
                break;
            case R.id.iv_close:
                hide();
                break;
            case R.id.iv_follow:
            case R.id.followLL:
                // Viewers cannot follow themselves, so a toast is shown and nothing else happens.
                if (userCache.userid.equals(userId)) {
                    activity.showToast(getResources().getString(R.string.User_tip_followself));
                    break;
                }

                if (user != null) {
                    // is_follow "1" means already following, so the tap unfollows. To follow an
                    // anchor, the card sets is_follow to "1" locally and redraws, then passes the
                    // follow to the listener. Other users go through followUser.
                    if ("1".equals(user.is_follow)) {
                        unfollowUser();
                    } else {
                        if (isAnchor) {
                            if (listener != null) {
                                user.is_follow = "1";
                                bindUserData();
                                listener.onFollow(userId, user.haoma, user.nickname);
                            }
                        } else {
                            followUser();
                        }
                    }
                }
                break;
            case R.id.iv_private:
            case R.id.privateLL:
                if (userCache.userid.equals(userId)) {
                    activity.showToast(getResources().getString(R.string.private_self_tip));
                    break;
                }
                if (listener != null) {
                    if (user != null) {
                        listener.onPrivateChat(userId, user.nickname);
                        hide();
                    }
                }
                break;
            case R.id.iv_gift:
            case R.id.giftLL:
                if (listener != null) {
                    if (user != null) {
                        listener.onGift(userId, user.nickname);
                        hide();
                    }
                }
                break;
            case R.id.iv_at:
                if (listener != null) {
                    if (user != null) {
                        listener.onAt(userId, user.nickname);
                        hide();
                    }
                }
                break;
            case R.id.iv_lianmai:
            case R.id.contactLL:
                if (listener != null) {
                    if (user != null) {
                        listener.onContact(userId, user.haoma);
                        hide();
                    }
                }
                break;
            case R.id.addBiaoQianView:
                Intent tagIntent = new Intent();
                // Passes the room number, not the user id, to the add-tag screen.
                tagIntent.putExtra("ROOMNUMBER", roomNumber);
                ActivityRouter.getActivity("ADDYINXIANGACTIVITY").start(activity, tagIntent);
                break;
            default:
                hide();
        }
    }

    /**
     * Creates the dialog once and reuses it. Its listener forwards the submitted reason to
     * reportUser.
     */
    private void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new ReportDialog(getContext());
            reportDialog.setListener(new UserCardReportListener(this));
        }
        reportDialog.show();
    }

    /**
     * Called by UserCardReportListener with the reason chosen in the dialog.
     */
    final void reportUser(String reason) {
        if (StringUtil.isEmptyOrNull("")) {
            if (userOperator == null) {
                userOperator = new UserActionManager(App.getApp());
            }
            userOperator.reportUser(activity, userId, reason);

        } else {
            Intent intent = new Intent();
            intent.putExtra("URL", ApiUrls.optUserUrl(userId, UserCache.getInstance().getCache().userid));
            ActivityRouter.getActivity("WEBACTIVITY").start(activity, intent);
        }
    }


    /**
     * userOperator is created lazily and shared by loading, following, unfollowing and reporting.
     */
    private void followUser() {
        if (userOperator == null) {
            userOperator = new UserActionManager(App.getApp());
        }
        userOperator.followUser(activity, userId);
    }

    private void unfollowUser() {
        if (userOperator == null) {
            userOperator = new UserActionManager(App.getApp());
        }
        userOperator.unfollowUser(activity, userId);
    }

    /**
     * Returns false while the card is visible, meaning the back press is consumed by starting the
     * hide. Returns true when the caller should handle back itself.
     */
    public boolean handleBackPress() {
        if (getVisibility() == VISIBLE) {//等于0,说明正在显示，那么优先返回隐藏
            hide();
            return false;
        } else {
            return true;
        }
    }

    /**
     * For owners that discard the card without hiding it, so EventBus stops holding a reference to
     * it.
     */
    public void unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Events that carry a userid are matched by id. Otherwise the event's number is matched
     * against userNumber. The number path also adopts user.id as userId, so later clicks, follow
     * events and reports have an id. Events for any other user are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData data) {
        if (!StringUtil.isEmptyOrNull(data.userid)) {
            if (data.userid.equals(this.userId)) {
                this.user = data.user;
                bindUserData();
            }
        } else if (!StringUtil.isEmptyOrNull(data.usernumber)) {
            if (data.usernumber.equals(this.userNumber)) {
                this.user = data.user;
                this.userId = this.user.id;
                bindUserData();
            }
        }
    }

    /**
     * Events for other users are ignored. The new follow flag is stored and drawn. Only an
     * unfollow of an anchor is reported to the listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollowChange(FollowUserData data) {
        if (!data.userid.equals(this.userId)) {
            return;
        }
        this.user.is_follow = data.isfollow;
        bindUserData();
        if (!this.user.isFollow()) {
            if (isAnchor) {
                if (listener != null) {
                    listener.onUnfollow(this.userId);
                }
            }
        }
    }

    /**
     * A null user only recomputes the buttons, which clears tags. Otherwise the black and no-play
     * flags are derived, the tags and add-tag button are revealed for anchors, and every text and
     * image field is filled.
     */
    private void bindUserData() {
        if (this.user == null) {
            updateButtons();
            return;
        }

        // Only black_level "2" counts as blacklisted. Any other value, including null, clears the
        // flag.
        if ("2".equals(this.user.black_level)) {
            isBlack = true;
        } else {
            isBlack = false;
        }
        if ("1".equals(this.user.is_no_play)) {
            isNoPlay = true;
        } else {
            isNoPlay = false;
        }

        boolean hasTags = true;
        ArrayList<YingXiang> items = user.yinxiang;
        // A null or empty impression list leaves the tags hidden, as set by updateButtons.
        if (items == null || items.size() == 0) {
            hasTags = false;
        }

        if (isAnchor) {
            if (hasTags) {
                tagView.setYingXiang(items);// 为主播且有标签
                tagsLayout.setVisibility(VISIBLE);
            }
            UserCache userCache = UserCache.getInstance().getCache();
            // 不是自己，可以添加标签
            if (!userCache.userid.equals(userId)) {
                // 是主播，显示添加标签按钮
                addTagView.setVisibility(VISIBLE);
            }
        }

        // The same total_send_gift value is shown raw here and through setWanText in shellFixText
        // below.
        shellText.setText(this.user.total_send_gift);
        avatarView.setAvatarUrl(ApiUrls.avatarUrl(this.user.id, this.user.update_avatar_time));
        avatarView.setGuiZuLevel(this.user.guizhu);
        avatarView.setVipInfo(this.user.vip_util, this.user.viplevel);
        nameText.setText(this.user.nickname);
        genderView.setGender(this.user.gender);
        levelView.setLevel(this.user.rank_id);
        if (anchorLevelView != null) {
            anchorLevelView.setLevel(this.user.anchor_rank_id);
        }
        haoText.setText(this.user.haoma);
        fanNumText.setText(String.valueOf(this.user.fans_num));
        favNumText.setText(String.valueOf(this.user.follow_num));
        String location = this.user.hometown_city;
        // Falls back to a default place name when the hometown city is null or empty.
        if (StringUtil.isEmptyOrNull(location)) {
            location = getResources().getString(R.string.default_location_name);
        }
        this.placeText.setText(location);
        this.pointText.setWanText(this.user.total_ticket);
        if (shellFixText != null) {
            shellFixText.setWanText(this.user.total_send_gift);
        }
        if (summaryView != null) {
            summaryView.setSummary(this.user.summary);
        }


        if (user.isFollow()) {
            followIcon.setImageResource(R.drawable.user_card_follow_on);
        } else {
            followIcon.setImageResource(R.drawable.user_card_follow_no);
        }
    }

    /**
     * Requests the details by userId when one is set, otherwise by userNumber. With neither, no
     * detail request is sent. If userOperator does not exist yet, activity must already be set.
     */
    private void loadUserInfo() {
        if (userOperator == null) {
            userOperator = new UserActionManager(activity.getApplication());
        }
        if (!StringUtil.isEmptyOrNull(userId)) {
            userOperator.loadOtherUserDetailWithRoom(userId, roomNumber);
        } else if (!StringUtil.isEmptyOrNull(userNumber)) {
            userOperator.loadOtherUserDetailByNumber(userNumber, roomNumber);
        }
        // Whenever the layout has a PK icon, the PK level is requested with userId, even if only a
        // number is known.
        if (pkLevelIcon != null) {//查询PKLEVEL图标
            userOperator.loadPkRankInfo(userId, roomNumber);
        }
    }

    /**
     * Matches by userid, or else by comparing the event's roomnumber with userNumber. A matching
     * event with a non-empty level shows its image; a matching event without one hides the icon.
     * Non-matching events leave the icon as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(PKLevelData data) {
        PKLevelInfo pkLevelInfo = data.pkLevelInfo;
        boolean isShow = false;
        if (!StringUtil.isEmptyOrNull(data.userid)) {
            if (data.userid.equals(userId)) {
                isShow = true;
            }
        } else if (!StringUtil.isEmptyOrNull(data.roomnumber)) {
            if (data.roomnumber.equals(userNumber)) {
                isShow = true;
            }
        }
        if (isShow) {
            if (pkLevelInfo != null && !StringUtil.isEmptyOrNull(pkLevelInfo.level)) {
                showPkLevelIcon(pkLevelInfo.level_img);
            } else {
                hidePkLevelIcon();
            }
        }
    }

    private void showPkLevelIcon(String level_img) {
        if (pkLevelIcon != null) {
            pkLevelIcon.setVisibility(VISIBLE);
            ImageLoader.loadImage(getContext(), pkLevelIcon, ApiUrls.imageUrl(level_img));
        }
    }

    private void hidePkLevelIcon() {
        if (pkLevelIcon != null) {
            pkLevelIcon.setVisibility(GONE);
        }
    }

    /**
     * Every callback has an empty body, so the host overrides only the actions it supports. They
     * receive the target's id plus the nickname or number that the action needs.
     */
    public static class UserCardListener {
        public void onMute(String userNumber) {
        }

        public void onAt(String userId, String nickname) {
        }

        public void onFollow(String userId, String haoma, String nickname) {
        }

        public void onUnfollow(String userId){

        }

        public void onGift(String userId, String nickname) {
        }

        public void onPrivate(String userId) {
        }

        public void onPrivateChat(String userId, String nickname) {
        }

        public void onContact(String userId, String haoma) {
        }


        public void onManage(String userId,boolean isBlack, boolean isNoPlay) {
        }
    }
}
