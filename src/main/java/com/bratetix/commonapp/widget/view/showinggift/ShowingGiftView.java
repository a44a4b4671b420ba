/*
 * Draws one gift banner. It shows the sender's avatar and name, the recipient text, a count with a
 * bounce animation, an optional reward multiple, and either a static image or a FlashView
 * animation. slideIn binds a gift and slides the view in from the left, and setSgginfo updates it
 * in place. A HideGiftData event with this view's id triggers slideOut, whose animation end hides
 * the view and posts GiftHideData. Reward bitmaps come from the shared BitmapLoader, and every
 * registered view counts their users through RewardBmUsingData events, so release recycles them
 * only when no other view still uses them. Background work runs on a cached thread pool created on
 * first use.
 */
package com.bratetix.commonapp.widget.view.showinggift;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.live.entity.SGGInfo;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.flashsupport.FlashView;
import lib.shapeview.magictextview.MagicTextView;
import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowingGiftView extends LinearLayout implements Animator.AnimatorListener {

    private TextView nameText, contentText;
    private ImageView giftImage;
    private FlashView flashView;
    private AvatarView avatarView;
    private RelativeLayout rewardLayout;
    private MagicTextView countText;
    private ImageView multipleImage, unitsImage, tensImage, hundredsImage, thousandsImage, tenThousandsImage, hundredThousandsImage, millionsImage, rewardImage;
    private TextView rewardText;
    private ImageView[] digitImages;
    private int usernameColor;
    private SpannableString giftText;
    private MediaPlayer mediaPlayer;
    /**
     * Duration in milliseconds of both the slide-in and the slide-out.
     */
    private int animDuration = 200;
    /**
     * Refreshed by startBitmapLoad on each bind; isTimedOut measures from it.
     */
    private long lastShowTime;
    /**
     * Time of the last gift that carried a reward. setSgginfo keeps the reward views for 2000 ms
     * after it, and slideOut resets it to 0.
     */
    private long lastRewardTime;
    /**
     * True once the image-or-flash choice is made for the current gift. slideIn and slideOut clear
     * it so the next gift chooses again, while in-place updates keep the loaded image.
     */
    private boolean infoBound = false;
    /**
     * Direction of the running slide. The animator callbacks use it to show the view when a
     * slide-in starts, and to hide and report it when a slide-out ends.
     */
    private boolean showing = true;
    /**
     * Reused for every hide report; its viewId is overwritten with this view's id before each
     * post.
     */
    private GiftHideData hideEvent = new GiftHideData();
    HideGiftData hideGiftData = new HideGiftData();

    /**
     * Every constructor builds the child views at once through initViews.
     */
    public ShowingGiftView(Context context) {
        super(context);
        initViews();
    }

    /**
     * True when more than 3000 ms have passed since the last bind; for example, a gift bound at
     * 10000 ms is not timed out at 13000 but is at 13001.
     */
    final boolean isTimedOut() {
        return DateUtil.getCurrentMS() - lastShowTime > 3 * 1000;
    }

    private void playLuckySound() {
        // A player that is still playing is stopped and released, and the recursive call builds a
        // fresh one, so a new reward sound cuts off the old one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playLuckySound();
        }
        try {
            mediaPlayer.reset();
            AssetManager assetMg = getContext().getAssets();
            AssetFileDescriptor fileDescriptor = assetMg.openFd("music/lucky_niubi.mp3");
            // The asset descriptor is closed in finally whether or not setDataSource succeeds. Any
            // IOException leaves this reward silent.
            try {
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                        fileDescriptor.getLength());
            } finally {
                fileDescriptor.close();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.start();
        } catch (IOException e) {

        }
    }

    Bitmap rewardBitmap;

    private ExecutorService executor;
    private AnimatorSet scaleAnimator;

    /**
     * Clears rewardImage first so it never draws a recycled bitmap. Then it recycles each of the
     * 14 reward frames that getCachedBitmap returns, skips nulls and already recycled frames, and
     * leaves rewardBitmap null.
     */
    private void recycleRewardBitmaps() {
        rewardImage.setImageBitmap(null);
        for (int i = 0; i < 14; i++) {
            if (i == 0) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward0);
            } else if (i == 1) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward1);
            } else if (i == 2) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward2);
            } else if (i == 3) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward3);
            } else if (i == 4) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward4);
            } else if (i == 5) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward5);
            } else if (i == 6) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward6);
            } else if (i == 7) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward7);
            } else if (i == 8) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward8);
            } else if (i == 9) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward9);
            } else if (i == 10) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward10);
            } else if (i == 11) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward11);
            } else if (i == 12) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward12);
            } else if (i == 13) {
                rewardBitmap = BitmapLoader.getInstance().getCachedBitmap(R.drawable.reward13);
            }
            if (rewardBitmap != null) {
                if (!rewardBitmap.isRecycled()) {
                    rewardBitmap.recycle();
                }
                rewardBitmap = null;
            }
        }
    }

    long delay = 100;
    boolean rewardActive = false;

    boolean rewardPending = false;


    /**
     * Does nothing while rewardActive is set. Otherwise it posts RewardBmUsingData(true), which
     * every registered view counts in rewardCount, this one included, and submits RewardUseTask.
     * endRewardUse posts the matching false once.
     */
    private void beginRewardUse() {
        if (rewardActive) {
            return;
        }
        rewardActive = true;
        rewardPending = true;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        EventBus.getDefault().post(new RewardBmUsingData(true));
        executor.submit(new RewardUseTask(this));
    }

    BitmapData bitmapEvent = new BitmapData();
    boolean loadingBitmap = false;

    /**
     * lastShowTime is refreshed even when a load is already running, so repeated binds push the
     * timeout back. Only one BitmapLoadTask is submitted until loadingBitmap is cleared.
     */
    private void startBitmapLoad() {
        lastShowTime = DateUtil.getCurrentMS();
        if (loadingBitmap) {
            return;
        }
        loadingBitmap = true;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new BitmapLoadTask(this));
    }

    /**
     * Posts the decrement only when a begin is outstanding, which keeps rewardCount balanced
     * across views. rewardPending is cleared either way.
     */
    private void endRewardUse() {
        rewardPending = false;
        if (!rewardActive) {
            return;
        }
        rewardActive = false;
        EventBus.getDefault().post(new RewardBmUsingData(false));
    }

    /**
     * Errors from stop or release are ignored. The player is dropped regardless, so playLuckySound
     * builds a new one next time.
     */
    private void stopSound() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {

            }
            mediaPlayer = null;
        }
    }

    /**
     * At the end of a slide-out, the view hides and posts GiftHideData with its id, which
     * ShowingGiftRL.onCallHideGift uses to free the slot. The end of a slide-in does nothing here.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        if (!showing) {
            setVisibility(View.INVISIBLE);
            hideEvent.viewId = getId();
            EventBus.getDefault().post(hideEvent);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The view becomes visible when the slide-in starts, after slideIn has already moved it
        // off-screen.
        if (showing) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    /**
     * Runs on the main thread and shows rewardBitmap only when it is set and not recycled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBitMapLoad(BitmapData event) {
        if (rewardBitmap != null && !rewardBitmap.isRecycled()) {
            rewardImage.setImageBitmap(rewardBitmap);
            Log.d("ShowingGiftView", "setImageBitmap: ");
        }
    }

    /**
     * Every registered view receives this event, so the id check limits the slide-out to the view
     * it names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallHideGift(HideGiftData event) {
        if (event.viewId == getId()) {
            slideOut();
        }
    }

    private int rewardCount = 0;

    /**
     * Counts reward bitmap users across all registered views on a background thread. The counter
     * never goes below zero.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRewardBMUsing(RewardBmUsingData event) {
        if (event.add) {
            rewardCount++;
        } else {
            if (rewardCount > 0) {
                rewardCount--;
            }
        }
    }

    /**
     * Binds a gift as a new one from slideIn or as an update from onShowGift. A null gift only
     * hides the view.
     */
    public void setSgginfo(SGGInfo sggInfo) {
        if (sggInfo == null) {
            setVisibility(View.INVISIBLE);
            return;
        }

        if (!infoBound) {
            boolean flash = sggInfo.isflash();
            infoBound = true;
            if (!flash) {
                giftImage.setVisibility(View.VISIBLE);
                flashView.setVisibility(View.GONE);
                ImageLoader.loadImage(getContext(), giftImage, ApiUrls.giftUrl(sggInfo.getGiftimg()));
            } else {
                giftImage.setVisibility(View.GONE);
                flashView.setVisibility(View.VISIBLE);
            }
        }
        if (sggInfo.isHideUser()) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setAvatarUrl(ApiUrls.avatarUrl(sggInfo.getFromid(), sggInfo.getUpdate_avatar_time()));
            avatarView.setGuiZuLevel("0");
            avatarView.setAvatarExtras("0", "0");
            avatarView.setVisibility(View.VISIBLE);
        }
        long count;
        // The count comes from attach when it is set, and from giftcount otherwise. A value that
        // fails to parse counts as 0, and 0 is shown as 1. Example: an empty attach with giftcount
        // "abc" shows 1.
        if (TextUtils.isEmpty(sggInfo.getAttach())) {
            try {
                count = Long.valueOf(sggInfo.getGiftcount());
            } catch (Exception e) {
                count = 0;
            }
        } else {
            try {
                count = Long.valueOf(sggInfo.getAttach());
            } catch (Exception e) {
                count = 0;
            }
        }
        if (count == 0) {
            count = 1;
        }
        countText.setText(String.valueOf(count));
        String reward = sggInfo.getReward_multiple();
        // An empty reward or "0" means this gift carries no multiple.
        if (!TextUtils.isEmpty(reward) && !"0".equals(reward)) {
            lastRewardTime = sggInfo.getTime();
            // Multiples under 300 are shown as text. From 300 up, the digit images and sound are
            // used; for example "1500" gives hiddenCount 3, which hides the first three slots and
            // maps slots 3–6 to chars 0–3.
            if (Long.parseLong(reward) < 300) {
                endRewardUse();
                rewardText.setVisibility(View.VISIBLE);
                rewardLayout.setVisibility(View.INVISIBLE);
                rewardText.setText("中" + reward + "倍大奖");
            } else {
                playLuckySound();
                rewardText.setVisibility(View.INVISIBLE);
                rewardLayout.setVisibility(View.VISIBLE);
                // 数字的位数
                int digitCount = reward.length();
                int hiddenCount = 7 - digitCount;
                // hiddenCount is negative for more than seven digits, and then all seven slots
                // show 9, so "12345678" displays as 9999999.
                if (hiddenCount >= 0) {
                    for (int i = 0; i < hiddenCount; i++) {
                        digitImages[i].setVisibility(View.GONE);
                    }
                    for (int i = hiddenCount; i < 7; i++) {
                        digitImages[i].setVisibility(View.VISIBLE);
                        // The two steps give i - hiddenCount, the character offset into reward for
                        // slot i.
                        int index = i - 7;
                        index = index + digitCount;
                        setDigit(digitImages[i], Integer.parseInt("" + reward.charAt(index)));
                    }
                } else {
                    for (int i = 0; i < 7; i++) {
                        digitImages[i].setVisibility(VISIBLE);
                        digitImages[i].setImageResource(R.drawable.number9);
                    }
                }
                beginRewardUse();
            }
        } else {
            // A gift without a reward keeps the reward views up for 2000 ms after the last reward
            // gift. Example: a reward at 5000 ms stays visible for an update at 6500 and is hidden
            // by one at 7100.
            if (sggInfo.getTime() - lastRewardTime > 2000) {
                endRewardUse();
                rewardLayout.setVisibility(View.INVISIBLE);
                rewardText.setVisibility(View.INVISIBLE);
            }
        }
        giftText = new SpannableString("送了" + sggInfo.getToname());
        // The span colors only the recipient name, starting just after the two-character prefix.
        giftText.setSpan(new ForegroundColorSpan(usernameColor), 2, 2 + sggInfo.getToname().length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        contentText.setText(giftText);
        if (sggInfo.isHideUser()) {
            nameText.setText("神秘人");
        } else {
            nameText.setText(sggInfo.getFromname());
        }
        // The count's bounce is built once, and cancel followed by start replays it from the
        // beginning on every bind.
        if (scaleAnimator == null) {
            scaleAnimator = new AnimatorSet();
            ObjectAnimator countScaleAnimaX = ObjectAnimator.ofFloat(countText, "scaleX", 1.0f, 0.5f,
                    1.4f, 1.0f).setDuration(250);
            ObjectAnimator countScaleAnimaY = ObjectAnimator.ofFloat(countText, "scaleY", 1.0f, 0.5f,
                    1.4f, 1.0f).setDuration(250);
            scaleAnimator.playTogether(countScaleAnimaX, countScaleAnimaY);
        }
        scaleAnimator.cancel();

        setVisibility(View.VISIBLE);
        scaleAnimator.start();
        startBitmapLoad();
    }

    private void initViews() {
        // Inflated with no parent, so the layout root's own params are dropped and replaced here
        // with MATCH_PARENT in both directions.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_room_showinggift_view,
                null);
        LayoutParams mParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, mParams);
        nameText = (TextView) findViewById(R.id.tv_name);
        contentText = (TextView) findViewById(R.id.tv_content);
        giftImage = (ImageView) findViewById(R.id.iv_showing_gift);
        flashView = (FlashView) findViewById(R.id.iv_showing_flash);
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        countText = (MagicTextView) findViewById(R.id.tv_count);
        rewardLayout = (RelativeLayout) findViewById(R.id.rewardRL);
        multipleImage = (ImageView) findViewById(R.id.iv_bei);
        unitsImage = (ImageView) findViewById(R.id.iv_ge);
        tensImage = (ImageView) findViewById(R.id.iv_shi);
        hundredsImage = (ImageView) findViewById(R.id.iv_bai);
        thousandsImage = (ImageView) findViewById(R.id.iv_qian);
        tenThousandsImage = (ImageView) findViewById(R.id.iv_wan);
        hundredThousandsImage = (ImageView) findViewById(R.id.iv_shiwan);
        millionsImage = (ImageView) findViewById(R.id.iv_baiwan);
        rewardImage = (ImageView) findViewById(R.id.iv_reward);
        rewardText = (TextView) findViewById(R.id.tv_reward);
        // The array runs from the millions slot to the units slot, so index 0 holds the most
        // significant of the seven digits.
        digitImages = new ImageView[]{millionsImage, hundredThousandsImage, tenThousandsImage,
                thousandsImage, hundredsImage, tensImage, unitsImage};
        usernameColor = getContext().getResources().getColor(R.color.room_showing_gift_username);
        multipleImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.bei));
    }

    /**
     * Each register must be paired with one unregister, because EventBus rejects registering the
     * same subscriber twice.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    /**
     * Stops the flash, clears its bitmap and stops any sound. playFlash calls this before loading
     * a new animation.
     */
    public void releaseFlash() {
        flashView.stop();
        flashView.clearBitmap();
        stopSound();
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets lastRewardTime and infoBound so the next gift starts fresh, and ends this view's
     * reward use. It then slides the view left by its full width, and onAnimationEnd reports the
     * hide because showing is now false.
     */
    public void slideOut() {
        lastRewardTime = 0;
        infoBound = false;
        flashView.stop();
        showing = false;
        endRewardUse();
        animate().translationX(-getWidth()).setListener(this).setDuration(animDuration).start();
    }

    /**
     * bitmapEvent is filled before setSgginfo starts the bitmap load. The view is placed one width
     * to the left and animated back to 0, and showing is set so onAnimationStart makes it visible.
     */
    public void slideIn(SGGInfo sggInfo) {
        infoBound = false;
        bitmapEvent.userid = sggInfo.getFromid();
        bitmapEvent.giftid = sggInfo.getGiftid();
        setSgginfo(sggInfo);
        setTranslationX(-getWidth());
        showing = true;
        animate().translationX(0).setListener(this).setDuration(animDuration).start();
    }

    /**
     * othersUsing subtracts this view's own active use from rewardCount before endRewardUse posts
     * its decrement. Example: a count of 2 with this view active gives 1, so the shared frames are
     * only detached; a count of 1 gives 0, so they are recycled. shutdownNow interrupts any
     * running bitmap or reward task.
     */
    public void release() {
        boolean othersUsing = rewardCount - (rewardActive ? 1 : 0) > 0;
        endRewardUse();
        rewardPending = false;
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        releaseFlash();
        if (!othersUsing) {
            recycleRewardBitmaps();
        } else {
            rewardImage.setImageBitmap(null);
        }
    }

    public ShowingGiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * The flash is loaded from roomDir + giftId and sized at the current view width divided by the
     * scale; for example, a 600 px width with scale 300 gives 2.0.
     */
    public void playFlash(String giftId, float matchedScale) {
        releaseFlash();
        flashView.reload(giftId, StoragePaths.roomDir + giftId, flashView.getWidth() / matchedScale);
        flashView.play(0);

    }

    /**
     * Values outside 0–9 leave the image as it was.
     */
    private void setDigit(ImageView digitImage, int digit) {
        switch (digit) {
            case 0:
                digitImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.number0));
                break;
            case 1:
                digitImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.number1));
                break;
            case 2:
                digitImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.number2));
                break;
            case 3:
                digitImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.number3));
                break;
            case 4:
                digitImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.number4));
                break;
            case 5:
                digitImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.number5));
                break;
            case 6:
                digitImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.number6));
                break;
            case 7:
                digitImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.number7));
                break;
            case 8:
                digitImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.number8));
                break;
            case 9:
                digitImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.number9));
                break;
        }
    }

    public ShowingGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @SuppressLint("NewApi")
    public ShowingGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
}
