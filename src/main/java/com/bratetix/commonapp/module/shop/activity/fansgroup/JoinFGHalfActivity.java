/*
 * Half-screen panel for joining a streamer's fan group, started with the ROOMNUMBER and USERID
 * extras. initLogic starts a background decode of the backdrop and, through FGRepository and
 * UserActionManager, the fan card and user detail requests; each result comes back as an EventBus
 * post handled on the main thread. The fan card result sets fgInfo, which drives the join button
 * and status text here and the status picture chosen by StatusBitmapLoadTask. The content slides
 * up on first show and slides down through HideContentListener on back, outside taps and the fan
 * list button.
 */
package com.bratetix.commonapp.module.shop.activity.fansgroup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.pojo.shop.fansgroup.FGInfo;
import com.bratetix.commonapp.pojo.shop.fansgroup.FGInfoResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.pay.FGPayInfo;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonapp.widget.view.user.SummaryView;
import com.bratetix.commonbase.config.UrlBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoinFGHalfActivity extends BaseTransActivity implements BaseActivity2 {

    private ConstraintLayout parentLayout;
    private ImageView bgImage;
    private ImageView statusImage;
    private ConstraintLayout contentLayout;

    private AvatarView avatarView;
    private TextView nickText;
    private LevelView levelView;
    private SummaryView summaryView;
    private ImageView joinButton;
    private TextView statusOnText;
    private ImageView fanListButton;

    private TextView helpText;
    private TextView balanceText;

    private String roomNumber;
    /**
     * Package-visible because StatusBitmapLoadTask reads it off the main thread to compare with
     * the cached own user id.
     */
    String userId;

    private long animDuration = 250;
    /**
     * Both holders are written by the background load tasks and read back by recycleBitmaps on
     * destroy.
     */
    FGStatusBitMap fgStatusBitmap;
    BitmapData bitmapData;
    private FGRepository fgRepository;
    private UserActionManager userRepository;
    private ExecutorService executor;

    private ShowFGListEvent fgListEvent;
    private FGInfoResponse fgResponse;
    /**
     * Null until a fan card arrives; kept across later reloads that fail, since onFGInfoResult
     * only overwrites it when a response is present.
     */
    FGInfo fgInfo;

    private String giftId;
    private String price;

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        showContent();
    }

    /**
     * Recomputes only the status picture from the fgInfo already held; no new fan card request is
     * sent.
     */
    @Override
    protected void onShowAgain() {
        super.onShowAgain();
        if (fgInfo != null) {
            loadFGInfo();
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        userId = intent.getStringExtra("USERID");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        parentLayout = findViewById(R.id.parentCL);
        bgImage = findViewById(R.id.iv_bg);
        statusImage = findViewById(R.id.iv_status);
        contentLayout = findViewById(R.id.contentCL);
        summaryView = findViewById(R.id.tv_sumary);
        levelView = findViewById(R.id.levelView);
        nickText = findViewById(R.id.tv_nick);
        avatarView = findViewById(R.id.avatarView);
        joinButton = findViewById(R.id.iv_join);
        helpText = findViewById(R.id.tv_help);
        fanListButton = findViewById(R.id.iv_fanlist);

        statusOnText = findViewById(R.id.tv_status_on);

        balanceText = findViewById(R.id.tv_blanceback);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TxtCache cache = TxtCache.getCache(getApplication());
        balanceText.setText(String.format(getResources().getString(R.string.fansgroup_tq_3), cache.balance_name));
    }


    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_joinfansgroup);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        parentLayout.setOnClickListener(this);
        bgImage.setOnClickListener(this);
        joinButton.setOnClickListener(this);
        helpText.setOnClickListener(this);
        fanListButton.setOnClickListener(this);
    }

    /**
     * Back does not call super: it runs the slide-out animation and leaves what follows to
     * HideContentListener.
     */
    @Override
    public void onBackPressed() {
        hideContent();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // A tap on the outer layout hides the panel the same way as back.
        if (id == R.id.parentCL) {
            hideContent();
            return;
        }
        if (id == R.id.iv_join) {
            startJoin();
            return;
        }
        if (id == R.id.tv_help) {
            Intent intent = new Intent();
            String help = getResources().getString(R.string.flav_fangroup_help);
            // An empty help string resource falls back to a fixed help page under apiBaseUrl;
            // either address then goes through UrlBuilder.build with the base URL before the
            // router's web screen opens it.
            if (StringUtil.isEmptyOrNull(help)) {
                help = ApiUrls.apiBaseUrl + "iumobile_beibei/apis/help_page.php?id=179&type=new";
            }
            help = UrlBuilder.build(ApiUrls.apiBaseUrl, help);
            intent.putExtra("URL", help);
            ActivityRouter.getActivity("WEBACTIVITY").start(this, intent);
            return;
        }
        if (id == R.id.iv_fanlist) {
            // One ShowFGListEvent is created lazily and reposted on later taps; the panel is
            // hidden right after posting.
            if (fgListEvent == null) {
                fgListEvent = new ShowFGListEvent();
            }
            EventBus.getDefault().post(fgListEvent);
            hideContent();
            return;
        }
    }

    /**
     * Does nothing until a fan card has loaded; otherwise hands the payment choice screen an
     * FGPayInfo built from the response's Alipay and WeChat pay types, the giftId and price copied
     * in onFGInfoResult, and the panel's userId.
     */
    private void startJoin() {
        if (fgInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("PAYTYPE", 6);
        FGPayInfo fgPayInfo = new FGPayInfo();
        fgPayInfo.alipaytype = fgResponse.androidalitype;
        fgPayInfo.wxpaytype = fgResponse.androidwxtype;
        fgPayInfo.giftid = this.giftId;
        fgPayInfo.userid = this.userId;
        fgPayInfo.price = this.price;
        intent.putExtra("FGPAYINFO", fgPayInfo);
        ActivityRouter.getActivity("PAYCHOOSEACTIVITY").start(this, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate sends the fan card and bitmap loads, so a quick answer is not lost.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The pool is stopped before the bitmaps its tasks fill are recycled, and the field is
        // cleared.
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        recycleBitmaps();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The load tasks post from pool threads, but these handlers run on the main thread, where
     * Android requires ImageViews to be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData event) {
        if (event == null) {
            return;
        }
        Bitmap bitmap = event.bitmap;
        // Skips a bitmap recycled between posting and delivery, since an ImageView must not draw a
        // recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bgImage.setImageBitmap(bitmap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(FGStatusBitMap event) {
        if (event == null) {
            return;
        }
        Bitmap bitmap = event.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            statusImage.setImageBitmap(bitmap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFGInfoResult(FGResponseData event) {
        fgResponse = event.fgResponse;
        if (fgResponse != null) {
            fgInfo = fgResponse.data;
            this.giftId = fgInfo.giftid;
            this.price = fgInfo.price;
        }
        // Runs after fgInfo is updated so the status task picks its picture from the new state.
        loadFGInfo();

        // The four cases match StatusBitmapLoadTask's picture choice: when userId is the logged-in
        // user both controls are hidden, no fan card hides both, a joined fan card shows only the
        // joined text, and an unjoined one shows only the join button.
        if (userId.equals(UserCache.getInstance().getCache().userid)) {//自己是主播
            joinButton.setVisibility(View.INVISIBLE);
            statusOnText.setVisibility(View.INVISIBLE);
        } else {//自己是观众
            if (fgInfo == null) {//没有粉丝牌
                joinButton.setVisibility(View.INVISIBLE);
                statusOnText.setVisibility(View.INVISIBLE);
            } else {//有粉丝牌
                if (fgInfo.isJoined()) {
                    joinButton.setVisibility(View.INVISIBLE);
                    statusOnText.setVisibility(View.VISIBLE);
                } else {
                    joinButton.setVisibility(View.VISIBLE);
                    statusOnText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtherUserInfo(OtherUserData event) {
        // Ignores user detail events for any id other than this panel's userId.
        if (userId.equals(event.userid)) {
            User user = event.user;
            avatarView.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
            avatarView.setGuiZuLevel(user.guizhu);
            avatarView.setVipInfo(user.vip_util, user.viplevel);
            nickText.setText(user.nickname);
            levelView.setLevel(user.rank_id, user.anchor_rank_id);
            summaryView.setSummary(user.summary);
        }
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        loadBitmap();
        loadUserData();
    }


    /**
     * Repositories are created once and reused; each call sends a fresh fan card request for
     * roomNumber and a detail request for userId.
     */
    private void loadUserData() {
        if (fgRepository == null) {
            fgRepository = new FGRepository(getApplication());
        }
        fgRepository.loadFanCard(this.roomNumber);

        if (userRepository == null) {
            userRepository = new UserActionManager(getApplication());
        }
        userRepository.loadOtherUserDetail(userId);
    }

    private void loadBitmap() {
        // Both load methods share one lazily created cached pool, and each call submits a new
        // task.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new BitmapLoadTask(this));
    }

    private void loadFGInfo() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new StatusBitmapLoadTask(this));
    }

    private void showContent() {
        // Starts the panel one full height below its resting place at half opacity, then animates
        // it up and fully in over animDuration.
        contentLayout.setTranslationY(contentLayout.getHeight());
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.setAlpha(0.5f);
        // setListener(null) clears the HideContentListener the view's animator keeps from an
        // earlier hide, so the end of this show does not trigger it.
        contentLayout.animate().alpha(1.0f)
                .translationY(0)
                .setDuration(animDuration)
                .setListener(null);
    }

    private void hideContent() {
        // Reverse of showContent; what happens once the slide-out ends is left to
        // HideContentListener.
        contentLayout.animate().alpha(0.5f)
                .translationY(contentLayout.getHeight())
                .setDuration(animDuration)
                .setListener(new HideContentListener(this));
    }


    /**
     * Recycles each bitmap at most once and drops both holders; a null or already recycled bitmap
     * is skipped.
     */
    private void recycleBitmaps() {
        if (bitmapData != null) {
            Bitmap bitmap = bitmapData.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmapData = null;
        }

        if (fgStatusBitmap != null) {
            Bitmap bitmap = fgStatusBitmap.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            fgStatusBitmap = null;
        }

    }

    /**
     * Router entry: a null intent is replaced by an empty one, then pointed at this class and
     * started from the given activity.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, JoinFGHalfActivity.class);
        activity.startActivity(intent);
    }
}
