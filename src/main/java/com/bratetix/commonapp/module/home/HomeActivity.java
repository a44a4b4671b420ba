package com.bratetix.commonapp.module.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseMainWithTitleActivity;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.attention.fragment.HomeAttentionToHomeHot;
import com.bratetix.commonapp.module.befriend.BefriendFragment;
import com.bratetix.commonapp.module.chatgroup.event.CreateGroupFreeNumEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.CreateGroupFreeNumData;
import com.bratetix.commonapp.module.chatgroup.ChatGroupRequester;
import com.bratetix.commonapp.module.home.topview.HomeTopData;
import com.bratetix.commonapp.module.home.topview.HomeTopView;
import com.bratetix.commonapp.module.home.topview.HomeTopView_B;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.module.home.topview.TopItemController;
import com.bratetix.commonapp.module.hot.HotFragment2;
import com.bratetix.commonapp.module.livelist.hot.guide.HotFirstShowData;
import com.bratetix.commonapp.module.main.bottom.MainBottomView;
import com.bratetix.commonapp.module.main.bottom.MainBottomView_B;
import com.bratetix.commonapp.module.home.event.FinishEvent;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.dialog.VerifyDialog;
import com.bratetix.commonapp.module.search.SearchToVip;
import com.bratetix.commonapp.module.sign.newsign.CheckSignData;
import com.bratetix.commonapp.module.sign.newsign.SignRequester;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.page.list.LiveVideoFragment;
import com.bratetix.commonapp.page.list.NearFragment;
import com.bratetix.commonapp.pojo.home.top.HomeTopItem;
import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.widget.dialog.IconTipDialog;
import com.bratetix.commonapp.widget.view.roomadv.FloatAdvFL;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class HomeActivity extends BaseMainWithTitleActivity implements ViewPager.OnPageChangeListener {

    private MainBottomView mainBottomView;
    private MainBottomView_B mainBottomViewB;
    private HomeTopView homeTopView;
    private HomeTopView_B homeTopViewB;
    private ConvenientBanner homeBanner;

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private ImageView befriendMoreView;
    private RelativeLayout topRankLayout;
    private ImageView rankView;
    private TextView msgCountView;

    private RelativeLayout parentLayout;
    private FloatAdvFL floatAdvView;

    private VerifyDialog personVerifyDialog;
    private SignRequester signCheckHelper;
    private TopItemController topItemController;

    ArrayList<HomeTopItem> topItems;
    private ArrayList<BaseClickActivity> pageFragments;
    private HomeActivity.HomeFragmentAdapter pagerAdapter;
    private int selectedTopIndex;
    public int defaultTab = 0;
    private int hotTabIndex = -1;
    private boolean lazyLoaded = false;
    private RxPermissions rxPermissions;
    private String userName;
    private String userId;
    private String location;
    private String groupTitle;
    private String groupId;
    private ChatGroupRequester groupDataLoader;
    private IconTipDialog confirmDialog;
    private UserActionManager userInfoHelper;
    private CityWeatherLoader weatherLoader;

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        initTopItemController();
        initData();
        if (getResources().getBoolean(R.bool.flav_config_home_needlocation)) {
            requestLocationPermission();
        }
        if (floatAdvView != null) {
            floatAdvView.init(getApplication());
        }
    }

    private void initData() {

    }

    /**
     * 查询免费建群次数
     */
    public void goPlusFunc(View view) {
        loadGroupData();
    }

    /**
     * 检测是否已通过优秀认证
     */
    private boolean checkPlusVerified() {
        UserCache cache = UserCache.getInstance().getCache();
        if (cache.isPVerified()) {
            return true;
        }
        if (cache.isPVerifing()) {
            String message = getResources().getString(R.string.plusfunction_txt_pverifing);
            showToastShort(message);
            finish();
            return false;
        }
        String message = getResources().getString(R.string.plusfunction_txt_gopverify);
        showToastShort(message);
        finish();
        return false;
    }

    final void openNewGroupPage() {
        FlutterNavigator.openReviewPublishLocation(this, "group_new", groupId, groupTitle);
    }

    public String getSignText(int position) {
        String signText = "";
        if (position == 1) {
            signText = getResources().getString(R.string.Sign_txt_8);
        } else {
            switch (position - 1) {
                case 1:
                    signText = getResources().getString(R.string.Sign_txt_2);
                    break;
                case 2:
                    signText = getResources().getString(R.string.Sign_txt_3);
                    break;
                case 3:
                    signText = getResources().getString(R.string.Sign_txt_4);
                    break;
                case 4:
                    signText = getResources().getString(R.string.Sign_txt_5);
                    break;
                case 5:
                    signText = getResources().getString(R.string.Sign_txt_6);
                    break;
                case 6:
                    signText = getResources().getString(R.string.Sign_txt_7);
                    break;
                default:
                    signText = getResources().getString(R.string.Sign_txt_8);
                    break;

            }

        }
        return signText;
    }

    /**
     * 检测账号状态，是否可以正常播视频
     *
     * @param checkPVerify 是否检测优秀认证
     */
    private boolean checkUserStatus(boolean checkPVerify) {
        UserCache cache = UserCache.getInstance().getCache();
        if (cache.isNoPlay()) {
            String message = getResources().getString(R.string.plusfunction_txt_jinbo);
            showToastShort(message);
            finish();
            return false;
        }
        if (!cache.isVerified()) {
            if (cache.isVerifing()) {
                String message = getResources().getString(R.string.plusfunction_txt_verifing);
                showToastShort(message);
                finish();
                return false;
            }
            boolean need_person_verify = ConfigCache.getCache(getApplication()).need_person_verify;
            if (need_person_verify) {
                showPersonVerifyDialog();
                return false;
            }
        } else {
            if (checkPVerify) {
                return checkPlusVerified();
            }
        }

        return true;
    }

    private void loadGroupData() {
        if (groupDataLoader == null) {
            groupDataLoader = new ChatGroupRequester(getApplication());
        }
        groupDataLoader.setRequestHashCode(hashCode());
        groupDataLoader.requestMyFreeNum(this);
    }

    private void initTopItemController() {
        if (topItemController == null) {
            topItemController = new TopItemController(getApplication(), this);
        }
        topItemController.requestTopItems();
    }

    @Override
    protected void beforeFinish() {
        super.beforeFinish();
        MessageManager.postQueryUnRead();
        EventBus.getDefault().post(new FinishEvent());
    }

    private void refreshTopViews() {
        if (homeTopView != null) {
            homeTopView.updateLocationName(userId, location);
        }
        if (homeTopViewB != null) {
            homeTopViewB.updateLocationName(userId, location);
        }
    }

    private void saveCity() {
        if (this.userInfoHelper == null) {
            this.userInfoHelper = new UserActionManager(getApplication());
        }
        this.userInfoHelper.setCity(this.userId);
    }

    private void openHelpPage() {
        Intent intent = new Intent();
        intent.putExtra("URL", ApiUrls.apiBaseUrl + "iumobile_beibei/apis/help_page.php?type=new&id=6");
        ActivityRouter.getActivity("WEBACTIVITY").start(this, intent);
    }

    /**
     * 设置页面布局
     */
    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        mainBottomView = findViewById(R.id.mainBottom);
        mainBottomViewB = findViewById(R.id.mainBottom_B);
        homeTopView = findViewById(R.id.homeTopView);
        homeTopViewB = findViewById(R.id.homeTopView_B);
        homeBanner = findViewById(R.id.cb_home);
        leftLayout = findViewById(R.id.leftRL);
        rightLayout = findViewById(R.id.rightRL);
        befriendMoreView = findViewById(R.id.iv_befriend_more);
        msgCountView = findViewById(R.id.tv_msg_count);
        topRankLayout = findViewById(R.id.rl_home_top_rank);
        rankView = findViewById(R.id.iv_rank);
        parentLayout = findViewById(R.id.parentRL);
        floatAdvView = findViewById(R.id.floatAdvFL);

    }

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
        if (mainBottomView != null) {
            mainBottomView.loadResources(getApplication(), this);
            mainBottomView.selectTab(1);
        }
        if (mainBottomViewB != null) {
            mainBottomViewB.loadResources(getApplication(), this);
            mainBottomViewB.selectTab(1);
        }
        initRankButton();
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (mainBottomView != null) {
            mainBottomView.bindClickListeners();
        }
        if (mainBottomViewB != null) {
            mainBottomViewB.bindClickListeners();
        }
        homeBanner.setOnPageChangeListener(this);
        if (leftLayout != null) {
            leftLayout.setOnClickListener(this);
        }
        if (rightLayout != null) {
            rightLayout.setOnClickListener(this);
        }
        if (topRankLayout != null) {
            topRankLayout.setOnClickListener(this);
        }
        if (befriendMoreView != null) {
            befriendMoreView.setOnClickListener(this);
        }
        if (rankView != null) {
            rankView.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mainBottomViewB != null) {
            mainBottomViewB.reset();
        }

        super.onDestroy();
        DebugLog.print("onDestroy...home");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignCheckResult(CheckSignData signResponse) {
        if (!signResponse.isSignToday) {
            Intent intent = new Intent();
            intent.putExtra("SIGN", signResponse.signResponse);
            ActivityRouter.getActivity("SIGNACTIVITY").start(this, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchToVip(SearchToVip vip) {
        if (vip.tag == 0) {
            Intent intent = new Intent();
            intent.putExtra("SHOPINDEX", 0);
            ActivityRouter.getActivity("SHOPSINGLEACTIVITY").start(this, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAttentionToHot(HomeAttentionToHomeHot homeAttentionToHome) {
        if (hotTabIndex >= 0 && hotTabIndex < pageFragments.size()) {
            homeBanner.setCurrentItem(hotTabIndex);
        }
    }

    public void intoGroup(View view) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftRL:
            case R.id.iv_rank: {
                ActivityRouter.getActivity("HOMETOPLEFTACTIVITY").start(this, null);
            }
            break;
            case R.id.rl_home_top_rank: {
                ActivityRouter.getActivity("RANKLISTACTIVITY").start(this, null);
            }
            break;
            case R.id.rightRL: {
                ActivityRouter.getActivity("HOMETOPRIGHTACTIVITY").start(this, null);
            }
            break;
            case R.id.iv_befriend_more:
                EventBus.getDefault().post(new String("befriend_more"));
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (homeTopView != null) {
            homeTopView.selectPosition(position);
        }
        if (homeTopViewB != null) {
            homeTopViewB.selectPosition(position);
        }
        if (rankView != null && !ListUtil.isEmptyOrNull(pageFragments)) {
            BaseClickActivity frag = pageFragments.get(position);
            if (frag instanceof HotFragment2) {
                rankView.setVisibility(View.VISIBLE);
            } else {
                rankView.setVisibility(View.INVISIBLE);
            }
        }
        if (befriendMoreView != null && !ListUtil.isEmptyOrNull(pageFragments)) {
            BaseClickActivity frag = pageFragments.get(position);
            if (frag instanceof BefriendFragment) {
                befriendMoreView.setVisibility(View.VISIBLE);
            } else {
                befriendMoreView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(HomeTopData data) {
        if (homeTopView != null) {
            homeTopView.setData(HomeActivity.this, data.items);
        }
        if (homeTopViewB != null) {
            homeTopViewB.setData(HomeActivity.this, data.items);
        }
        topItems = data.items;
        setupPages(topItems);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        if (data.item != null && "hot_top".equals(data.item.type)) {
            return;
        }
        if (data.position < 0) {
            int i = 0;
            for (HomeTopItem item : topItems) {
                if (data.item.type.equals(item.type)) {
                    break;
                }
                i++;
            }
            homeBanner.setCurrentItem(i);
        } else {
            homeBanner.setCurrentItem(data.position);
        }
    }

    /**
     * 悬浮广告数据
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestTuiguangEvent(TuiGuangData data) {
        if (data.img_list != null && data.img_list.size() > 0) {
            floatAdvView.setActivity(HomeActivity.this);
            floatAdvView.showAdvList(data.img_list);
        }
    }

    /**
     * 总未读消息数变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData unReadData) {
        if (msgCountView != null) {
            if (unReadData.unread > 0) {
                String totalValue = String.valueOf(unReadData.unread);
                if (unReadData.unread > 99) {
                    totalValue = "99+";
                }
                msgCountView.setText(totalValue);
                msgCountView.setVisibility(View.VISIBLE);
            } else {
                msgCountView.setVisibility(View.INVISIBLE);
            }

        }
        if (mainBottomView != null) {
            mainBottomView.setMsgUnRead(unReadData.unread);
        }
        if (mainBottomViewB != null) {
            mainBottomViewB.setMsgUnRead(unReadData.unread);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 请求位置权限
     */
    private void requestLocationPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new HomeSubscriberIgnore(this));

    }

    private void initRankButton() {
    }

    void setupPages(ArrayList<HomeTopItem> items) {
        if (getResources().getBoolean(R.bool.home_load_lazy) && !lazyLoaded) {
            lazyLoaded = true;
            runDelayed(new HomeRefreshTask(this), 50);
            return;
        }

        if (pageFragments == null) {
            pageFragments = new ArrayList<BaseClickActivity>();
        }

        for (int i = 0; i < items.size(); i++) {
            HomeTopItem item = items.get(i);
            if (item.selected) {
                selectedTopIndex = i;
            }
            if ("hot".equals(item.type)) {
                BaseClickActivity fragment = (BaseClickActivity) ActivityRouter.getFragment("HOTFRAGMENT").createFragment();
                pageFragments.add(fragment);
                hotTabIndex = i;
            } else if ("near".equals(item.type)) {
                NearFragment fragment = new NearFragment();
                pageFragments.add(fragment);
            } else if ("live_video".equals(item.type)) {
                LiveVideoFragment fragment = new LiveVideoFragment();
                pageFragments.add(fragment);
            }
        }
        pagerAdapter = new HomeActivity.HomeFragmentAdapter(this, getSupportFragmentManager(), pageFragments);
        homeBanner.setAdapter(pagerAdapter);
        ViewPager viewPager = homeBanner.getViewPager();
        viewPager.setOffscreenPageLimit(items.size());
        homeBanner.setCurrentItem(selectedTopIndex);
        onPageSelected(selectedTopIndex);
    }

    /**
     * 热门页首次显示时调用
     */
    private void refreshHotFirstShow() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotFirstShow(HotFirstShowData data) {
        refreshHotFirstShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateGroupFreeNumEvent(CreateGroupFreeNumEvent event) {
        if (event.hashCode == this.hashCode()) {
            if (event.data != null) {
                if (event.data.needPay()) {
                    showCreateGroupPayDialog(event.data.free_group_num, event.data.price);
                } else {
                    openNewGroupPage();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityWeatherResult(CityWeatherData event) {
    }

    private void loadCityWeather() {
        if (this.weatherLoader == null) {
            this.weatherLoader = new CityWeatherLoader(getApplication());
        }
        this.weatherLoader.loadWeather(this.userId);
    }

    private void showPersonVerifyDialog() {
        if (personVerifyDialog == null) {
            personVerifyDialog = new VerifyDialog(HomeActivity.this);
            personVerifyDialog.setListener(new HomeIdentityCallback(this));
        }
        personVerifyDialog.show();
    }


    private void showCreateGroupPayDialog(String freeNum, String needPay) {
        if (null == confirmDialog) {
            confirmDialog = new IconTipDialog(this);
        }
        confirmDialog.setMode(0);
        confirmDialog.setAmount(freeNum);
        confirmDialog.setUnit(needPay);
        confirmDialog.setListener(new HomeDialogCallback(this));
        confirmDialog.show();
    }

    private class HomeFragmentAdapter extends BaseFragmentPagerAdapter<BaseClickActivity> {

        public HomeFragmentAdapter(Context context,
                                   FragmentManager fm,
                                   ArrayList<BaseClickActivity> pageViews) {
            super(context, fm, pageViews);
        }
    }
}
