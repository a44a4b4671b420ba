/*
 * Shows one group's sign-in ranking under a top tab view, with a sign button whose state comes
 * from an intent flag or a cached same-day timestamp. initData needs a group id, sets up the
 * button, then requests the top list and the first rank page. Results arrive as EventBus events on
 * the main thread: RankTopData fills the top view, SignRankData goes to the list adapter, and
 * ChatGroupSignData may mark the group as signed. A confirmed sign also stores the time in the
 * shared cache and reloads the list. Registration is tied to onCreate and onDestroy.
 */
package com.bratetix.commonapp.module.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.rank.RankListAdapter;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.module.rank.data.SignRankData;
import com.bratetix.commonapp.module.rank.topview.RankTopData;
import com.bratetix.commonapp.module.rank.topview.RankTopPresenter;
import com.bratetix.commonapp.module.rank.topview.RankTopView;
import com.bratetix.commonapp.module.sign.newsign.ChatGroupSignData;
import com.bratetix.commonapp.module.sign.newsign.SignRequester;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.pulllayout.PullLayout;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankSignActivity extends BaseTitleActivity {

    private String groupId;
    private RankTopView topView;
    private PullLayout pullLayout;
    private MyRecyclerView listView;
    private boolean signedToday;
    private RankListAdapter listHelper;
    private final int START_PAGE = 0;
    /**
     * The rank request and onLoadResult both use this page size of 100.
     */
    private final int PAGE_SIZE = 100;
    private int page = START_PAGE;
    private ArrayList<RankItem> items;
    private ImageView backButton;
    private View belowListBg;
    private RankTopPresenter topListHelper;
    private SignRequester signHelper;
    /**
     * Maps a group id to the time in milliseconds of its last recorded sign; loaded from and saved
     * back to SaveCache as a whole map.
     */
    private HashMap<String, Long> signCache;
    private TextView signButton;
    private RankRepository rankLoader;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        groupId = intent.getStringExtra("GROUPID");
        // If this extra is true, refreshSignedState keeps it true without consulting the cache.
        signedToday = intent.getBooleanExtra("group_sign", false);
    }

    /**
     * The signer is created lazily once. The outcome is handled in onChatGroupSignData, not here.
     */
    public void clickSign(View view) {
        if (signHelper == null) {
            signHelper = new SignRequester(getApplication());
        }
        signHelper.requestChatGroupSign(this, groupId);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        topView = findViewById(R.id.rankTopView);
        pullLayout = findViewById(R.id.pullView);
        listView = findViewById(R.id.rv_list);
        belowListBg = findViewById(R.id.v_below_list_bg);
        signButton = findViewById(R.id.tv_sign);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_sign);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);

        backButton.setOnClickListener(this);
        pullLayout.setPullListener(new RankSignPullListener(this));
    }

    /**
     * Resets to the first page before loading; used by pull-to-refresh and after a successful
     * sign.
     */
    final void reloadFromStart() {
        page = START_PAGE;
        loadRankList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatGroupSignData(ChatGroupSignData data) {
        if(data == null || StringUtil.isEmptyOrNull(data.msg)){
            return;
        }

        String msg = data.msg;
        // A sign counts as done when the message contains text 3, or contains both text 4 and text
        // 1; any other message leaves the state unchanged.
        boolean justSigned= msg.contains(getString(R.string.sign_group_txt_3));

        boolean alreadySigned =msg.contains(getString(R.string.sign_group_txt_4)) && msg.contains(getString(R.string.sign_group_txt_1));

        if (justSigned||alreadySigned) {
            signedToday = true;
            signCache.remove(groupId);
            // Saves the current time so a later visit the same day still shows the group as
            // signed.
            signCache.put(groupId, System.currentTimeMillis());
            SaveCache.saveGroupSignCache(getApplication(), signCache);
            updateSignButton();
            reloadFromStart();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate, so events posted during the base class's creation steps
        // can already reach this activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(RankTopData data) {
        topView.setData(this, data.items);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignRankData(SignRankData data) {
        // page and items are the same values used to request and display the list; listHelper
        // exists because loadRankList creates it before any request.
        listHelper.onLoadResult(pullLayout, items, page, PAGE_SIZE, 0, data.list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a group id there is nothing to load, so the screen closes.
        if (StringUtil.isEmptyOrNull(groupId)) {
            finish();
            return;
        }

        signCache = SaveCache.getGroupSignCache(getApplication());
        // Runs before the null fallback below; refreshSignedState copes with a null cache itself.
        refreshSignedState();
        if (signCache == null) {
            signCache = new HashMap<>();
        }

        updateSignButton();

        loadTopList();

        reloadFromStart();
    }

    /**
     * A cached time earlier today gives true; a time from another day, or no entry, which reads as
     * 0, gives false.
     */
    private void refreshSignedState() {
        if (signedToday) {
            return;
        }
        Long fromCache = 0L;
        if (signCache != null && signCache.get(groupId) != null) {
            fromCache = signCache.get(groupId);
        }

        if (fromCache > 0) {
            if (DateUtil.isSameDay(System.currentTimeMillis(), fromCache)) {
                signedToday = true;
            } else {
                signedToday = false;
            }
        } else {
            signedToday = false;
        }
    }

    private void updateSignButton() {
        if (signedToday) {
            signButton.setEnabled(false);
            signButton.setText(getString(R.string.sign_group_txt_2));
        } else {
            signButton.setEnabled(true);
            signButton.setText(getString(R.string.sign_group_txt_1));
        }

    }

    private void loadRankList() {
        ensureListHelper();
        if(rankLoader == null){
            rankLoader = new RankRepository(getApplication());
        }
        rankLoader.loadGroupSignRank(page,PAGE_SIZE,groupId);
    }

    /**
     * The adapter is set up only once and keeps the same items list, which onSignRankData later
     * passes back in.
     */
    private void ensureListHelper() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (listHelper == null) {
            listHelper = new RankListAdapter(this);
            listHelper.setListType(17);
            listHelper.setItemStyle(6);
            listHelper.setSpanCount(1);
            listHelper.setList(items);
            listHelper.setRecyclerView(listView);
            listHelper.initList();
        }
    }

    private void loadTopList() {
        if (topListHelper == null) {
            topListHelper = new RankTopPresenter(getApplication(), this);
        }
        topListHelper.loadSignTopList();
    }


}
