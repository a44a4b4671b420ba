/*
 * Shows the signed-in user's profile page: it binds fields of the shared UserCache into header
 * views, fills a function list from a stored cache or a network request, and shows top
 * contributors, a one-to-one toggle and a bottom tab bar. initData reads the cache, binds it and
 * loads functions, and each resume asks for unread counts, user status and contribution again.
 * Replies arrive through EventBus handlers on the main thread. Those handlers rebind the header,
 * save the function cache and reload, or save the one-to-one state. Clicks on the page are
 * dispatched by view id in onClick and routed to other screens through ActivityRouter keys.
 */
package com.bratetix.commonapp.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseMainNoTitleActivity;
import com.bratetix.commonapp.cache.function.PersonalFunCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.module.main.bottom.MainBottomView;
import com.bratetix.commonapp.module.main.bottom.MainBottomView_B;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.personal.special.FunctionHorView;
import com.bratetix.commonapp.module.personalfunc.mydaoju.DaoJuToVipEvent;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaToZuoJiaEvent;
import com.bratetix.commonapp.module.personalfunc.mytask.TaskToDynamicEvent;
import com.bratetix.commonapp.module.personalfunc.mytask.TaskToLiveEvent;
import com.bratetix.commonapp.module.personalfunc.oto.OtoStatusNeedToggleData;
import com.bratetix.commonapp.module.personalfunc.widget.BindMobileTipView;
import com.bratetix.commonapp.module.rank.data.ZhuBoTotalContribution;
import com.bratetix.commonapp.module.setting.switchhelper.OneToOneData;
import com.bratetix.commonapp.module.setting.switchhelper.SwitchHelper;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.number.NumTextView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonapp.widget.view.user.contribution.ContributionSimpleView;
import com.bratetix.commonapp.widget.view.user.oto.OtoToggleView;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.pulllayout.extra.PullableScrollView;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * As the AppBarLayout offset listener, the activity turns pull-down on the PullLayout on or off.
 * As a BaseActivity2 it offers navigate so callers can start it.
 */
public class PersonalActivity extends BaseMainNoTitleActivity implements BaseActivity2, AppBarLayout.OnOffsetChangedListener {

    /**
     * When the layout has this view, it becomes the PullLayout's pullable view and its scroll
     * listener is installed. Without it the recycler view is pulled instead.
     */
    private PullableScrollView scrollView;
    /**
     * The tip is shown on every resume for which LaunchCheck.needShowBindMobTip returns true, not
     * just the first one.
     */
    private BindMobileTipView bindMobileTipView;

    ImageView backgroundImage;


    /**
     * Runs after layout, when view positions can be measured. The call is made for its side effect
     * of caching headerHeight, and the returned value is dropped.
     */
    @Override
    protected void onLayoutFinished() {
        super.onLayoutFinished();
        getHeaderHeight();
    }

    /**
     * The unread query goes out first, then user and contribution refreshes. The bind-mobile tip
     * check comes last.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        MessageManager.postQueryUnRead();
        refreshData();
        if (bindMobileTipView != null) {
            if (LaunchCheck.needShowBindMobTip(getApplication())) {
                bindMobileTipView.show();
            }
        }
    }

    /**
     * The public (View) signature is the form a layout's android:onClick attribute needs. userId
     * is only set in initData, so the extra is null before that runs.
     */
    public void goUserInfoActivity(View view) {//点击用户信息
        Intent intent = new Intent();
        intent.putExtra("USERID", userId);
        ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(this, intent);
    }

    /**
     * Measured lazily: -1 means not yet measured. The height is the top of the alpha line view
     * minus the bottom of the alpha view. For example, 400 px minus 150 px gives 250. If either
     * view is missing, or the result is below zero, the value is not kept and the next call
     * measures again.
     */
    private float getHeaderHeight() {
        if (headerHeight < 0) {
            if (topAlphaLineView != null && topAlphaView != null) {
                headerHeight = DisplayUtil.getViewTopY(topAlphaLineView) - DisplayUtil.getViewBottomY(topAlphaView);
            }
        }
        return headerHeight;
    }


