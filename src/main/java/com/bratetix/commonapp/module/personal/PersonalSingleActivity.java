/*
 * Shows the signed-in user's personal center: profile header, counters, a contribution strip, a
 * one-to-one price toggle and a list of function entries. initData reads the user cache, binds it
 * to the views and fills the function list, either from a saved PersonalFunCache or by asking for
 * a new list. Each page resume asks for fresh user status and contribution data. Replies come back
 * through EventBus subscriber methods on the main thread; registration happens in onCreate and
 * ends in onDestroy. Those methods rebind the views, save the caches and end the pull gesture.
 * Many views are optional in the layout, so most uses are null-checked.
 */
package com.bratetix.commonapp.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.function.PersonalFunCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.rank.RankRepository;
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
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.view.live.GenderView;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 单tab样式 的个人中心
 */
public class PersonalSingleActivity extends BaseRouterActivity implements AppBarLayout.OnOffsetChangedListener {

    private RelativeLayout infoLayout;

    private ImageView scanButton;
    private ImageView editButton;
    private ImageView editExtraButton;
    private TextView titleText;
    private ImageView settingButton;
    private AvatarView avatarView;

    /**
     * A value of -1 means the offset has not been measured yet. computeTopOffset stores the
     * distance from the bottom of topAlphaView to the top of topAlphaLineView here.
     */
    float topAlphaOffset = -1;
    float headerOffset;

    private TextView numberText;
    private TextView nameText;
    private GenderView genderView;
    private LevelView levelView;
    private LevelView anchorLevelView;
    private ContributionSimpleView contributionView;

    private TextView costTipText;

    private TextView fanNumText;
    private TextView friendNumText;
    private TextView favNumText;

    private LinearLayout fansLayout;
    private LinearLayout focusLayout;
    private LinearLayout homeLayout;
    private LinearLayout friendLayout;
    private LinearLayout costLayout;

    private AppBarLayout appBarLayout;
    private LinearLayout listTopLayout;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;

    /**
     * This is the backing list handed to the adapter once in initFunctionAdapter. The same
     * instance is passed to fillList on every refresh from the cache.
     */
    private ArrayList<FunctionItem> functionItems;

    ImageView bgImage;
    ImageView topBgImage;
    private TextView topNameText;
    View topAlphaView;
    View topAlphaLineView;

    private TextView haoMaPreText;

    private FunctionAdapter functionAdapter;

    private RankRepository contributionLoader;

    private PersonalFuncHandler functionLoader;
    /**
     * Fallback price used when neither the cache nor the caller supplies one. For example,
     * applyOtoPrice(true, "") sends "15".
     */
    private String defaultOtoPrice = "15";
    private String userId;
    /**
     * Set in initData and replaced by every NotifyUserData event. bindUserInfo and
     * onOneToOneStatus also write the one-to-one price fields into this object.
     */
    private UserCache userCache;

    private UserActionManager userInfoLoader;

    private SwitchHelper otoSwitchHelper;
    private FunctionHorView functionHorView;
    private ArrayList<FunctionItem> topFunctionItems;

    private PullableScrollView scrollView;

    private BindMobileTipView bindMobileTipView;
    private OtoToggleView otoToggleView;
    /**
     * Holds the price from the last OneToOneData event that switched the feature on. bindUserInfo
     * writes it over the cached price, so a freshly loaded user cache still shows that price.
     */
    private String pendingOtoPrice;
    private ImageView backButton;
    private ImageView backExtraButton;

    /**
     * Makes sure the adapter exists, then shows the saved lists. If no cache exists or needRefresh
     * reports it stale, it requests new lists instead. onFunctionsResult saves that reply and
     * calls back here, so the second pass reads the updated cache.
     */
    private void refreshFunctions() {
        initFunctionAdapter();
        PersonalFunCache personalFunCache = PersonalFunCache.getCache(getApplication());
        if (personalFunCache == null) {
            requestFunctions();
        } else {
            if (personalFunCache.needRefresh()) {
                requestFunctions();
            } else {
                functionAdapter.fillList(functionItems, personalFunCache.cacheFunctions);
                if (functionHorView != null) {
                    functionHorView.setData(this, personalFunCache.cacheFunctions_top);
                }
            }
        }
    }

