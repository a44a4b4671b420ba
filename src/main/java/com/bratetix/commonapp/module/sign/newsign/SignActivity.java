/*
 * Shows a seven-day sign-in panel and runs one sign cycle. Sign info comes from the "SIGN" intent
 * extra or a network request, and days are drawn as done or pending. A tap counts the day locally
 * and asks the user to share, and the real sign request goes out only after a positive share
 * result. SignRequester's callbacks report back over EventBus, and the @Subscribe methods turn
 * those events into field updates and panel refreshes. BitmapLoader delivers the background the
 * same way from a private executor. Each decoded bitmap is cached in a field and recycled in
 * onDestroy.
 */
package com.bratetix.commonapp.module.sign.newsign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.pojo.sign.SignResponse;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.share.SignShareResult;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.BitmapUtil;
import lib.util.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignActivity extends BaseTransActivity implements BaseActivity2 {

    private ImageView backImage;
    private ImageView bgImage;
    private RelativeLayout bgLayout;
    /**
     * There are seven day slots, but only days 1 to 6 have a text field; the seventh shows an
     * image only.
     */
    private ImageView dayImage1, dayImage2, dayImage3, dayImage4, dayImage5, dayImage6, dayImage7;
    private TextView dayText1, dayText2, dayText3, dayText4, dayText5, dayText6;
    private TextView statusText;

    private TextView btnText;//底部按钮

    private Bitmap normalSignBitmap;//普通签到后Banner
    private Bitmap shengmiSignBitmap;//神秘第七天签到Banner
    private Bitmap okSignBitmap;//签到完成Banner

    private ImageView tipImage;
    private RelativeLayout tipLayout;
    private TextView tipText;

    /**
     * Created lazily by requestSignInfo or requestChatGroupSign and reused for both calls, so the
     * event objects it holds are reused too.
     */
    private SignRequester signRequester;
    /**
     * Null until sign info arrives, and performSign does nothing while it is null.
     */
    private SignResponse signResponse;

    /**
     * Reward values indexed by day number. refreshDays always reads index 6 and never index 0, so
     * the list needs at least seven entries.
     */
    private ArrayList<Integer> giveMoney;
    /**
     * Copied from leiji, then raised by one in performSign before the server confirms the sign.
     */
    private int accumulatedDays;//累计天数
    private boolean signedToday = false;//今天是否签到了

    /**
     * These states drive the bottom button: IDLE ignores taps, SIGNED opens the share chooser and
     * DONE closes the screen. performSign moves to SIGNED and showSignDone moves to DONE.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_SIGNED = 1;
    private final int STATE_DONE = 2;
    private int currentState = STATE_IDLE;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        bgLayout = (RelativeLayout) findViewById(R.id.signbgRL);

        dayImage1 = (ImageView) findViewById(R.id.iv_1);
        dayImage2 = (ImageView) findViewById(R.id.iv_2);
        dayImage3 = (ImageView) findViewById(R.id.iv_3);
        dayImage4 = (ImageView) findViewById(R.id.iv_4);
        dayImage5 = (ImageView) findViewById(R.id.iv_5);
        dayImage6 = (ImageView) findViewById(R.id.iv_6);
        dayImage7 = (ImageView) findViewById(R.id.iv_7);

        dayText1 = (TextView) findViewById(R.id.tv_1);
        dayText2 = (TextView) findViewById(R.id.tv_2);
        dayText3 = (TextView) findViewById(R.id.tv_3);
        dayText4 = (TextView) findViewById(R.id.tv_4);
        dayText5 = (TextView) findViewById(R.id.tv_5);
        dayText6 = (TextView) findViewById(R.id.tv_6);
        statusText = (TextView) findViewById(R.id.tv_status);

        tipImage = (ImageView) findViewById(R.id.iv_tip);
        tipLayout = (RelativeLayout) findViewById(R.id.tipRL);
        tipText = (TextView) findViewById(R.id.tv_tip);

        btnText = (TextView) findViewById(R.id.tv_btn);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ViewGroup.LayoutParams lp = bgLayout.getLayoutParams();

        // The panel takes the full screen width and a height 1.778 times that; for a 1080-pixel
        // width, (int)(1080 * 1.778) gives 1920.
        lp.width = (int) (DisplayUtil.getDisplayMetrics(this).widthPixels * 1f);
        lp.height = (int) (lp.width * 1.778f);

        bgLayout.setLayoutParams(lp);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        statusText.setOnClickListener(this);//立即签到
        backImage.setOnClickListener(this);
        btnText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_status) {
            performSign();//执行签到
        } else if (id == R.id.tv_btn) {
            // In IDLE, before any local sign, the button ignores taps.
            if (currentState == STATE_IDLE) return;
            else if (currentState == STATE_SIGNED) openShareChooser();
            else if (currentState == STATE_DONE) finish();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Fetches current sign info. The answer comes back as a CheckSignData event handled by
     * onSignCheckResult, and nothing arrives if the server code is not 200 or the call fails.
     */
    private void requestSignInfo() {
        if (signRequester == null) {
            signRequester = new SignRequester(getApplication());
        }
        signRequester.requestSignInfo();
    }

    /**
     * Copies the response into the fields that refreshDays and performSign read; signResponse must
     * be non-null here.
     */
    private void applySignResponse() {
        giveMoney = signResponse.give_money;
        accumulatedDays = signResponse.leiji;
        signedToday = signResponse.isSignToday();
    }

    /**
     * Day images are decoded on first use and kept for the life of the activity; the seventh slot
     * shares one image for both states.
     */
    private Bitmap shenmiBitmap;
    private Bitmap day1OnBitmap;
    private Bitmap day1NoBitmap;
    private Bitmap day2OnBitmap;
    private Bitmap day2NoBitmap;
    private Bitmap day3OnBitmap;
    private Bitmap day3NoBitmap;
    private Bitmap day4OnBitmap;
    private Bitmap day4NoBitmap;
    private Bitmap day5OnBitmap;
    private Bitmap day5NoBitmap;
    private Bitmap day6OnBitmap;
    private Bitmap day6NoBitmap;

    /**
     * Redraws the status text and all seven slots from signedToday, accumulatedDays and giveMoney.
     * Days 1 to accumulatedDays get the "on" image and days above it get the "no" image, so with
     * accumulatedDays = 3, slots 1 to 3 show "on" and slots 4 to 7 show "no". A count of 0 or less
     * marks all seven as pending, and loop passes for a count above 7 match no slot.
     */
    private void refreshDays() {

        if (signedToday) {
            statusText.setText(getResources().getString(R.string.sign_btnok_txt));
        } else {
            statusText.setText(getResources().getString(R.string.sign_btn_txt));
        }

        for (int i = 1; i <= accumulatedDays; i++) {
            if (i == 1) {
                if (day1OnBitmap == null) {
                    day1OnBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day1on);
                }
                dayImage1.setImageBitmap(day1OnBitmap);
                dayText1.setText(String.valueOf(giveMoney.get(i)));
            }

            if (i == 2) {
                if (day2OnBitmap == null) {
                    day2OnBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day2on);
                }
                dayImage2.setImageBitmap(day2OnBitmap);
                dayText2.setText(String.valueOf(giveMoney.get(i)));
            }
            if (i == 3) {
                if (day3OnBitmap == null) {
                    day3OnBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day3on);
                }
                dayImage3.setImageBitmap(day3OnBitmap);
                dayText3.setText(String.valueOf(giveMoney.get(i)));
            }
            if (i == 4) {
                if (day4OnBitmap == null) {
                    day4OnBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day4on);
                }
                dayImage4.setImageBitmap(day4OnBitmap);
                dayText4.setText(String.valueOf(giveMoney.get(i)));
            }
            if (i == 5) {
                if (day5OnBitmap == null) {
                    day5OnBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day5on);
                }
                dayImage5.setImageBitmap(day5OnBitmap);
                dayText5.setText(String.valueOf(giveMoney.get(i)));
            }
            if (i == 6) {
                if (day6OnBitmap == null) {
                    day6OnBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day6on);
                }
                dayImage6.setImageBitmap(day6OnBitmap);
                dayText6.setText(String.valueOf(giveMoney.get(i)));
            }
            // Day 7 has no text field, so only its image is set.
            if (i == 7) {
                if (shenmiBitmap == null) {
                    shenmiBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.shenmi);
                }
                dayImage7.setImageBitmap(shenmiBitmap);
            }
        }

        // Walks down from 7 to just above the count, so for a count between 0 and 7 the two loops
        // together set each slot exactly once.
        for (int i = 7; i > accumulatedDays; i--) {
            if (i == 1) {
                if (day1NoBitmap == null) {
                    day1NoBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day1no);
                }
                dayImage1.setImageBitmap(day1NoBitmap);
                dayText1.setText(String.valueOf(giveMoney.get(i)));
            }
            if (i == 2) {
                if (day2NoBitmap == null) {
                    day2NoBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day2no);
                }
                dayImage2.setImageBitmap(day2NoBitmap);
                dayText2.setText(String.valueOf(giveMoney.get(i)));
            }
            if (i == 3) {
                if (day3NoBitmap == null) {
                    day3NoBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day3no);
                }
                dayImage3.setImageBitmap(day3NoBitmap);
                dayText3.setText(String.valueOf(giveMoney.get(i)));
            }
            if (i == 4) {
                if (day4NoBitmap == null) {
                    day4NoBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day4no);
                }
                dayImage4.setImageBitmap(day4NoBitmap);
                dayText4.setText(String.valueOf(giveMoney.get(i)));
            }
            if (i == 5) {
                if (day5NoBitmap == null) {
                    day5NoBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day5no);
                }
                dayImage5.setImageBitmap(day5NoBitmap);
                dayText5.setText(String.valueOf(giveMoney.get(i)));
            }
            if (i == 6) {
                if (day6NoBitmap == null) {
                    day6NoBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.day6no);
                }
                dayImage6.setImageBitmap(day6NoBitmap);
                dayText6.setText(String.valueOf(giveMoney.get(i)));
            }
            if (i == 7) {
                if (shenmiBitmap == null) {
                    shenmiBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.shenmi);
                }
                dayImage7.setImageBitmap(shenmiBitmap);
            }
        }

    }

    /**
     * Sends the daily sign request unless today is already signed; the result returns as a
     * SignData event handled by onSign.
     */
    private void requestChatGroupSign() {
        if (signedToday) return;
        if (signRequester == null) {
            signRequester = new SignRequester(getApplication());
        }
        signRequester.requestSign(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Starts the background load first. It then either refreshes from a response already held
        // or fetches sign info from the server.
        loadBackground();
        if (signResponse == null) {
            requestSignInfo();
        } else {
            refreshDays();
        }
    }

    /**
     * Shared with BitmapLoader, which fills it from the executor thread; onDestroy recycles its
     * bitmap.
     */
    BitmapData bitmapData;
    /**
     * Created on the first loadBackground call and shut down in onDestroy.
     */
    private ExecutorService executor;

    private void loadBackground() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new BitmapLoader(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData bitmapData) {
        // Runs on the main thread for the event that BitmapLoader posts; a recycled bitmap is not
        // set on the view.
        if (bitmapData == null) return;
        if (bitmapData.bitmap != null && !bitmapData.bitmap.isRecycled()) {
            bgImage.setImageBitmap(bitmapData.bitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subscribing before super.onCreate means the activity already receives events during the
        // base class's creation steps. onDestroy unregisters it just before super.onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Reads an optional SignResponse passed under "SIGN". When it is present its fields are
        // applied at once, and the non-null signResponse makes afterOnCreate refresh instead of
        // fetching.
        signResponse = (SignResponse) intent.getSerializableExtra("SIGN");
        if (signResponse != null) {
            applySignResponse();
        }
    }

    //----------------------每日签到------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSign(SignData signData) {
        //返回签到结果
        if (signData != null) {
            // A null event, as sent by performSign, keeps the current signedToday and only
            // redraws. A SignData posted by SignRequestCallback always carries true.
            signedToday = signData.isSignToday;
        }
        refreshDays();
        // Only a confirmed sign reaches showSignDone, because performSign returns early when
        // signedToday is true and so calls onSign with it false.
        if (signedToday) {
            showSignDone();//显示签到完成
        }
    }

    /**
     * BACKGROUND mode keeps this off the main thread. A positive result sends the real sign
     * request, whose answer comes back through onSign.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSignShareResult(SignShareResult signShareResult) {
        //分享结果确认后签到
        if (signShareResult.result) {
            requestChatGroupSign();
        }
    }

    /*
    立即签到
     */
    private void performSign() {
        // Nothing to do when today is already signed or the sign info has not arrived yet.
        if (signedToday || signResponse == null) return;
        // Disabled before the count is raised, so a second tap cannot add another day.
        statusText.setEnabled(false);
        // Counts today locally before the server confirms. onSign(null) then redraws with the new
        // count while signedToday stays false.
        accumulatedDays++;
        onSign(null);

        // Reaching day 7 picks the other banner: with leiji 6 the count becomes 7, and the else
        // branch shows the jiangli text if it is not empty.
        if (accumulatedDays < 7) {
            if (normalSignBitmap == null) {
                normalSignBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.normalsign);
            }
            tipImage.setImageBitmap(normalSignBitmap);
            tipText.setVisibility(View.INVISIBLE);
        } else {
            if (shengmiSignBitmap == null) {
                shengmiSignBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.shengmisign);
            }
            tipImage.setImageBitmap(shengmiSignBitmap);
            // An empty jiangli leaves whatever text the view already holds.
            if (!TextUtils.isEmpty(signResponse.jiangli)) {
                tipText.setText(signResponse.jiangli);
            }
            tipText.setVisibility(View.VISIBLE);
        }

        btnText.setText(getResources().getString(R.string.Sign_tip_2));
        currentState = STATE_SIGNED;//Click Share Image
        tipLayout.setVisibility(View.VISIBLE);
    }


    //----------------------签到成功分享------------------------

    private void openShareChooser() {
        // The chooser is looked up by its router key and opened with the MODE extra set to 6.
        Intent intent = new Intent();
        intent.putExtra("MODE", 6);
        ActivityRouter.getActivity("SHARECHOOSEACTIVITY").startActivity(this, intent);
    }

    /*
    签到完成
     */
    private void showSignDone() {
        // Final state after a confirmed sign: the ok banner replaces the sign banner, any day-7
        // reward text is hidden, and the bottom button now closes the screen.
        if (okSignBitmap == null) {
            okSignBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.oksign);
        }
        tipImage.setImageBitmap(okSignBitmap);
        tipText.setVisibility(View.INVISIBLE);
        btnText.setText(getResources().getString(R.string.Sign_tip_3));
        currentState = STATE_DONE;
    }

    //----------------------检查签到，分享结果------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignCheckResult(CheckSignData checkSignData) {
        // Replaces any earlier response and applies it again, so a count raised by performSign is
        // overwritten by the server's leiji.
        signResponse = checkSignData.signResponse;
        applySignResponse();
        //初始化面板
        refreshDays();
    }

    @Override
    protected void onDestroy() {
        // Stops the pool so it accepts no further BitmapLoader tasks. Each cached bitmap is then
        // recycled and its field nulled, so later checks see null rather than a released bitmap.
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        // The background bitmap is recycled here as well, and the holder is dropped so a later
        // load would start from a fresh BitmapData.
        if (bitmapData != null) {
            if (bitmapData.bitmap != null && !bitmapData.bitmap.isRecycled()) {
                bitmapData.bitmap.recycle();
            }
            bitmapData = null;
        }

        //回收标签图片内存
        if (day1NoBitmap != null) {
            if (!day1NoBitmap.isRecycled()) {
                day1NoBitmap.recycle();
            }
            day1NoBitmap = null;
        }
        if (day1OnBitmap != null) {
            if (!day1OnBitmap.isRecycled()) {
                day1OnBitmap.recycle();
            }
            day1OnBitmap = null;
        }

        if (day2NoBitmap != null) {
            if (!day2NoBitmap.isRecycled()) {
                day2NoBitmap.recycle();
            }
            day2NoBitmap = null;
        }
        if (day2OnBitmap != null) {
            if (!day2OnBitmap.isRecycled()) {
                day2OnBitmap.recycle();
            }
            day2OnBitmap = null;
        }

        if (day3NoBitmap != null) {
            if (!day3NoBitmap.isRecycled()) {
                day3NoBitmap.recycle();
            }
            day3NoBitmap = null;
        }
        if (day3OnBitmap != null) {
            if (!day3OnBitmap.isRecycled()) {
                day3OnBitmap.recycle();
            }
            day3OnBitmap = null;
        }

        if (day4NoBitmap != null) {
            if (!day4NoBitmap.isRecycled()) {
                day4NoBitmap.recycle();
            }
            day4NoBitmap = null;
        }
        if (day4OnBitmap != null) {
            if (!day4OnBitmap.isRecycled()) {
                day4OnBitmap.recycle();
            }
            day4OnBitmap = null;
        }

        if (day5OnBitmap != null) {
            if (!day5OnBitmap.isRecycled()) {
                day5OnBitmap.recycle();
            }
            day5OnBitmap = null;
        }
        if (day5NoBitmap != null) {
            if (!day5NoBitmap.isRecycled()) {
                day5NoBitmap.recycle();
            }
            day5NoBitmap = null;
        }

        if (day6NoBitmap != null) {
            if (!day6NoBitmap.isRecycled()) {
                day6NoBitmap.recycle();
            }
            day6NoBitmap = null;
        }
        if (day6OnBitmap != null) {
            if (!day6OnBitmap.isRecycled()) {
                day6OnBitmap.recycle();
            }
            day6OnBitmap = null;
        }

        if (shenmiBitmap != null) {
            if (!shenmiBitmap.isRecycled()) {
                shenmiBitmap.recycle();
            }
            shenmiBitmap = null;
        }

        //回收签到图片
        if (shengmiSignBitmap != null) {
            if (!shengmiSignBitmap.isRecycled()) {
                shengmiSignBitmap.recycle();
            }
            shengmiSignBitmap = null;
        }
        if (normalSignBitmap != null) {
            if (!normalSignBitmap.isRecycled()) {
                normalSignBitmap.recycle();
            }
            normalSignBitmap = null;
        }
        if (okSignBitmap != null) {
            if (!okSignBitmap.isRecycled()) {
                okSignBitmap.recycle();
            }
            okSignBitmap = null;
        }

        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, SignActivity.class);
        activity.startActivity(intent);
    }
}