    /**
     * The same list object is handed to the adapter by reference, and fillList later writes cached
     * items into it, so it must not be replaced after the adapter exists.
     */
    private ArrayList<FunctionItem> functionItems;
    private ArrayList<FunctionItem> topFunctionItems;
    private FunctionAdapter functionAdapter;
    private PersonalFuncHandler functionLoader;
    /**
     * Starts at -1 as the "not measured" marker that getHeaderHeight tests for.
     */
    float headerHeight = -1;

    /**
     * Safe to call repeatedly: the list and adapter are each created once, and init runs only on
     * first creation. The recycler view must already be found, since it is passed to the adapter
     * here.
     */
    private void initFunctionAdapter() {
        if (functionItems == null) {
            functionItems = new ArrayList<>();
        }
        if (functionAdapter == null) {
            functionAdapter = new FunctionAdapter(this);
            functionAdapter.setMode(15);
            functionAdapter.setList(functionItems);
            functionAdapter.setRecyclerView(recyclerView);
            // An AppBarLayout takes precedence. The list top layout is used only when there is no
            // app bar, and if neither exists the adapter gets no top view.
            if (appBarLayout == null) {
                if (listTopLayout != null) {
                    functionAdapter.setTopLayout(listTopLayout);
                }
            } else {
                functionAdapter.setAppBarLayout(appBarLayout);
            }
            functionAdapter.init();
        }
    }


    /**
     * The adapter is ensured first because the cached branch calls fillList on it. A missing or
     * stale cache triggers a request and shows nothing new yet. onFunctionsResult later saves the
     * reply and calls this method again, which then fills from the saved cache.
     */
    private void loadFunctions() {
        initFunctionAdapter();
        PersonalFunCache cache = PersonalFunCache.getCache(getApplication());
        if (cache == null) {
            requestFunctions();
        } else if (cache.needRefresh()) {
            requestFunctions();
        } else {
            functionAdapter.fillList(functionItems, cache.cacheFunctions);
            // The top list goes only to the horizontal function view, and only when the layout
            // contains one.
            if (functionView != null) {
                functionView.setData(this, cache.cacheFunctions_top);
            }
        }
    }

    private RankRepository contributionLoader;

    /**
     * The loader is created on first use and reused afterwards. ZhuBoTotalContribution events
     * handled by onRankListResult fill the contribution view.
     */
    private void loadTopContribution() {
        if (contributionLoader == null) {
            contributionLoader = new RankRepository(getApplication());
        }
        contributionLoader.loadAnchorTotalContribution(0, 3, userId);
    }


    private UserActionManager userInfoLoader;

    /**
     * Created lazily and kept until onDestroy drops the reference. Its reply is handled by
     * onFunctionsResult.
     */
    private void requestFunctions() {
        if (functionLoader == null) {
            functionLoader = new PersonalFuncHandler(getApplication());
        }
        functionLoader.loadFunctionList();
    }

    /**
     * NotifyUserData events handled by onUserInfoResult rebind the header and reload functions.
     */
    private void requestUserInfo() {
        if (userInfoLoader == null) {
            userInfoLoader = new UserActionManager(getApplication());
        }
        userInfoLoader.loadUserStatusCheck();
    }

    /**
     * Called on every resume. It refreshes the user and contributors but does not request the
     * function list directly.
     */
    final void refreshData() {
        requestUserInfo();
        loadTopContribution();
    }