    /**
     * The measurement is taken once and kept. While either view is missing, or before the first
     * measurement, the value stays negative and is measured again on the next call. Example: the
     * line's top at 300 and the alpha view's bottom at 120 gives 180.
     */
    private float computeTopOffset() {
        if (topAlphaOffset < 0) {
            if (topAlphaLineView != null && topAlphaView != null) {
                topAlphaOffset = DisplayUtil.getViewTopY(topAlphaLineView) - DisplayUtil.getViewBottomY(topAlphaView);
            }
        }
        return topAlphaOffset;
    }

    /**
     * Builds the adapter only on the first call and reuses it afterwards. It links to the
     * AppBarLayout when the layout has one. Otherwise it uses the list top layout, and if that is
     * missing too, it links to neither.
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
     * The loader is created on first use and then reused across resumes. The request carries this
     * user's id.
     */
    private void loadTopContribution() {
        if (contributionLoader == null) {
            contributionLoader = new RankRepository(getApplication());
        }
        contributionLoader.loadAnchorTotalContribution(0, 3, userId);
    }

    /**
     * The handler is created lazily and reused. Only the load is triggered here; the list itself
     * is received by onFunctionsResult.
     */
    private void requestFunctions() {
        if (functionLoader == null) {
            functionLoader = new PersonalFuncHandler(getApplication());
        }
        functionLoader.loadFunctionList();
    }

    /**
     * The manager is created lazily. The fresh user data comes back to onUserInfoResult as a
     * NotifyUserData event.
     */
    private void requestUserInfoCache() {
        if (userInfoLoader == null) {
            userInfoLoader = new UserActionManager(getApplication());
        }
        userInfoLoader.loadUserStatusCheck();
    }

    /**
     * Runs on every page resume. It refreshes user status and contributions but not the function
     * list, which follows from onUserInfoResult.
     */
    final void refreshData() {
        requestUserInfoCache();
        loadTopContribution();
    }

