/*
 * Shows the user's level screen: a level card that slides in, text and progress for experience,
 * rank views and two large images. Card size and slide distance come from the screen width in
 * initData, and loadUserData fills the card and starts the entry animation. Large images are
 * decoded by runnables on a lazily created cached thread pool. They come back through a shared
 * BitmapData posted on EventBus and are set on the main thread in onLoadBitmap. onDestroy stops
 * the pool, recycles both bitmaps, cancels animations and unregisters from EventBus.
 */
package com.bratetix.commonapp.module.personalfunc.level;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.level.LevelCache;
import com.bratetix.commonapp.cache.level.UserLevel;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.level.BiYinRankLevelView;
import com.bratetix.commonapp.widget.view.user.level.MyLevelView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLevelActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backButton;
    private ImageView largeImage;
    private TextView levelText;
    private TextView levelNameText;
    private TextView expText;
    private ProgressBar progressBar;
    private TextView titleText;
    private BiYinRankLevelView rankLevelView;
    private BiYinRankLevelView anchorLevelView;
    private ImageView helpButton;
    private MyLevelView myLevelView;
    private XfermodeImageView avatarImage;

    private RelativeLayout bottomLayout;
    /**
     * Package-private so LevelAlphaListener can change the alpha of these two views.
     */
    ScrollView level1Scroll;
    LinearLayout level2Layout;
    private TextView nicknameText;
    private TextView expNeedText;
    private ImageView detailImage;

    //----------------------------- 动画配置 -----------------------------
    private AnimatorSet animatorSet;
    private ObjectAnimator translateAnimator;
    private ObjectAnimator alphaAnimator;
    /**
     * Set in initData to 0.4 of the card height; it stays 0 until then, in which case the entry
     * animation only fades.
     */
    private float slideDistance;

    private UserCache userCache;
    private String title;

    private ExecutorService executor; // 线程池
    /**
     * Written from executor threads by the load runnables, read on the main thread by
     * onLoadBitmap, and cleared in onDestroy after its bitmaps are recycled.
     */
    BitmapData bitmapData; // 大图资源缓存

    /**
     * 加载等级标识图
     */
    void loadBadgeBitmap() {
        // One pool is created on first use and shared by both image loaders; onDestroy shuts it
        // down.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new BadgeLoadRunnable(this));
    }

    /**
     * 加载等级详情图
     */
    private void loadDetailBitmap() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new DetailLoadRunnable(this));
    }

    /**
     * 卡片滑入动画
     */
    private void startEnterAnimation() {
        animatorSet = new AnimatorSet();
        // The card starts slideDistance pixels below its place and moves up to 0 over one second,
        // while alpha goes from 0.5 to 1 over the same second.
        translateAnimator = ObjectAnimator.ofFloat(myLevelView, "translationY",
                slideDistance, 0.0F);
        translateAnimator.setDuration(1000L);
        alphaAnimator = ObjectAnimator.ofFloat(myLevelView, "alpha",
                0.5F, 1.0F);
        alphaAnimator.setDuration(1000L);

        animatorSet.addListener(new CardAnimatorListener(this));
        animatorSet.playTogether(translateAnimator, alphaAnimator);
        animatorSet.start();
    }

    /**
     * 更新用户段位和主播段位视图
     */
    private void updateRankViews() {
        rankLevelView.setRankLevel(userCache, userCache.rank_id);
        anchorLevelView.setRankLevel(userCache, userCache.anchor_rank_id);
    }

    /**
     * 更新经验进度
     */
    private void updateLevelProgress() {
        // Without a rank_id, the screen shows level 1 with an empty bar (max 100, progress 0) and
        // 0/0.
        if (StringUtil.isEmptyOrNull(userCache.rank_id)) {
            levelText.setText("LV 1");
            levelNameText.setText("1级");
            progressBar.setMax(100);
            progressBar.setProgress(0);
            expText.setText("0/0");
            return;
        }

        LevelCache cache = LevelCache.getInstance();
        UserLevel level = cache.getLevel(userCache.rank_id);
        // If the rank is unknown to LevelCache, the views keep whatever they showed before.
        if (level == null) {
            return;
        }

        levelNameText.setText(level.name);
        levelText.setText("LV " + level.level);
        // Progress is measured within the current level, e.g. exp 1500, min 1000, max 3000 gives
        // 500/2000; non-numeric strings make parseLong throw.
        long exp = Long.parseLong(userCache.exp) - Long.parseLong(level.min);
        long max = Long.parseLong(level.max) - Long.parseLong(level.min);
        expText.setText(exp + "/" + max);

        // ProgressBar takes int values, so both values are divided by 10 together until they fit,
        // e.g. 5,000,000,000/3,000,000,000 becomes 500,000,000/300,000,000, which keeps the ratio.
        while (max > Integer.MAX_VALUE || exp > Integer.MAX_VALUE) {
            max /= 10L;
            exp /= 10L;
        }

        progressBar.setMax((int) max);
        progressBar.setProgress((int) exp);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        ImageLoader.display(this, avatarImage,
                ApiUrls.avatarUrl(userCache.userid, userCache.update_avatar_time));

        if (nicknameText != null) {
            nicknameText.setText(userCache.nickname);
        }

        // Without a rank_id, this formats level 1 with the Level_txt_level_value string and shows
        // 0/0 but leaves the progress bar unchanged.
        if (StringUtil.isEmptyOrNull(userCache.rank_id)) {
            String fmt = getResources().getString(R.string.Level_txt_level_value);
            levelText.setText(String.format(fmt, "1"));
            expText.setText("0/0");
            return;
        }

        LevelCache cache = LevelCache.getInstance();
        UserLevel level = cache.getLevel(userCache.rank_id);
        if (level == null) {
            return;
        }

        String fmt = getResources().getString(R.string.Level_txt_level_value);
        levelText.setText(String.format(fmt, level.level));
        // Unlike updateLevelProgress, this uses absolute values, e.g. exp 1500 with max 3000 shows
        // 1500/3000.
        long exp = Long.parseLong(userCache.exp);
        long max = Long.parseLong(level.max);
        expText.setText(exp + "/" + max);

        while (max > Integer.MAX_VALUE || exp > Integer.MAX_VALUE) {
            max /= 10L;
            exp /= 10L;
        }
        progressBar.setMax((int) max);
        progressBar.setProgress((int) exp);
    }

    /**
     * 显示等级信息
     */
    private void showLevelInfo() {
        myLevelView.setLevelInfo(userCache);
        startEnterAnimation();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        largeImage = (ImageView) findViewById(R.id.iv_large);
        levelText = (TextView) findViewById(R.id.tv_level);
        levelNameText = (TextView) findViewById(R.id.tv_levelname);
        expText = (TextView) findViewById(R.id.tv_exp);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        titleText = (TextView) findViewById(R.id.tv_title);
        rankLevelView = (BiYinRankLevelView) findViewById(R.id.rankLevelView);
        anchorLevelView = (BiYinRankLevelView) findViewById(R.id.anchorLevelView);
        helpButton = (ImageView) findViewById(R.id.iv_help);
        myLevelView = (MyLevelView) findViewById(R.id.myLevelView);
        avatarImage = (XfermodeImageView) findViewById(R.id.iv_avatar);
        expNeedText = (TextView) findViewById(R.id.tv_exp_need);
        bottomLayout = (RelativeLayout) findViewById(R.id.cardbottomRL);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);

        level1Scroll = (ScrollView) findViewById(R.id.level1_SL);
        level2Layout = (LinearLayout) findViewById(R.id.level2_LL);
        detailImage = (ImageView) findViewById(R.id.iv_level_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!StringUtil.isEmptyOrNull(title)) {
            titleText.setText(title);
        }
        ViewGroup.LayoutParams params = myLevelView.getLayoutParams();
        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(this);
        // For a 1080 px wide screen, the card is 972 px wide and 972/1.724 = 563 px high, so
        // slideDistance is 225.2.
        params.width = (int) (metrics.widthPixels * 0.9F);
        params.height = (int) (params.width / 1.724F);
        slideDistance = params.height * 0.4F;
        myLevelView.setLayoutParams(params);

        RelativeLayout.LayoutParams bottomParams =
                (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // With a 563 px card, the margin is 140 px; the bottom layout gets a top margin of -140
        // and the card gets the same value as its indicator margin.
        int margin = (int) (params.height * 0.25F);
        bottomParams.topMargin = -margin;
        myLevelView.setIndicatorMargin(margin);
        bottomLayout.setLayoutParams(bottomParams);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mylevel_new);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        if (helpButton != null) {
            helpButton.setOnClickListener(this);
        }
        if (myLevelView != null) {
            myLevelView.setListener(new LevelAlphaListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_help) {
            Intent webIntent = new Intent();
            String helpUrl = ApiUrls.apiBaseUrl +
                    "iumobile_beibei/apis/help_page.php?type=new&id=11";
            webIntent.putExtra("URL", helpUrl);
            String helpTitle = getResources()
                    .getString(R.string.Level_helpactivity_title);
            webIntent.putExtra("TITLE", helpTitle);
            ActivityRouter.getActivity("WEBACTIVITY").start(this, webIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (executor != null) {
            executor.shutdown();
            // shutdownNow follows shutdown so that running load tasks are interrupted and queued
            // ones are dropped.
            executor.shutdownNow();
        }

        if (bitmapData != null) {
            Bitmap badge = bitmapData.bitmap;
            // Both bitmaps are recycled only if they are still live, since they may already have
            // been recycled.
            if (badge != null && !badge.isRecycled()) {
                badge.recycle();
            }
            Bitmap detail = bitmapData.leveldetailBM;
            if (detail != null && !detail.isRecycled()) {
                detail.recycle();
            }
            bitmapData = null;
        }

        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }

        // Unregistering stops further BitmapData events from reaching this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData bitmapResult) {
        // Each post carries the shared holder, so both images are checked and whichever is present
        // and not recycled is shown.
        if (bitmapResult == null) {
            return;
        }
        if (largeImage != null) {
            Bitmap bitmap = bitmapResult.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                largeImage.setImageBitmap(bitmap);
            }
        }
        if (detailImage != null) {
            Bitmap detailBitmap = bitmapResult.leveldetailBM;
            if (detailBitmap != null && !detailBitmap.isRecycled()) {
                detailImage.setImageBitmap(detailBitmap);
            }
        }
    }

    /**
     * 启动等级页面
     */
    public static void start(Context context, Intent intent) {
        // Reuses the caller's intent and keeps its extras, such as TITLE, when one is given.
        if (intent == null) {
            intent = new Intent(context, MyLevelActivity.class);
        } else {
            intent.setClass(context, MyLevelActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * 子类继承该方法，以获得自己的数据
     */
    @Override
    protected void loadUserData(Bundle savedInstanceState) {
        userCache = UserCache.getInstance().getCache();
        showLevelInfo();
        // Only the detail image is loaded here, and only if the layout contains its view; the
        // badge loads only when loadBadgeBitmap is called.
        if (detailImage != null) {
            loadDetailBitmap();
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        title = intent.getStringExtra("TITLE");
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // Router entry point; like start, it keeps the extras of a given intent and only sets the
        // target class.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MyLevelActivity.class);
        activity.startActivity(intent);
    }
}