    /**
     * Taken from the UserCache singleton in initData and replaced on each NotifyUserData.
     * onOneToOneStatus writes its state into this object and saves it back.
     */
    private UserCache userCache;
    /**
     * Set once in initData. onUserInfoResult swaps userCache but leaves this id unchanged.
     */
    private String userId;
    ImageView topBgImage;
    private ImageView editImage;
    private ImageView editExtraImage;
    private TextView editLabel;
    /**
     * 跳转到编辑信息页面
     */
    private RelativeLayout infoLayout;
    private ImageView settingImage;
    private AvatarView avatarView;
    private TextView numberText, nameText, topNameText;
    private GenderView genderView;
    private LevelView levelView;
    private LevelView anchorLevelView;
    private ContributionSimpleView contributionView;
    private TextView costTipText;
    private NumTextView costNumText;
    private TextView followNumText;
    private TextView fanNumText;
    private TextView friendNumText;
    private LinearLayout fansLayout;
    private LinearLayout focusLayout;
    private LinearLayout homeLayout;
    private LinearLayout friendLayout;
    private LinearLayout costLayout;
    View topAlphaView;
    private View topAlphaLineView;
    private AppBarLayout appBarLayout;
    private LinearLayout listTopLayout;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private TextView photoNumText;
    private TextView videoNumText;
    private LinearLayout photoLayout;
    private LinearLayout videoLayout;
    private TextView copyText;
    private TextView haoMaPreText;

    private FunctionHorView functionView;

    private MainBottomView bottomView;
    private MainBottomView_B bottomViewB;
    float pullOffset;

