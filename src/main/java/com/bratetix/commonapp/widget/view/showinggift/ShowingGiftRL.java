/*
 * Shows incoming gift events in two slot views, giftView1 and giftView2, and holds the overflow in
 * queues. addGift buffers each event in pendingGifts and starts a queue worker on a shared
 * executor. prepareFlash decides whether a gift plays as an animation and passes it to display.
 * display places the gift in a free slot or a slot already showing the same gift, or queues it
 * with matching gifts in giftQueues. Slot views report a finished slide-out through GiftHideData,
 * which frees the slot, and display posts ShowGiftData so the slot views are updated on the main
 * thread. resume must run before events arrive, and release unregisters the layout, drops the
 * queues and stops the executor.
 */
package com.bratetix.commonapp.widget.view.showinggift;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.live.entity.SGGInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.DataTransUtil;
import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ShowingGiftRL extends RelativeLayout {

    private static final String TAG = "ShowingGiftRL";
    /**
     * Set true here and never reassigned in this class, so every constructor returns before
     * initView. The view tree is built later through ensureInitialized, and rootView stays null
     * until then.
     */
    private boolean deferInit = true;
    private View rootView;
    private RelativeLayout.LayoutParams containerParams;
    private LinearLayout containerLayout;
    private int giftHeight;
    private ShowingGiftView giftView1;
    private ShowingGiftView giftView2;
    private SGGInfo currentGift;
    private SGGInfo secondGift;
    /**
     * Number of slots in use at once, read from the showingGift_maxConcurrent attribute with a
     * default of 2. Any value below 2 turns off the second slot, because isSecondaryFree and
     * matchesSecondary both require at least 2. Values above 2 add nothing, since only two slot
     * views exist.
     */
    int maxConcurrent = 2;
    private boolean alignTop = false;
    /**
     * Each inner queue holds waiting gifts that share giftid, fromid and toid with its head. The
     * list is created lazily in addGift, and display iterates it when no slot is free, so it must
     * exist before then.
     */
    ArrayList<ConcurrentLinkedQueue<SGGInfo>> giftQueues;
    /**
     * Set by resume, so that a later initView registers the slot views that resume had no views to
     * register.
     */
    private boolean started = false;

    public ShowingGiftRL(Context context) {
        super(context);
        if (deferInit) {
            return;
        }
        initView();
    }

    private ExecutorService executor;

    /**
     * While lazyLoading is true, further calls submit nothing, so only one LuxDownloadTask is
     * submitted until the flag is cleared. The executor is shared with the queue worker and
     * created on first use.
     */
    private void startLuxLoader() {
        if (lazyLoading) {
            return;
        }
        lazyLoading = true;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new LuxDownloadTask(this));
    }

    /**
     * Once release has set paused, no new GiftQueueTask is submitted. addGift calls this only when
     * the pending list has just become non-empty.
     */
    private void startQueueWorker() {
        if (paused) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new GiftQueueTask(this));
    }

    /**
     * Runs on an EventBus background thread and is synchronized with display, so freeing a slot
     * cannot interleave with display's slot checks. The viewId, which the slot view sets from
     * getId, picks the slot to clear. An id that matches neither slot changes nothing but still
     * starts the loader.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onCallHideGift(GiftHideData event) {
        if (event.viewId == giftView1.getId()) {
            currentGift = null;
        } else if (event.viewId == giftView2.getId()) {
            secondGift = null;
        }
        startLuxLoader();
    }

    /**
     * display may run on any thread, so it posts ShowGiftData and the view work happens here on
     * the main thread. isnew is true when the gift took a free slot, so the view slides in. It is
     * false when the gift matched the one already in that slot, so the view updates in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGift(ShowGiftData event) {
        if (event.isnew) {
            event.showingGiftView.slideIn(event.sggInfo);
        } else {
            event.showingGiftView.setSgginfo(event.sggInfo);
        }
    }

    long retryDelay = 100;

    /**
     * Ignored when alignTop is set, because the height is applied as a bottom margin. Before
     * initView runs, the value is only stored, and initView applies it later if it is positive.
     */
    public void setGiftHeight(int giftHeight) {
        if (alignTop) {
            return;
        }
        this.giftHeight = giftHeight;
        if (rootView == null) {
            return;
        }
        containerParams.bottomMargin = this.giftHeight;
        containerLayout.setLayoutParams(containerParams);
    }

    private void initView() {
        // Inflating with this as parent but attachToRoot false lets the inflater build
        // RelativeLayout.LayoutParams from the layout XML, which the cast below relies on. The
        // view is then added by hand.
        rootView = containerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_showinggift, this, false);
        addView(containerLayout);
        containerParams = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        // With alignTop, the container is pinned to the top of this layout instead of the bottom,
        // and setGiftHeight no longer moves it.
        if (alignTop) {
            containerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        giftView1 = (ShowingGiftView) containerLayout.findViewById(R.id.gift1);
        giftView2 = (ShowingGiftView) containerLayout.findViewById(R.id.gift2);
        // Both slots start hidden, and a slot view makes itself visible when its slide-in
        // animation starts.
        giftView1.setVisibility(View.INVISIBLE);
        giftView2.setVisibility(View.INVISIBLE);
        if (giftHeight > 0) {
            setGiftHeight(giftHeight);
        }
        // If resume ran before the views existed, it skipped registering them, so they are
        // registered here.
        if (started) {
            giftView1.register();
            giftView2.register();
        }
    }

    private boolean isSecondaryFree() {
        return maxConcurrent >= 2 && secondGift == null;
    }

    private boolean isPrimaryFree() {
        return currentGift == null;
    }

    /**
     * Builds the view tree on the first call and does nothing once rootView is set. An exception
     * from inflation is swallowed and leaves rootView null, so addGift keeps deferring gifts
     * through DelayedShowTask.
     */
    final void ensureInitialized() {
        if (rootView == null) {
            try {
                initView();
            } catch (Exception ignored) {
            }
        }
    }

    private void stampAndEnqueue(SGGInfo sggInfo) {
        sggInfo.setTime(DateUtil.getCurrentMS());
        showOrQueue(sggInfo);
    }

    private boolean matchesPrimary(SGGInfo sggInfo) {
        return isSameGift(sggInfo, currentGift);
    }

    private boolean matchesSecondary(SGGInfo sggInfo) {
        return maxConcurrent >= 2 && isSameGift(sggInfo, secondGift);
    }

    ArrayList<SGGInfo> pendingGifts;

    /**
     * Lux gifts never play as an animation. Other gifts play only when roomDir + giftid +
     * "/config.ini" exists and parses as JSON with an integer size_x, which becomes the flash
     * scale. Otherwise isflash is false. The gift is then stamped and handed to display with no
     * existing queue.
     */
    final void prepareFlash(SGGInfo sggInfo) {
        if (sggInfo.isLuxGift()) {
            sggInfo.setIsflash(false);
        } else {
            File config = new File(StoragePaths.roomDir + sggInfo.getGiftid() + "/config.ini");
            if (config.exists()) {
                sggInfo.setIsflash(true);
                try {
                    String configJson = new String(DataTransUtil.File2byte(config.getAbsolutePath()), StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(configJson);
                    // getInt throws when "size_x" is missing, which falls back to a static image;
                    // playFlash later divides the view width by this scale.
                    sggInfo.setFlashscale(jsonObject.getInt("size_x"));
                } catch (Exception e) {
                    sggInfo.setIsflash(false);
                }
            } else {
                sggInfo.setIsflash(false);
            }
        }
        stampAndEnqueue(sggInfo);
    }

    /**
     * Reads both styleable attributes with defaults of 2 and false, and recycles the TypedArray
     * once both are read.
     */
    private void readAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShowingGiftRL, defStyleAttr, defStyleRes);
        maxConcurrent = a.getInteger(R.styleable.ShowingGiftRL_showingGift_maxConcurrent, 2);
        alignTop = a.getBoolean(R.styleable.ShowingGiftRL_showingGift_alignTop, false);
        a.recycle();
    }

    /**
     * Stops the slot views' events first, then sets paused to block new queue workers, drops
     * queued gifts, and interrupts running tasks with shutdownNow. The executor is nulled so a
     * later start builds a new pool. The slot views are touched only if initView has run.
     */
    public void release() {
        if (rootView != null) {
            giftView1.unregister();
            giftView2.unregister();
        }
        EventBus.getDefault().unregister(this);
        paused = true;
        if (giftQueues != null) {
            giftQueues.clear();
        }
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        if (rootView != null) {
            giftView1.release();
            giftView2.release();
        }
    }

    private void showOrQueue(SGGInfo sggInfo) {
        dispatch(sggInfo, null);
    }

    private void dispatch(final SGGInfo sggInfo, final ConcurrentLinkedQueue existQueue) {
        display(sggInfo, existQueue, false);
    }

    /**
     * Tries the slots in this order: slot 1 free, same gift as slot 1, slot 2 free, same gift as
     * slot 2. A free slot starts or stops its flash and posts a slide-in, and a matching slot
     * posts an in-place update. The time is stamped again on every call.
     */
    final synchronized void display(SGGInfo sggInfo, final ConcurrentLinkedQueue existQueue, boolean isExist) {
        boolean needQueue;
        sggInfo.setTime(DateUtil.getCurrentMS());
        if (isPrimaryFree()) {
            currentGift = sggInfo;
            if (currentGift.isflash()) {
                giftView1.playFlash(currentGift.getGiftid(), currentGift.getFlashscale());
            } else {
                giftView1.releaseFlash();
            }
            EventBus.getDefault().post(new ShowGiftData(currentGift, giftView1, true));
            // When the gift came from a queue, the head is removed only after the gift has been
            // placed, so a retried gift stays at the head while both slots are busy.
            if (isExist && existQueue != null) {
                existQueue.poll();
            }
        } else if (matchesPrimary(sggInfo)) {
            currentGift = sggInfo;
            EventBus.getDefault().post(new ShowGiftData(currentGift, giftView1, false));
            if (isExist && existQueue != null) {
                existQueue.poll();
            }
        } else if (isSecondaryFree()) {
            secondGift = sggInfo;
            if (secondGift.isflash()) {
                giftView2.playFlash(secondGift.getGiftid(), secondGift.getFlashscale());
            } else {
                giftView2.releaseFlash();
            }
            EventBus.getDefault().post(new ShowGiftData(secondGift, giftView2, true));
            if (isExist && existQueue != null) {
                existQueue.poll();
            }
        } else if (matchesSecondary(sggInfo)) {
            secondGift = sggInfo;
            EventBus.getDefault().post(new ShowGiftData(secondGift, giftView2, false));
            if (isExist && existQueue != null) {
                existQueue.poll();
            }
        } else {
            // A new gift with no free slot joins the queue whose head is the same gift, or else
            // starts a new queue at the end. Example: both slots show other gifts and gift A from
            // user 1 to user 2 arrives twice; the first creates queue [A], and the second joins it
            // as [A, A].
            if (existQueue == null) {
                needQueue = true;
                for (ConcurrentLinkedQueue<SGGInfo> queue : giftQueues) {
                    if (queue == null) {
                        continue;
                    }
                    if (queue.size() <= 0) {
                        continue;
                    }
                    SGGInfo head = queue.peek();
                    if (head == null) {
                        continue;
                    }
                    if (isSameGift(head, sggInfo)) {
                        needQueue = false;
                        queue.add(sggInfo);
                        break;
                    }
                }
                if (needQueue) {
                    ConcurrentLinkedQueue<SGGInfo> queue = new ConcurrentLinkedQueue<>();
                    queue.add(sggInfo);
                    giftQueues.add(queue);
                }
            } else {
                // With an existing queue and isExist false, the gift is appended. With isExist
                // true it is already in that queue, so nothing changes.
                if (!isExist) {
                    existQueue.add(sggInfo);
                }
            }
        }
    }

    /**
     * Set by release and cleared by resume; startQueueWorker submits nothing while it is true.
     */
    boolean paused = false;

    /**
     * Entry point for new gifts. Gifts for which isShaiZiGift is true are dropped. Before the view
     * tree exists, the gift is re-posted to the message queue through DelayedShowTask. After that
     * it is appended to pendingGifts, and a worker is submitted only when the list goes from empty
     * to one item.
     */
    public void addGift(SGGInfo sggInfo) {
        if (sggInfo.isShaiZiGift()) {
            return;
        }

        if (rootView == null) {
            post(new DelayedShowTask(this, sggInfo));
            return;
        }
        if (giftQueues == null) {
            giftQueues = new ArrayList<>();
        }
        if (pendingGifts == null) {
            pendingGifts = new ArrayList<>();
        }
        pendingGifts.add(sggInfo);
        if (pendingGifts.size() == 1) {
            startQueueWorker();
        }
    }

    public ShowingGiftRL(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs, 0, 0);
        if (deferInit) {
            return;
        }
        initView();
    }

    public ShowingGiftRL(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(context, attrs, defStyleAttr, 0);
        if (deferInit) {
            return;
        }
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShowingGiftRL(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttrs(context, attrs, defStyleAttr, defStyleRes);
        if (deferInit) {
            return;
        }
        initView();
    }

    /**
     * Registers this layout with EventBus, which onCallHideGift and onShowGift depend on, and
     * registers the slot views if they exist. It also clears paused, so queue workers can start
     * again after release.
     */
    public void resume() {
        started = true;
        if (rootView != null) {
            giftView1.register();
            giftView2.register();
        }
        EventBus.getDefault().register(this);
        paused = false;
    }

    /**
     * Set by startLuxLoader; while it is true, no further LuxDownloadTask is submitted.
     */
    boolean lazyLoading = false;

    /**
     * Gift ids that downloadLux is handling at the moment; a call for the same id waits until it
     * is removed.
     */
    private ArrayList<String> loadingGiftIds;

    /**
     * Gift catalogue from GiftCache, loaded on the first downloadLux call and reused afterwards.
     */
    private ArrayList<Gift> giftList;

    /**
     * Returns at once for lux gifts. For any other gift it waits in one-second sleeps until no
     * other call holds its id, then holds the id while it finds the gift in the catalogue and
     * reads its uptime and whether newpwd is "1". After the id is added, it is removed on every
     * exit: not found, a logged error, or the normal end. An interrupt during the wait restores
     * the flag and returns before the id is added.
     */
    final void downloadLux(SGGInfo sggInfo) {
        if (sggInfo.isLuxGift()) {
            return;
        }
        boolean needLoadBigConfig = false;
        String giftid = sggInfo.getGiftid();
        if (loadingGiftIds == null) {
            loadingGiftIds = new ArrayList<>();
        }
        // wait while another call is handling the same gift
        while (loadingGiftIds.size() > 0) {
            if (loadingGiftIds.contains(giftid)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            } else {
                break;
            }
        }
        loadingGiftIds.add(giftid);
        try {
            if (giftList == null) {
                giftList = GiftCache.getGiftCache(App.getApp());
            }
            boolean find = false;
            String uptime = "";
            for (Gift gift : giftList) {
                try {
                    if (giftid.equals(gift.id)) {
                        uptime = gift.uptime;
                        needLoadBigConfig = "1".equals(gift.newpwd);
                        find = true;
                        gift.getFileName();
                        break;
                    }
                } catch (Exception e) {

                }
            }
            if (!find) {
                loadingGiftIds.remove(giftid);
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "downLoadLux: ", e);
        }
        loadingGiftIds.remove(giftid);
    }

    private boolean isSameGift(SGGInfo sggInfo, SGGInfo old) {
        // Identity means the same giftid, fromid and toid. old must be non-null; display checks
        // that the slot is occupied before comparing, under the lock that onCallHideGift takes.
        return old.getGiftid().equals(sggInfo.getGiftid()) && old.getFromid().equals(sggInfo.getFromid()) && old.getToid().equals(sggInfo.getToid());
    }

}