    /**
     * With no cache it returns without touching any view. Views that every layout must provide are
     * used directly; optional ones such as the level and friend views are checked first.
     */
    private void bindUserInfo() {
        if (userCache == null) {
            return;
        }
        avatarView.setAvatarUrl(ApiUrls.avatarUrl(userCache.userid, userCache.update_avatar_time));
        avatarView.setGuiZuLevel(userCache.guizhu);
        avatarView.setVipInfo(userCache.vip_util, userCache.viplevel);

        avatarView.setAuthStatus(userCache.pass3, false);

        numberText.setText(userCache.usernumber);
        nameText.setText(userCache.nickname);

        if (topNameText != null) {
            topNameText.setText(userCache.nickname);
        }
        genderView.setGender(userCache.gender);

        if (levelView != null) {
            levelView.setLevel(userCache.rank_id);
        }
        if (anchorLevelView != null) {
            anchorLevelView.setLevel(userCache.anchor_rank_id);
        }

        fanNumText.setText(userCache.fans_num);
        favNumText.setText(userCache.follow_num);
        if (friendNumText != null) {
            friendNumText.setText(userCache.haoyou_num);
        }
        // Price order is: pending price, then cached price, then the default. The chosen value is
        // written back into userCache. Example: no pending price and an empty cached price store
        // and show "15".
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
     * Measuring here, after layout, gives real view positions instead of the zeros that views
     * report before layout.
     */
    @Override
    protected void afterLayout() {
        super.afterLayout();
        computeTopOffset();
    }

    /**
     * Re-requests user status and contribution data each time the page becomes visible. The
     * bind-mobile tip appears only when LaunchCheck asks for it and the layout contains the tip
     * view.
     */
    @Override
    protected void onPageResume() {
        super.onPageResume();
        refreshData();
        if (bindMobileTipView != null && LaunchCheck.needShowBindMobTip(getApplication())) {
            bindMobileTipView.show();
        }
    }

    /**
     * Runs once. userId is taken here and never updated, even when a later NotifyUserData event
     * replaces userCache.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        userCache = UserCache.getInstance().getCache();
        userId = userCache.userid;
        bindUserInfo();
        refreshFunctions();
    }

    /**
     * Public and taking a View, matching the form android:onClick expects. It opens the same
     * user-info route as the home entry in onClick.
     */
    public void goUserInfoActivity(View view) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userId);
        ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(this, intent);
    }

    /**
     * Ids that a given layout variant lacks return null. The null checks in initViews,
     * initListeners and bindUserInfo rely on this.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        editButton = (ImageView) findViewById(R.id.iv_edit);
        editExtraButton = (ImageView) findViewById(R.id.iv_edit_extra);
        infoLayout = (RelativeLayout) findViewById(R.id.infoRL);

        settingButton = (ImageView) findViewById(R.id.iv_setting);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        listTopLayout = (LinearLayout) findViewById(R.id.list_top_LL);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        numberText = (TextView) findViewById(R.id.tv_number);
        nameText = (TextView) findViewById(R.id.tv_name);
        genderView = (GenderView) findViewById(R.id.iv_gender);
        levelView = (LevelView) findViewById(R.id.levelView);
        anchorLevelView = (LevelView) findViewById(R.id.levelViewAnchor);
        contributionView = (ContributionSimpleView) findViewById(R.id.contributionView);

        costTipText = (TextView) findViewById(R.id.tv_costtip);

        favNumText = (TextView) findViewById(R.id.tv_favnum);
        fanNumText = (TextView) findViewById(R.id.tv_fannum);
        friendNumText = (TextView) findViewById(R.id.tv_friendnum);
        fansLayout = (LinearLayout) findViewById(R.id.fansLL);
        focusLayout = (LinearLayout) findViewById(R.id.focusLL);
        homeLayout = (LinearLayout) findViewById(R.id.homeLL);
        friendLayout = (LinearLayout) findViewById(R.id.friendLL);
        costLayout = (LinearLayout) findViewById(R.id.costLL);

        bgImage = (ImageView) findViewById(R.id.iv_bg);
        topBgImage = (ImageView) findViewById(R.id.iv_top_bg);
        haoMaPreText = (TextView) findViewById(R.id.tv_haomapre);

        functionHorView = (FunctionHorView) findViewById(R.id.functionHorView);
        scrollView = (PullableScrollView) findViewById(R.id.personal_scrollview);
        bindMobileTipView = (BindMobileTipView) findViewById(R.id.bindMobileTip);
        otoToggleView = (OtoToggleView) findViewById(R.id.otoTogView);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backExtraButton = (ImageView) findViewById(R.id.iv_back_extra);
        scanButton = (ImageView) findViewById(R.id.iv_scan);
        topNameText = (TextView) findViewById(R.id.tv_name_top);
        topAlphaView = findViewById(R.id.v_top_alpha);
        topAlphaLineView = findViewById(R.id.v_top_alpha_line);
    }

    /**
     * Labels are formatted with names from TxtCache. Pull header and footer are turned off, and
     * foot pulling is disabled. The scroll view is the pullable target when the layout has one;
     * otherwise the recycler view is.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        String tip = getResources().getString(R.string.user_cost_txt);
        TxtCache txtCache = TxtCache.getCache(getApplication());
        if (costTipText != null) {
            costTipText.setText(String.format(tip, txtCache.balance_name));
        }
        if (haoMaPreText != null) {
            haoMaPreText.setText(String.format(getResources().getString(R.string.user_haoma_pre), txtCache.usernumber_name));
        }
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
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_single);
    }

    /**
     * This activity is the click handler for every entry that is present. The pull, one-to-one
     * toggle, bind-mobile tip and scroll callbacks are wrapper classes that take this activity.
     */
    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);

        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
        if (editButton != null) {
            editButton.setOnClickListener(this);
        }
        if (editExtraButton != null) {
            editExtraButton.setOnClickListener(this);
        }
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (backExtraButton != null) {
            backExtraButton.setOnClickListener(this);
        }
        if (titleText != null) {
            titleText.setOnClickListener(this);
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
        if (settingButton != null) {
            settingButton.setOnClickListener(this);
        }
        if (scanButton != null) {
            scanButton.setOnClickListener(this);
        }
        fansLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        if (contributionView != null) {
            contributionView.setOnClickListener(this);
        }
        if (costLayout != null) {
            costLayout.setOnClickListener(this);
        }
        if (bindMobileTipView != null) {
            bindMobileTipView.setListener(new PersonalBindMobileTipListener(this));
        }

        pullLayout.setPullListener(new PersonalPullListener2(this));
        if (otoToggleView != null) {
            otoToggleView.setListener(new PersonalOtoToggleListener(this));
        }

        // The scroll listener is attached only when both the alpha overlay view and the scroll
        // view exist.
        if (topAlphaView != null) {
            if (scrollView != null) {
                scrollView.setOnScrollListener(new PersonalScrollListener2(this));
            }
        }
    }

    /**
     * Only request code 8 with RESULT_OK and a non-empty PRICE extra acts. It switches one-to-one
     * on with that price through applyOtoPrice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 8) {
                String price = data.getStringExtra("PRICE");
                if (!StringUtil.isEmptyOrNull(price)) {
                    applyOtoPrice(true, price);
                }
            }
        }
    }

    /**
     * Each entry opens a named route. The friends, fans and focus entries open the same list
     * screen and differ only in FRIENDINDEX: -1, 0 and 1.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_scan:
                ActivityRouter.getActivity("QRSCANACTIVITY").startActivity(this, null);
                break;
            case R.id.iv_setting:
                ActivityRouter.getActivity("SETTINGACTIVITY").startActivity(this, null);
                break;
            case R.id.iv_edit:
            case R.id.iv_edit_extra:
            case R.id.infoRL:
                ActivityRouter.getActivity("EDITINFOACTIVITY").startActivity(this, null);
                break;
            case R.id.iv_back:
            case R.id.iv_back_extra:
                finish();
                break;
            case R.id.homeLL:
                intent = new Intent();
                intent.putExtra("USERID", userId);
                ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(this, intent);
                break;
            case R.id.friendLL:
                intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ROOMNUMBER", userCache.usernumber);
                intent.putExtra("NICKNAME", userCache.nickname);
                intent.putExtra("FRIENDINDEX", -1);
                ActivityRouter.getActivity("FRIENDLISTACTIVITY").startActivity(this, intent);
                break;
            case R.id.costLL:
                intent = new Intent();
                intent.putExtra("RECORDRECEIVEINDEX", 1);
                ActivityRouter.getActivity("BALANCERECORDACTIVITY").startActivity(this, intent);
                break;
            case R.id.fansLL://粉丝页面
                intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ROOMNUMBER", userCache.usernumber);
                intent.putExtra("NICKNAME", userCache.nickname);
                intent.putExtra("FRIENDINDEX", 0);
                ActivityRouter.getActivity("FRIENDLISTACTIVITY").startActivity(this, intent);
                break;
            case R.id.focusLL://关注页面
                intent = new Intent();
                intent.putExtra("USERID", userId);
                intent.putExtra("ROOMNUMBER", userCache.usernumber);
                intent.putExtra("NICKNAME", userCache.nickname);
                intent.putExtra("FRIENDINDEX", 1);
                ActivityRouter.getActivity("FRIENDLISTACTIVITY").startActivity(this, intent);
                break;
            case R.id.contributionView://底部头像列表
                if (userCache == null) {
                    break;
                }
                intent = new Intent();
                intent.putExtra("USERID", userId);
                ActivityRouter.getActivity("USERCONTRIBUTIONACTIVITY").startActivity(this, intent);
                break;
            case R.id.avatarView://跳转认证页面
                intent = new Intent();
                intent.putExtra("pass3", userCache.pass3);
                ActivityRouter.getActivity("LANVAUTHACTIVITY").startActivity(this, intent);
                break;
        }
    }

    /**
     * Registration must happen before any subscriber method can receive events. The matching
     * unregister is in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the adapter reference is cleared stops onOneToOneStatus from
        // calling refresh on a null adapter after destruction.
        EventBus.getDefault().unregister(this);
        if (functionLoader != null) {
            functionLoader = null;
        }
        if (functionAdapter != null) {
            functionAdapter = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionsResult(PersonalFuncData data) {
        // The cache is overwritten and shown only when at least one list is non-empty, so an empty
        // response keeps the previous entries and asks nothing more until the next show.
        if (!ListUtil.isEmptyOrNull(data.list) || !ListUtil.isEmptyOrNull(data.list_top)) {
            // On first use no saved cache exists, so a new one is built. The current time is
            // stored with the lists as cacheTime.
            PersonalFunCache personalFunCache = PersonalFunCache.getCache(getApplication());
            if (personalFunCache == null) {
                personalFunCache = new PersonalFunCache();
            }
            personalFunCache.cacheFunctions = data.list;
            personalFunCache.cacheFunctions_top = data.list_top;
            personalFunCache.cacheTime = DateUtil.getCurrentMS();
            PersonalFunCache.saveCache(getApplication(), personalFunCache);
            // This re-reads the cache that was just saved rather than using data directly, so both
            // the list and the top row come from the stored copy.
            refreshFunctions();
        }
    }

    /**
     * Tags 0 and 2 open the shop screen with the matching SHOPINDEX. Any other tag is ignored
     * here.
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

    /**
     * Only tag 1 acts. It opens the shop screen at index 1, the index the other handler leaves
     * out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyZuoJiaToZuoJia(MyZuoJiaToZuoJiaEvent event) {
        if (event.tag == 1) {
            Intent intent = new Intent();
            intent.putExtra("SHOPINDEX", 1);
            ActivityRouter.getActivity("SHOPSINGLEACTIVITY").startActivity(this, intent);
        }
    }

    /**
     * Pulling the header is allowed only while the app bar is fully expanded. An offset of 0
     * enables it; any negative offset during collapse disables it.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        pullLayout.setCanPullHead(verticalOffset == 0);
    }

    /**
     * Stores the new state and price, saves the cache, updates the toggle and refreshes the list.
     * The pending price changes only when the feature is on. Example: on at "20", then off with
     * "", saves an empty price but keeps "20" pending, so the next bindUserInfo shows "20".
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
        functionAdapter.refresh();//更新数据显示
    }

    /**
     * Forwards the requested state and price. An empty price is replaced by the default inside
     * applyOtoPrice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtoNeedToggle(OtoStatusNeedToggleData event) {
        applyOtoPrice(event.ison, event.price);
    }

    /**
     * Ignores the data when the layout has no contribution view or the screen is not showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankListResult(ZhuBoTotalContribution event) {
        if (contributionView == null) {
            return;
        }
        if (!isShowing) {
            return;
        }
        contributionView.setData(event.list);
    }

    /**
     * Tag 0 closes this screen; any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskToDynamic(TaskToDynamicEvent event) {
        if (event.tag == 0) {
            finish();
        }
    }

    /**
     * Tag 0 closes this screen; any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskToLive(TaskToLiveEvent event) {
        if (event.tag == 0) {
            finish();
        }
    }

    /**
     * Replaces the cache, ends the pull gesture and rebinds the views. It then refreshes the
     * function list, which may request new lists if the saved ones are stale.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(NotifyUserData notifyUserData) {
        this.userCache = notifyUserData.userCache;
        pullLayout.finishPull();
        bindUserInfo();
        refreshFunctions();
    }

    /**
     * The helper is created on first use. An empty or null price becomes the default "15" before
     * the option is sent.
     */
    void applyOtoPrice(boolean isOn, String price) {
        if (otoSwitchHelper == null) {
            otoSwitchHelper = new SwitchHelper(getApplication());
        }
        if (StringUtil.isEmptyOrNull(price)) {
            price = defaultOtoPrice;
        }
        otoSwitchHelper.setOneToOneOption(this, isOn, price);
    }
}