    /**
     * Views the layout may lack stay null and are checked before use elsewhere. pullLayout,
     * recyclerView, avatarView, numberText and nameText are used unchecked, so activity_personal
     * must contain them.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        bottomView = (MainBottomView) findViewById(R.id.mainBottom);
        bottomViewB = (MainBottomView_B) findViewById(R.id.mainBottom_B);
        editImage = (ImageView) findViewById(R.id.iv_edit);
        editExtraImage = (ImageView) findViewById(R.id.iv_edit_extra);
        infoLayout = (RelativeLayout) findViewById(R.id.infoRL);
        settingImage = (ImageView) findViewById(R.id.iv_setting);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        listTopLayout = (LinearLayout) findViewById(R.id.list_top_LL);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        numberText = (TextView) findViewById(R.id.tv_number);
        nameText = (TextView) findViewById(R.id.tv_name);
        topNameText = (TextView) findViewById(R.id.tv_name_top);
        topAlphaView = findViewById(R.id.v_top_alpha);
        topAlphaLineView = findViewById(R.id.v_top_alpha_line);
        genderView = (GenderView) findViewById(R.id.iv_gender);
        levelView = (LevelView) findViewById(R.id.levelView);
        anchorLevelView = (LevelView) findViewById(R.id.levelViewAnchor);
        contributionView = (ContributionSimpleView) findViewById(R.id.contributionView);
        costTipText = (TextView) findViewById(R.id.tv_costtip);
        costNumText = (NumTextView) findViewById(R.id.tv_cost);
        followNumText = (TextView) findViewById(R.id.tv_favnum);
        fanNumText = (TextView) findViewById(R.id.tv_fannum);
        friendNumText = (TextView) findViewById(R.id.tv_friendnum);
        fansLayout = (LinearLayout) findViewById(R.id.fansLL);
        focusLayout = (LinearLayout) findViewById(R.id.focusLL);
        homeLayout = (LinearLayout) findViewById(R.id.homeLL);
        friendLayout = (LinearLayout) findViewById(R.id.friendLL);
        costLayout = (LinearLayout) findViewById(R.id.costLL);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        topBgImage = (ImageView) findViewById(R.id.iv_top_bg);
        haoMaPreText = (TextView) findViewById(R.id.tv_haomapre);
        functionView = (FunctionHorView) findViewById(R.id.functionHorView);
        scrollView = (PullableScrollView) findViewById(R.id.personal_scrollview);
        bindMobileTipView = (BindMobileTipView) findViewById(R.id.bindMobileTip);
        otoToggleView = (OtoToggleView) findViewById(R.id.otoTogView);
        photoNumText = (TextView) findViewById(R.id.tv_photo_num);
        videoNumText = (TextView) findViewById(R.id.tv_video_num);
        photoLayout = (LinearLayout) findViewById(R.id.photoLL);
        videoLayout = (LinearLayout) findViewById(R.id.videoLL);
        copyText = (TextView) findViewById(R.id.tv_copy);
    }

    /**
     * Either bottom bar variant may be present, and whichever exists is loaded and set to tab 3,
     * so this page's tab is highlighted.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (bottomView != null) {
            bottomView.loadResources(getApplication(), this);
            bottomView.selectTab(3);
        }
        if (bottomViewB != null) {
            bottomViewB.loadResources(getApplication(), this);
            bottomViewB.selectTab(3);
        }
        // Each label's string resource holds a format placeholder that is filled with a display
        // name from TxtCache.
        String text = getResources().getString(R.string.user_cost_txt);
        TxtCache txtCache = TxtCache.getCache(getApplication());
        if (costTipText != null) {
            costTipText.setText(String.format(text, txtCache.balance_name));
        }
        if (haoMaPreText != null) {
            haoMaPreText.setText(String.format(getResources().getString(R.string.user_haoma_pre), txtCache.usernumber_name));
        }
        // Header and footer are off and foot pulling is disabled. Head pulling is further gated in
        // onOffsetChanged while an app bar is present.
        pullLayout.setNeedHeader(false);
        pullLayout.setNeedFooter(false);
        if (scrollView != null) {
            pullLayout.setPullableView(scrollView);
        } else {
            pullLayout.setPullableView(recyclerView);
        }
        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal);
    }

    /**
     * The activity itself is the click listener for every view below, and onClick tells them apart
     * by id. The helper listeners are given this activity so they can call back into it.
     */
    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);

        if (bottomView != null) {
            bottomView.bindClickListeners();
        }
        if (bottomViewB != null) {
            bottomViewB.bindClickListeners();
        }

        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
        if (editImage != null) {
            editImage.setOnClickListener(this);
        }
        if (editExtraImage != null) {
            editExtraImage.setOnClickListener(this);
        }
        if (editLabel != null) {
            editLabel.setOnClickListener(this);
        }
        if (infoLayout != null) {
            infoLayout.setOnClickListener(this);
        }
        if (homeLayout != null) {
            homeLayout.setOnClickListener(this);
        }
        if (friendLayout != null) {
            friendLayout.setOnClickListener(this);
        }
        if (settingImage != null) {
            settingImage.setOnClickListener(this);
        }
        if (fansLayout != null) {
            fansLayout.setOnClickListener(this);
        }
        if (focusLayout != null) {
            focusLayout.setOnClickListener(this);
        }
        if (contributionView != null) {
            contributionView.setOnClickListener(this);
        }
        if (costLayout != null) {
            costLayout.setOnClickListener(this);
        }
        if (photoLayout != null) {
            photoLayout.setOnClickListener(this);
        }
        if (videoLayout != null) {
            videoLayout.setOnClickListener(this);
        }

        if (bindMobileTipView != null) {
            bindMobileTipView.setListener(new BindMobileListener(this));
        }

        pullLayout.setPullListener(new PersonalPullListener(this));

        if (otoToggleView != null) {
            otoToggleView.setListener(new PersonalOtoListener(this));
        }

        // The scroll listener needs both the scroll view and the alpha view, so it is only
        // installed when both exist.
        if (topAlphaView != null && scrollView != null) {
            scrollView.setOnScrollListener(new PersonalScrollListener(this));
        }
        if (copyText != null) {
            copyText.setOnClickListener(this);
        }

    }

    /**
     * Returns early when no cache is loaded. The price shown on the toggle is chosen in order: a
     * pending price from a confirmed switch-on, then the cached price, then defaultOtoPrice.
     */
    private void bindUserInfo() {
        if (userCache == null) {
            return;
        }
        String avatarUrl = ApiUrls.avatarUrl(userCache.userid, userCache.update_avatar_time);
        avatarView.setAvatarUrl(avatarUrl);
        avatarView.setGuiZuLevel(userCache.guizhu);
        avatarView.setVipInfo(userCache.vip_util, userCache.viplevel);
        avatarView.setAuthStatus(userCache.pass3, false);
        numberText.setText(userCache.usernumber);
        nameText.setText(userCache.nickname);
        if (topNameText != null) {
            topNameText.setText(userCache.nickname);
        }
        if (genderView != null) {
            genderView.setGender(userCache.gender);
        }
        if (levelView != null) {
            levelView.setLevel(userCache.rank_id);
        }
        if (anchorLevelView != null) {
            anchorLevelView.setLevel(userCache.anchor_rank_id);
        }
        if (fanNumText != null) {
            fanNumText.setText(userCache.fans_num);
        }
        if (followNumText != null) {
            followNumText.setText(userCache.follow_num);
        }
        if (friendNumText != null) {
            friendNumText.setText(userCache.haoyou_num);
        }
        if (videoNumText != null) {
            videoNumText.setText(userCache.getVideo_num());
        }
        if (photoNumText != null) {
            photoNumText.setText(userCache.getPhoto_num());
        }
        if (costNumText != null) {
            costNumText.setWanText(userCache.total_send_gift);
        }
        // Example: with pendingOtoPrice null and a cached price of "", userCache.otoprice becomes
        // "15". That changes the in-memory cache object but is not saved here.
        if (otoToggleView != null) {
            if (!StringUtil.isEmptyOrNull(pendingOtoPrice)) {
                userCache.otoprice = pendingOtoPrice;
            }
            if (StringUtil.isEmptyOrNull(userCache.otoprice)) {
                userCache.otoprice = defaultOtoPrice;
            }
            otoToggleView.setOtoStatus(userCache.isotoon, userCache.otoprice);
        }
    }

    /**
     * Only request code 8 with RESULT_OK is handled: a non-empty PRICE extra turns one-to-one on
     * at that price. Other codes, cancelled results and empty prices are ignored. data is read
     * without a null check on this path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8:
                    String price = data.getStringExtra("PRICE");
                    if (!StringUtil.isEmptyOrNull(price)) {
                        setOtoState(true, price);
                    }
                    break;
            }
        }
    }


    /**
     * The edit icon, the extra edit icon and the info area fall through to the same edit screen.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_edit://编辑信息
            case R.id.iv_edit_extra:
            case R.id.infoRL:
                ActivityRouter.getActivity("EDITINFOACTIVITY").startActivity(this, null);
                break;
            case R.id.iv_setting: //设置
                ActivityRouter.getActivity("SETTINGACTIVITY").startActivity(this, null);
                break;
            case R.id.fansLL: //粉丝
                Intent intent = new Intent();
                intent.putExtra("USERID", userId);
                // The fans, follow and friend cases all open the same friend list screen with
                // FRIENDINDEX 0, 1 and -1 respectively. They read userCache without a null check,
                // unlike the contribution case below.
                intent.putExtra("ROOMNUMBER", userCache.usernumber);
                intent.putExtra("NICKNAME", userCache.nickname);
                intent.putExtra("FRIENDINDEX", 0);
                ActivityRouter.getActivity("FRIENDLISTACTIVITY").startActivity(this, intent);
                break;
            case R.id.focusLL://关注
                intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ROOMNUMBER", userCache.usernumber);
                intent.putExtra("NICKNAME", userCache.nickname);
                intent.putExtra("FRIENDINDEX", 1);
                ActivityRouter.getActivity("FRIENDLISTACTIVITY").startActivity(this, intent);
                break;
            case R.id.homeLL://主页
                intent = new Intent();
                intent.putExtra("USERID", userId);
                ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(this, intent);
                break;
            case R.id.friendLL://好友
                intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ROOMNUMBER", userCache.usernumber);
                intent.putExtra("NICKNAME", userCache.nickname);
                intent.putExtra("FRIENDINDEX", -1);
                ActivityRouter.getActivity("FRIENDLISTACTIVITY").startActivity(this, intent);
                break;
            case R.id.costLL://消费
                intent = new Intent();
                intent.putExtra("RECORDRECEIVEINDEX", 1);
                ActivityRouter.getActivity("BALANCERECORDACTIVITY").startActivity(this, intent);
                break;
            case R.id.contributionView:
                // This branch leaves onClick entirely when no user cache is loaded, so no screen
                // opens.
                if (userCache == null) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("USERID", userId);
                ActivityRouter.getActivity("USERCONTRIBUTIONACTIVITY").startActivity(this, intent);
                break;
            // Photos and videos open the same dynamic screen, told apart only by MODE 5 or 6.
            case R.id.photoLL:
                intent = new Intent();
                intent.putExtra("MODE", 5);
                ActivityRouter.getActivity("MYDYNAMICACTIVITY").startActivity(this, intent);
                break;
            case R.id.videoLL:
                intent = new Intent();
                intent.putExtra("MODE", 6);
                ActivityRouter.getActivity("MYDYNAMICACTIVITY").startActivity(this, intent);
                break;
            case R.id.tv_copy:
                // Copies whatever numberText currently shows, which is the usernumber from the
                // last bindUserInfo.
                String number = numberText.getText().toString();
                StringUtil.copyToClipBoard(this, number);
                showToastShort("已复制" + number);
                break;
        }
    }

    /**
     * Drops the loader and adapter references before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (functionLoader != null) {
            functionLoader = null;
        }
        if (functionAdapter != null) {
            functionAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Order matters: userCache must be set before userId is read from it and before bindUserInfo
     * runs. loadFunctions then creates the adapter that onOneToOneStatus relies on. getCache's
     * result is dereferenced at once, so it must not be null.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        userCache = UserCache.getInstance().getCache();
        userId = userCache.userid;
        bindUserInfo();
        loadFunctions();
    }

    /**
     * Ends any pull gesture in progress, then rebinds the header and reloads functions from the
     * new cache object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(NotifyUserData notifyUserData) {//用户信息变更
        userCache = notifyUserData.userCache;
        pullLayout.finishPull();
        bindUserInfo();
        loadFunctions();
    }

    /**
     * Results are dropped when the layout has no contribution view or when the page is not
     * currently showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankListResult(ZhuBoTotalContribution result) {
        if (contributionView == null) {
            return;
        }
        if (!isShowing) {
            return;
        }
        contributionView.setData(result.list);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionsResult(PersonalFuncData data) {
        // The cache is only overwritten when at least one of the two lists is non-empty, and then
        // shown from it. An empty reply leaves the previous cache in place and asks nothing more:
        // the list is asked again on the next show.
        if (!ListUtil.isEmptyOrNull(data.list) || !ListUtil.isEmptyOrNull(data.list_top)) {//功能列表
            // A cache object is created when none is stored. Either list may be saved empty or
            // null as long as the other one is not.
            PersonalFunCache cache = PersonalFunCache.getCache(getApplication());
            if (cache == null) {
                cache = new PersonalFunCache();
            }
            cache.cacheFunctions = data.list;
            cache.cacheFunctions_top = data.list_top;
            // Stamping the current time is what lets needRefresh in loadFunctions treat this cache
            // as fresh on the call just below.
            cache.cacheTime = DateUtil.getCurrentMS();
            PersonalFunCache.saveCache(getApplication(), cache);
            loadFunctions();
        }
    }


    /**
     * Pulling the head is allowed only while the app bar is fully expanded at offset 0. Any
     * collapse, such as -40, turns it off.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        pullLayout.setCanPullHead(verticalOffset == 0);
    }

    /**
     * Tag 0 opens the shop at index 0 and tag 2 at index 2. Any other tag is ignored; index 1 is
     * reached through onMyZuoJiaToZuoJia instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyDaoJuToShop(DaoJuToVipEvent event) {
        if (event.tag == 0) {
            Intent intent = new Intent();
            intent.putExtra("SHOPINDEX", 0);
            ActivityRouter.getActivity("SHOPSINGLEACTIVITY").startActivity(this, intent);
        } else if (event.tag == 2) {
            Intent intent = new Intent();
            intent.putExtra("SHOPINDEX", 2);
            ActivityRouter.getActivity("SHOPSINGLEACTIVITY").startActivity(this, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyZuoJiaToZuoJia(MyZuoJiaToZuoJiaEvent event) {
        if (event.tag == 1) {//前往坐骑商城
            Intent intent = new Intent();
            intent.putExtra("SHOPINDEX", 1);
            ActivityRouter.getActivity("SHOPSINGLEACTIVITY").startActivity(this, intent);
        }
    }


    /**
     * Tag 0 switches whichever bottom bars exist to tab 1. Other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskToLive(TaskToLiveEvent event) {
        if (event.tag == 0) {
            if (bottomView != null) {
                bottomView.switchTab(1, null);
            }
            if (bottomViewB != null) {
                bottomViewB.switchTab(1, null);
            }
        }
    }

    /**
     * Tag 0 switches whichever bottom bars exist to tab 2. Other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskToDynamic(TaskToDynamicEvent event) {
        if (event.tag == 0) {//动态
            if (bottomView != null) {
                bottomView.switchTab(2, null);
            }
            if (bottomViewB != null) {
                bottomViewB.switchTab(2, null);
            }
        }
    }

    /**
     * The unread total asked for in onPageResume is shown on both bottom bar variants when
     * present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData data) {
        if (bottomView != null) {
            bottomView.setMsgUnRead(data.unread);
        }
        if (bottomViewB != null) {
            bottomViewB.setMsgUnRead(data.unread);
        }
    }


    /**
     * Fallback price, used by setOtoState when none is given and by bindUserInfo when the cache
     * has none.
     */
    private String defaultOtoPrice = "15";
    private OtoToggleView otoToggleView;

    /**
     * Forwards the requested state and price unchanged. setOtoState supplies the default price if
     * the price is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtoNeedToggle(OtoStatusNeedToggleData data) {
        setOtoState(data.ison, data.price);
    }

    /**
     * This is the server-confirmed switch state. It is persisted to UserCache before the view is
     * updated. pendingOtoPrice is set only when turning on, and the view shows the price that was
     * just saved to the cache. functionAdapter must already exist, so this
     * relies on loadFunctions having run in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOneToOneStatus(OneToOneData data) {
        userCache.isotoon = data.isOn;
        if (userCache.isotoon) {
            pendingOtoPrice = data.price;
        }
        userCache.otoprice = data.price;
        UserCache.getInstance().saveCache(userCache);
        if (otoToggleView != null) {
            otoToggleView.setOtoStatus(userCache.isotoon, userCache.otoprice);
        }
        functionAdapter.refresh();
    }

    private SwitchHelper otoSwitchHelper;
    /**
     * Set only by onOneToOneStatus when the switch is on, and never cleared in this class.
     * bindUserInfo then prefers it over the cached price on every later bind.
     */
    private String pendingOtoPrice;

    /**
     * The helper is created on first use. An empty or null price becomes defaultOtoPrice before
     * the request, so the switch is never sent without a price. Its confirmed result is handled in
     * onOneToOneStatus.
     */
    final void setOtoState(boolean ison, String price) {
        if (otoSwitchHelper == null) {
            otoSwitchHelper = new SwitchHelper(getApplication());
        }
        if (StringUtil.isEmptyOrNull(price)) {
            price = defaultOtoPrice;
        }
        otoSwitchHelper.setOneToOneOption(this, ison, price);
    }

    /**
     * The caller's intent is reused when given, so its extras reach this activity. Only its target
     * class is overwritten.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, PersonalActivity.class);
        activity.startActivity(intent);
    }
}
