/*
 * Collects search filters and either opens a full results screen or runs an in-place keyword
 * search. Gender and time choices are tapped views that behave as radio sets and write codes into
 * searchParams, while city and star choices come back from other screens as EventBus events
 * handled on the main thread. The star and age filters are gated on searchVip, which is read from
 * the user cache in initData; without it the upgrade dialog opens instead. Keyword searches show
 * one reused SearchUserFragment in R.id.framelayout through a FrameSwitcher that initData creates,
 * so startSearch must not run before initData.
 */
package com.bratetix.commonapp.module.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.city.activity.ChooseCityData;
import com.bratetix.commonapp.module.search.SearchParams;
import com.bratetix.commonapp.module.search.activity.star.StarResultData;
import com.bratetix.commonapp.module.search.dialog.AgeDialog;
import com.bratetix.commonapp.module.search.SearchToVip;
import com.bratetix.commonapp.module.search.dialog.SearchVipDialog;
import com.bratetix.commonapp.module.search.result.SearchUserFragment;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.fragment.FrameSwitcher;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchUserActivity extends BaseTitleActivity implements BaseActivity2 {
    private ImageView backImage;
    private TextView backText;
    EditText searchInput;// 搜索框
    private TextView cityText;
    TextView ageText;
    private TextView starText;
    private TextView timeNowText;
    private TextView time15mText;
    private TextView time1hText;
    private TextView time1dText;
    private TextView time3dText;
    private TextView genderAllText;
    private TextView genderBoyText;
    private TextView genderGirlText;
    private TextView submitText;
    /**
     * Last star and city picks; a result that comes back not chosen resets them to empty strings,
     * and starId is what openStarMatch hands to the star match screen.
     */
    private String starId;
    private String starName;
    private String cityId;
    private String cityName;

    /**
     * Filter state sent whole as the SEARCHKEY extra; initData seeds gender -1 and time 1, and the
     * EventBus results fill city and star.
     */
    SearchParams searchParams = new SearchParams();

    // message id that triggers a search
    private final int MSG_SEARCH = 0;

    /**
     * findViewById returns null for an id missing from the layout, and initListeners null-checks
     * only the two back views, so every other view here must exist in activity_searchuser.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        backText = (TextView) findViewById(R.id.tv_back);
        submitText = (TextView) findViewById(R.id.tv_submit);

        starText = (TextView) findViewById(R.id.tv_star);
        ageText = (TextView) findViewById(R.id.tv_age);
        cityText = (TextView) findViewById(R.id.tv_city);

        time3dText = (TextView) findViewById(R.id.tv_time_3d);
        time1dText = (TextView) findViewById(R.id.tv_time_1d);
        time1hText = (TextView) findViewById(R.id.tv_time_1h);
        time15mText = (TextView) findViewById(R.id.tv_time_15m);
        timeNowText = (TextView) findViewById(R.id.tv_time_now);

        genderGirlText = (TextView) findViewById(R.id.tv_gender_girl);
        genderBoyText = (TextView) findViewById(R.id.tv_gender_boy);
        genderAllText = (TextView) findViewById(R.id.tv_gender_all);
        searchInput = (EditText) findViewById(R.id.et_search);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        TxtCache txtCache = TxtCache.getCache(getApplication());
        // The hint resource is a format pattern whose placeholder takes the cached usernumber_name
        // text.
        searchInput.setHint(String.format(getResources().getString(R.string.SearchUser_search_hint), txtCache.usernumber_name));
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_searchuser);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (backImage != null) {
            backImage.setOnClickListener(this);
        }
        if (backText != null) {
            backText.setOnClickListener(this);
        }
        cityText.setOnClickListener(this);

        genderAllText.setOnClickListener(this);
        genderBoyText.setOnClickListener(this);
        genderGirlText.setOnClickListener(this);

        timeNowText.setOnClickListener(this);
        time15mText.setOnClickListener(this);
        time1hText.setOnClickListener(this);
        time1dText.setOnClickListener(this);
        time3dText.setOnClickListener(this);

        ageText.setOnClickListener(this);
        starText.setOnClickListener(this);
        submitText.setOnClickListener(this);


        // Both helpers receive this activity; startSearch, cancelSearch and messageHandler are
        // package-visible, so code in this package can drive the keyword search.
        searchInput.setOnEditorActionListener(new SearchUserEditorListener(this));
        searchInput.addTextChangedListener(new SearchUserTextWatcher(this));
    }


    /**
     * A pick that is not chosen writes an empty string to searchParams.city, so the previous city
     * does not stay in the filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChooseResult(ChooseCityData chooseCityData) {
        if (chooseCityData.isChoosed) {
            cityId = chooseCityData.cityId;
            cityName = chooseCityData.cityName;
            cityText.setText(cityName);
            searchParams.city = cityId;
        } else {
            cityId = "";
            cityName = "";
            cityText.setText(cityName);
            searchParams.city = cityId;
        }
    }

    /**
     * Same pattern as the city result: a cleared pick empties starId, the label and
     * searchParams.star together.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStarResult(StarResultData starResultData) {
        if (starResultData.isChoosed) {
            starId = starResultData.starId;
            starName = starResultData.starName;
            starText.setText(starName);
            searchParams.star = starId;
        } else {
            starId = "";
            starName = "";
            starText.setText(starName);
            searchParams.star = starId;
        }
    }

    /**
     * The upgrade the VIP dialog asks for (tag 0): the shop's first page, where the search VIP is
     * bought.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchToVip(SearchToVip vip) {
        // Any other tag is ignored.
        if (vip.tag == 0) {
            Intent intent = new Intent();
            intent.putExtra("SHOPINDEX", 0);
            ActivityRouter.getActivity("SHOPSINGLEACTIVITY").start(this, intent);
        }
    }

    /**
     * Each group acts as a radio set: the tapped view is selected, its siblings deselected, and a
     * code written to searchParams. Gender all/boy/girl map to -1/1/0; time now/15m/1h/1d/3d map
     * to 1/2/3/4/5.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_city:// 选择城市
                ActivityRouter.getActivity("CITYCHOOSEACTIVITY").start(this, null);
                break;
            case R.id.tv_gender_all:// 性别
                genderAllText.setSelected(true);
                genderBoyText.setSelected(false);
                genderGirlText.setSelected(false);
                searchParams.gender = "-1";
                break;
            case R.id.tv_gender_boy:
                genderAllText.setSelected(false);
                genderBoyText.setSelected(true);
                genderGirlText.setSelected(false);
                searchParams.gender = "1";
                break;
            case R.id.tv_gender_girl:
                genderAllText.setSelected(false);
                genderBoyText.setSelected(false);
                genderGirlText.setSelected(true);
                searchParams.gender = "0";
                break;
            case R.id.tv_time_15m:// 时间范围
                timeNowText.setSelected(false);
                time15mText.setSelected(true);
                time1hText.setSelected(false);
                time1dText.setSelected(false);
                time3dText.setSelected(false);
                searchParams.time = "2";
                break;
            case R.id.tv_time_1h:
                timeNowText.setSelected(false);
                time15mText.setSelected(false);
                time1hText.setSelected(true);
                time1dText.setSelected(false);
                time3dText.setSelected(false);
                searchParams.time = "3";
                break;
            case R.id.tv_time_1d:
                timeNowText.setSelected(false);
                time15mText.setSelected(false);
                time1hText.setSelected(false);
                time1dText.setSelected(true);
                time3dText.setSelected(false);
                searchParams.time = "4";
                break;
            case R.id.tv_time_3d:
                timeNowText.setSelected(false);
                time15mText.setSelected(false);
                time1hText.setSelected(false);
                time1dText.setSelected(false);
                time3dText.setSelected(true);
                searchParams.time = "5";
                break;
            case R.id.tv_time_now:
                timeNowText.setSelected(true);
                time15mText.setSelected(false);
                time1hText.setSelected(false);
                time1dText.setSelected(false);
                time3dText.setSelected(false);
                searchParams.time = "1";
                break;

            // Star and age open only when searchVip was true at initData; otherwise the upgrade
            // dialog shows and searchParams stays unchanged.
            case R.id.tv_star:// 星座
                if (searchVip) {
                    openStarMatch();
                } else {
                    showUpgradeDialog();
                }
                break;
            case R.id.tv_age:// 年龄
                if (searchVip) {
                    showAgeDialog();
                } else {
                    showUpgradeDialog();
                }
                break;
            case R.id.tv_submit://全站搜索
                // Sends the filter state as it stands, including the gender and time defaults if
                // nothing was tapped.
                openSearchResult();
                break;
        }
    }

    private SearchUserFragment searchFragment;

    /**
     * One fragment instance is reused; the keyword is read fresh from searchInput on every call
     * before the fragment is shown.
     */
    final void startSearch() {
        if (searchFragment == null) {
            searchFragment = new SearchUserFragment();
        }
        searchFragment.setKeyword(searchInput.getText().toString());
        fragmentSwitcher.show(searchFragment);
    }


    /**
     * Hides the same fragment startSearch shows. If no search ran yet, searchFragment is still null
     * when passed to hide.
     */
    final void cancelSearch() {
        fragmentSwitcher.hide(searchFragment);
    }

    /**
     * Built on first need and kept, so repeated taps reuse one dialog and one confirm listener.
     */
    private SearchVipDialog upgradeDialog;

    /**
     * Read once in initData and not reassigned elsewhere in this class, so star and age gating
     * reflects the user cache at that moment.
     */
    private boolean searchVip;

    private void showUpgradeDialog() {
        if (upgradeDialog == null) {
            upgradeDialog = new SearchVipDialog(this);
            upgradeDialog.setConfirmListener(new SearchUserVipListener(this));
        }
        upgradeDialog.show();
    }

    private AgeDialog ageDialog;

    /**
     * Lazily built and reused like the upgrade dialog; its listener holds this activity so a
     * chosen age can be applied here.
     */
    private void showAgeDialog() {
        if (ageDialog == null) {
            ageDialog = new AgeDialog(this);
            ageDialog.setListener(new SearchUserAgeListener(this));

        }
        ageDialog.show();
    }

    private void openSearchResult() {//全站搜索
        Intent intent = new Intent();
        // putExtra only compiles for a Serializable or Parcelable value, so SearchParams is one of
        // those and travels as a whole object.
        intent.putExtra("SEARCHKEY", searchParams);
        ActivityRouter.getActivity("SEARCHRESULTACTIVITY").start(this, intent);
    }

    private void openStarMatch() {
        Intent intent = new Intent();
        // starId is null if no star result has arrived yet, or empty if the last pick was cleared.
        intent.putExtra("STARID", starId);
        ActivityRouter.getActivity("STARMATCHACTIVITY").start(this, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before the base setup; the matching unregister in onDestroy is
        // needed, since otherwise the bus would keep referencing the finished activity and keep
        // delivering events to it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private FrameSwitcher fragmentSwitcher;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The defaults set here match the preselected all-gender and now-time views, so the UI and
        // searchParams agree before any tap; a user the cache reports as invalid is treated as not
        // VIP.
        fragmentSwitcher = new FrameSwitcher(this, R.id.framelayout);
        genderAllText.setSelected(true);
        timeNowText.setSelected(true);
        searchParams.gender = "-1";
        searchParams.time = "1";
        UserCache cache = UserCache.getInstance().getCache();
        if (cache.validUser()) {
            searchVip = cache.isSearchVip();
        } else {
            searchVip = false;
        }
    }

    long delayMillis = 1000;

    /**
     * The no-argument Handler constructor binds to the constructing thread's looper, which for an
     * activity instance is the main thread, so handled messages can touch views.
     */
    SearchUserActivityHandler messageHandler = new SearchUserActivityHandler(this);

    /**
     * Reaches the activity through a weak reference and drops the message once the activity has
     * been collected.
     */
    class SearchUserActivityHandler extends Handler {
        private WeakReference<SearchUserActivity> activityRef;

        public SearchUserActivityHandler(SearchUserActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                SearchUserActivity activity = activityRef.get();
                if (activity != null) {
                    activity.dispatchMessage(msg);
                }
            }
        }
    }

    /**
     * Only MSG_SEARCH (0) starts a keyword search; other what values are ignored.
     */
    private void dispatchMessage(Message msg) {
        if (msg.what == MSG_SEARCH) {
            startSearch();
        }
    }

    /**
     * Router entry point: a null intent is replaced so callers need not pass extras, and the
     * target class is always forced to this activity before the caller starts it.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, SearchUserActivity.class);
        activity.startActivity(intent);
    }
}
