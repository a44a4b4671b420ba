/*
 * Shows a swipeable, non-looping pager of full-size pictures taken from the launching intent, with
 * one page fragment per picture, and lets the current picture be saved to external storage. When
 * the passed review item has a count above zero, the download button gives way to a hold-to-view
 * area. Pressing that area starts a scheduled tick that adds to a shared progress counter and
 * posts an event. The main thread turns each event into a countdown-bar update until the limit is
 * passed, and then the page closes. afterViewInit relies on parseIntent having already filled the
 * picture list and the review count.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.message.chat.PicReviewCountItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.progressbar.circleprogressbar.CircleProgressBar;
import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LargePicActivity extends BaseRouterActivity implements BaseActivity2 {
    private ConvenientBanner banner;
    /**
     * Pictures for the pager, built by parseIntent with null entries removed; fragments are
     * created in this order, so pager index i shows picList item i.
     */
    private ArrayList<PicItem> picList;
    private PicItem singlePic;
    /**
     * Page to open first, taken from the POSITION extra and 0 when that extra is absent.
     */
    private int position;
    private RelativeLayout downloadLayout;
    private ScheduledExecutorService scheduler;
    private CountDownTimer countDownTimer;
    /**
     * Copied into the review item's isScreenShot flag each time the count is decremented.
     */
    private boolean screenShotDone = false;
    /**
     * Remaining views from the review item; it stays 0 when no item was passed, which shows the
     * download button instead of the hold area.
     */
    private int reviewCount;
    PicReviewCountItem reviewCountItem;
    RelativeLayout backLayout;
    RelativeLayout reviewOnceLayout;
    CircleProgressBar countProgressBar;

    boolean isVisitorMsg = false;


    /**
     * Countdown in milliseconds. Each tick adds progressInterval, and the first tick runs at once,
     * so progress reaches 5250 on the 21st tick, about 5000 ms after the first, and only then
     * exceeds the limit.
     */
    private int maxProgress = 5000;
    private int progress = 0;
    private int progressInterval = 250;

    /**
     * A single shared event with no fields; it only signals a tick, and the subscriber reads the
     * progress field instead.
     */
    private ProgressData progressData = new ProgressData();

    /**
     * Cleared by the touch listener on the first press, so the countdown and the review decrement
     * start at most once per page.
     */
    boolean touchEnabled = true;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backLayout = (RelativeLayout) findViewById(R.id.backRL);
        downloadLayout = (RelativeLayout) findViewById(R.id.downloadRL);
        banner = (ConvenientBanner) findViewById(R.id.cb_photo);
        reviewOnceLayout = (RelativeLayout) findViewById(R.id.rl_review_once);
        countProgressBar = (CircleProgressBar) findViewById(R.id.cpb_count_time);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_largepic);
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {
        LargePicPagerAdapter adapter = new LargePicPagerAdapter(this, getSupportFragmentManager(), picList);
        banner.setAdapter(adapter);
        // With one picture the page dots are hidden; looping is turned off in both branches.
        if (picList.size() == 1) {
            banner.setPointViewVisible(false);
            banner.setCanLoop(false);
        } else {
            banner.setPointViewVisible(true);
            banner.setPageIndicator(new int[]{R.drawable.shape_indicator_no, R.drawable.shape_indicator_on}, picList.size());
            banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.BOTTOM, ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            banner.setIndicatorBackground(R.drawable.shape_largepic_indecator_bg);
            banner.setCanLoop(false);
        }

        banner.setCurrentItem(position);

        updateReviewVisibility(reviewCount);

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        reviewOnceLayout.setOnTouchListener(new LargePicTouchListener(this));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backRL) {
            finish();
        } else if (id == R.id.downloadRL) {
            downloadCurrentPic();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (scheduler != null) {
            // Stops the repeating tick so nothing keeps posting after the page is destroyed.
            scheduler.shutdownNow();
        }
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(ProgressData data) {
        // The event carries no data; the value comes from the field that the tick task increments.
        // For example, at 5000 the full bar is still drawn, while 5250 stops the countdown and
        // closes the page.
        int current = progress;
        if (current > maxProgress) {
            stopProgress();
            finish();
        } else {
            countProgressBar.setProgress(current);
        }
    }

    private void updateReviewVisibility(int reviewCount) {
        if (reviewCount > 0) {
            reviewOnceLayout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the download slot's space in the layout.
            downloadLayout.setVisibility(View.INVISIBLE);
        } else {
            reviewOnceLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void parseIntent(Intent intent) {
        position = intent.getIntExtra("POSITION", 0);
        // The list, the single picture and the review item all arrive as Serializable extras; any
        // of them may be absent.
        picList = (ArrayList<PicItem>) intent.getSerializableExtra("LIST");
        singlePic = (PicItem) intent.getSerializableExtra("PICPATH");
        reviewCountItem = (PicReviewCountItem) intent.getSerializableExtra("reviewcount");
        if (reviewCountItem != null) {
            reviewCount = reviewCountItem.reviewCount;
        }

        // A single picture is used only when the list is missing or empty; if both are absent the
        // list is left empty.
        if (picList == null || picList.size() == 0) {
            picList = new ArrayList<>();
            if (singlePic != null) {
                picList.add(singlePic);
            }
        }

        // Nulls are collected first and removed afterwards, because removing them inside the
        // for-each loop would throw ConcurrentModificationException.
        ArrayList<PicItem> remove = new ArrayList<>();
        for (PicItem item : picList) {
            if (item == null) {
                remove.add(item);
            }
        }
        picList.removeAll(remove);

        isVisitorMsg = intent.getBooleanExtra("is_visitor_msg",false);

    }


    final void scanFile(String path) {
        // Broadcasts a media-scanner request for the saved file so that media queries can find it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(intent);
    }


    //下载当前显示图片
    private void downloadCurrentPic() {
        if (picList == null) {
            return;
        }
        int currentItem = 0;

        // A single picture is always index 0; otherwise the banner's current page selects the
        // item.
        if (picList.size() == 1) {
            currentItem = 0;
        } else {
            currentItem = banner.getCurrentItem();
        }
        PicItem picItem = picList.get(currentItem);
        String localPath = picItem.getLargeUrl();

        // Empty paths are skipped without feedback. The target is a new .jpg in the download
        // folder of external storage, named after the current millisecond count.
        if (!StringUtil.isEmptyOrNull(localPath)) {
            String path = Environment.getExternalStorageDirectory().getPath() + "/download/" + DateUtil.getCurrentMS() + ".jpg";
            // Remote URLs are fetched through HttpHelper with a callback that toasts and scans on
            // success; any other value is treated as a local file and copied on a new thread.
            if (StringUtil.isURL(localPath)) {
                HttpHelper.getInstance(getApplication()).downloadFile(localPath, path, new LargePicDownloadCallback(LargePicActivity.this));
            } else {
                new Thread(new LargePicCopyTask(LargePicActivity.this, localPath, path)).start();
            }
        }
    }

    private class LargePicPagerAdapter extends BaseFragmentPagerAdapter<LargePicPageFragment> {
        public LargePicPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<PicItem> list) {
            super(context, fragmentManager, createFragments(list));
        }
    }

    /**
     * Creates one page fragment per picture, in list order.
     */
    private static ArrayList<LargePicPageFragment> createFragments(ArrayList<PicItem> list) {
        ArrayList<LargePicPageFragment> fragments = new ArrayList<>();
        for (PicItem item : list) {
            fragments.add(new LargePicPageFragment(item));
        }
        return fragments;
    }

    final void startProgress() {
        // The executor is created only once and is reused on later calls.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // Ticks start immediately and repeat every progressInterval ms on the executor thread; one
        // view is spent as soon as viewing starts, not on release.
        scheduler.scheduleAtFixedRate(new ProgressTickTask(), 0, progressInterval, TimeUnit.MILLISECONDS);
        decrementReviewCount(reviewCountItem);
        progress = 0;
        countProgressBar.setProgress(progress);
        countProgressBar.setMax(maxProgress);
    }

    /**
     * 将事件发出去，改变剩余查看次数
     */
    private void decrementReviewCount(PicReviewCountItem reviewCountItem) {
        // Without a review item nothing is decremented or posted.
        if (reviewCountItem != null) {
            // Changes the item read from the intent, then posts it so other subscribers see the
            // new remaining count and the screenshot flag.
            reviewCountItem.reviewCount--;
            reviewCountItem.isScreenShot = screenShotDone;
            EventBus.getDefault().post(reviewCountItem);
        }
    }

    private class ProgressTickTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor thread; the ThreadMode.MAIN subscription delivers the post to
            // onProgressChange on the main thread.
            progress += progressInterval;
            EventBus.getDefault().post(progressData);
        }

    }

    final void stopProgress() {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler.shutdownNow();
        }
        progress = 0;
        countProgressBar.setProgress(progress);
    }

    private class ProgressData implements Serializable {

    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced, so navigation works without extras; the page then opens with
        // an empty picture list.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, LargePicActivity.class);
        activity.startActivity(intent);
    }
}
