/*
 * Lets the user pick one of twelve zodiac buttons and reports the choice to whoever listens on the
 * default EventBus. A tap on a sign button goes to selectStar, which marks that button as the only
 * selected one and records its starId and starName. Confirm posts a StarResultData with isChoosed
 * true and the recorded values, while back posts one with isChoosed false; both then close the
 * screen. At the same time, StarMatchBitmapTask decodes the background image on a worker thread
 * and posts a StarBitmapData, which onLoadBitmap shows on the main thread. onDestroy stops the
 * worker, recycles the bitmap and unregisters from the bus.
 */
package com.bratetix.commonapp.module.search.activity.star;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.search.activity.StarBitmapData;
import com.bratetix.commonapp.router.base.BaseActivity2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for all fourteen clickable views: back, confirm and the twelve sign
 * buttons. navigate, from BaseActivity2, is how other screens open it.
 */
public class StarMatchActivity extends BaseTitleActivity implements BaseActivity2 {
    private ImageView backButton;
    private ImageView backgroundView;      // whole background
    private TextView confirmButton;     // confirm button

    private TextView ariesButton;       // Aries button
    private TextView taurusButton;      // Taurus button
    private TextView geminiButton;      // Gemini button
    private TextView cancerButton;      // Cancer button
    private TextView leoButton;         // Leo button
    private TextView virgoButton;       // Virgo button
    private TextView libraButton;       // Libra button
    private TextView scorpioButton;     // Scorpio button
    private TextView sagittariusButton; // Sagittarius button
    private TextView capricornButton;   // Capricorn button
    private TextView aquariusButton;    // Aquarius button
    private TextView piscesButton;      // Pisces button

    /**
     * Holds the intent's STARID extra or the value set by selectStar, which is a decimal string
     * from "1" to "12".
     */
    private String starId;    // selected star id
    /**
     * Set only by selectStar and never read from the intent, so confirm can post a result only
     * after a valid index has gone through selectStar.
     */
    private String starName;  // selected star name
    /**
     * Created on the first loadStarBitmap call and shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Package-private so StarMatchBitmapTask can read and replace it from its worker thread. The
     * bitmap inside belongs to this activity, which recycles it in onDestroy.
     */
    StarBitmapData bitmapData;

    /**
     * Runs the decode off the main thread. Every call submits a new task, but a task reuses a
     * bitmap that is still usable, so repeated calls decode at most once while that bitmap lives.
     */
    private void loadStarBitmap() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new StarMatchBitmapTask(this));
    }

    /**
     * Each case selects exactly one button and clears the other eleven, so at most one sign shows
     * as selected. An index outside 1 to 12 matches no case and changes neither the buttons nor
     * the two fields.
     */
    private void selectStar(int starIndex) {
        switch (starIndex) {
            case 1:
                ariesButton.setSelected(true);
                taurusButton.setSelected(false);
                geminiButton.setSelected(false);
                cancerButton.setSelected(false);
                leoButton.setSelected(false);
                virgoButton.setSelected(false);
                libraButton.setSelected(false);
                scorpioButton.setSelected(false);
                sagittariusButton.setSelected(false);
                capricornButton.setSelected(false);
                aquariusButton.setSelected(false);
                piscesButton.setSelected(false);

                // For example, starIndex 1 selects only ariesButton and sets starId to "1". The id
                // is always the decimal form of the index.
                starId = "1";
                starName = "白羊座";
                break;
            case 2:
                ariesButton.setSelected(false);
                taurusButton.setSelected(true);
                geminiButton.setSelected(false);
                cancerButton.setSelected(false);
                leoButton.setSelected(false);
                virgoButton.setSelected(false);
                libraButton.setSelected(false);
                scorpioButton.setSelected(false);
                sagittariusButton.setSelected(false);
                capricornButton.setSelected(false);
                aquariusButton.setSelected(false);
                piscesButton.setSelected(false);

                starId = "2";
                starName = "金牛座";
                break;
            case 3:
                ariesButton.setSelected(false);
                taurusButton.setSelected(false);
                geminiButton.setSelected(true);
                cancerButton.setSelected(false);
                leoButton.setSelected(false);
                virgoButton.setSelected(false);
                libraButton.setSelected(false);
                scorpioButton.setSelected(false);
                sagittariusButton.setSelected(false);
                capricornButton.setSelected(false);
                aquariusButton.setSelected(false);
                piscesButton.setSelected(false);

                starId = "3";
                starName = "双子座";
                break;
            case 4:
                ariesButton.setSelected(false);
                taurusButton.setSelected(false);
                geminiButton.setSelected(false);
                cancerButton.setSelected(true);
                leoButton.setSelected(false);
                virgoButton.setSelected(false);
                libraButton.setSelected(false);
                scorpioButton.setSelected(false);
                sagittariusButton.setSelected(false);
                capricornButton.setSelected(false);
                aquariusButton.setSelected(false);
                piscesButton.setSelected(false);

                starId = "4";
                starName = "巨蟹座";
                break;
            case 5:
                ariesButton.setSelected(false);
                taurusButton.setSelected(false);
                geminiButton.setSelected(false);
                cancerButton.setSelected(false);
                leoButton.setSelected(true);
                virgoButton.setSelected(false);
                libraButton.setSelected(false);
                scorpioButton.setSelected(false);
                sagittariusButton.setSelected(false);
                capricornButton.setSelected(false);
                aquariusButton.setSelected(false);
                piscesButton.setSelected(false);

                starId = "5";
                starName = "狮子座";
                break;
            case 6:
                ariesButton.setSelected(false);
                taurusButton.setSelected(false);
                geminiButton.setSelected(false);
                cancerButton.setSelected(false);
                leoButton.setSelected(false);
                virgoButton.setSelected(true);
                libraButton.setSelected(false);
                scorpioButton.setSelected(false);
                sagittariusButton.setSelected(false);
                capricornButton.setSelected(false);
                aquariusButton.setSelected(false);
                piscesButton.setSelected(false);

                starId = "6";
                starName = "处女座";
                break;
            case 7:
                ariesButton.setSelected(false);
                taurusButton.setSelected(false);
                geminiButton.setSelected(false);
                cancerButton.setSelected(false);
                leoButton.setSelected(false);
                virgoButton.setSelected(false);
                libraButton.setSelected(true);
                scorpioButton.setSelected(false);
                sagittariusButton.setSelected(false);
                capricornButton.setSelected(false);
                aquariusButton.setSelected(false);
                piscesButton.setSelected(false);

                starId = "7";
                starName = "天秤座";
                break;
            case 8:
                ariesButton.setSelected(false);
                taurusButton.setSelected(false);
                geminiButton.setSelected(false);
                cancerButton.setSelected(false);
                leoButton.setSelected(false);
                virgoButton.setSelected(false);
                libraButton.setSelected(false);
                scorpioButton.setSelected(true);
                sagittariusButton.setSelected(false);
                capricornButton.setSelected(false);
                aquariusButton.setSelected(false);
                piscesButton.setSelected(false);

                starId = "8";
                starName = "天蝎座";
                break;
            case 9:
                ariesButton.setSelected(false);
                taurusButton.setSelected(false);
                geminiButton.setSelected(false);
                cancerButton.setSelected(false);
                leoButton.setSelected(false);
                virgoButton.setSelected(false);
                libraButton.setSelected(false);
                scorpioButton.setSelected(false);
                sagittariusButton.setSelected(true);
                capricornButton.setSelected(false);
                aquariusButton.setSelected(false);
                piscesButton.setSelected(false);

                starId = "9";
                starName = "射手座";
                break;
            case 10:
                ariesButton.setSelected(false);
                taurusButton.setSelected(false);
                geminiButton.setSelected(false);
                cancerButton.setSelected(false);
                leoButton.setSelected(false);
                virgoButton.setSelected(false);
                libraButton.setSelected(false);
                scorpioButton.setSelected(false);
                sagittariusButton.setSelected(false);
                capricornButton.setSelected(true);
                aquariusButton.setSelected(false);
                piscesButton.setSelected(false);

                starId = "10";
                starName = "摩羯座";
                break;
            case 11:
                ariesButton.setSelected(false);
                taurusButton.setSelected(false);
                geminiButton.setSelected(false);
                cancerButton.setSelected(false);
                leoButton.setSelected(false);
                virgoButton.setSelected(false);
                libraButton.setSelected(false);
                scorpioButton.setSelected(false);
                sagittariusButton.setSelected(false);
                capricornButton.setSelected(false);
                aquariusButton.setSelected(true);
                piscesButton.setSelected(false);

                starId = "11";
                starName = "水瓶座";
                break;
            case 12:
                ariesButton.setSelected(false);
                taurusButton.setSelected(false);
                geminiButton.setSelected(false);
                cancerButton.setSelected(false);
                leoButton.setSelected(false);
                virgoButton.setSelected(false);
                libraButton.setSelected(false);
                scorpioButton.setSelected(false);
                sagittariusButton.setSelected(false);
                capricornButton.setSelected(false);
                aquariusButton.setSelected(false);
                piscesButton.setSelected(true);

                starId = "12";
                starName = "双鱼座";
                break;
        }
    }

    @Override
    protected void readIntent(Intent intent) {
        // Only the id comes from the intent. initData later turns it into a selection, which also
        // fills in starName.
        starId = intent.getStringExtra("STARID");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);

        ariesButton = (TextView) findViewById(R.id.star_btn_aries);
        taurusButton = (TextView) findViewById(R.id.star_btn_taurus);
        geminiButton = (TextView) findViewById(R.id.star_btn_gemini);
        cancerButton = (TextView) findViewById(R.id.star_btn_cancer);
        leoButton = (TextView) findViewById(R.id.star_btn_leo);
        virgoButton = (TextView) findViewById(R.id.star_btn_virgo);
        libraButton = (TextView) findViewById(R.id.star_btn_libra);
        scorpioButton = (TextView) findViewById(R.id.star_btn_scorpio);
        sagittariusButton = (TextView) findViewById(R.id.star_btn_sagittaus);
        capricornButton = (TextView) findViewById(R.id.star_btn_capricorn);
        aquariusButton = (TextView) findViewById(R.id.star_btn_aquarius);
        piscesButton = (TextView) findViewById(R.id.star_btn_pisces);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_starmatch);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // The base class sets up its own listeners first, and then this activity adds its fourteen
        // views.
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        ariesButton.setOnClickListener(this);
        taurusButton.setOnClickListener(this);
        geminiButton.setOnClickListener(this);
        cancerButton.setOnClickListener(this);
        leoButton.setOnClickListener(this);
        virgoButton.setOnClickListener(this);
        libraButton.setOnClickListener(this);
        scorpioButton.setOnClickListener(this);
        sagittariusButton.setOnClickListener(this);
        capricornButton.setOnClickListener(this);
        aquariusButton.setOnClickListener(this);
        piscesButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The view ids map to indices 1 to 12 in the same order as the cases in selectStar.
            case R.id.star_btn_aries:        // select Aries
                selectStar(1);
                break;
            case R.id.star_btn_taurus:       // select Taurus
                selectStar(2);
                break;
            case R.id.star_btn_gemini:       // select Gemini
                selectStar(3);
                break;
            case R.id.star_btn_cancer:       // select Cancer
                selectStar(4);
                break;
            case R.id.star_btn_leo:          // select Leo
                selectStar(5);
                break;
            case R.id.star_btn_virgo:        // select Virgo
                selectStar(6);
                break;
            case R.id.star_btn_libra:        // select Libra
                selectStar(7);
                break;
            case R.id.star_btn_scorpio:      // select Scorpio
                selectStar(8);
                break;
            case R.id.star_btn_sagittaus:    // select Sagittarius
                selectStar(9);
                break;
            case R.id.star_btn_capricorn:    // select Capricorn
                selectStar(10);
                break;
            case R.id.star_btn_aquarius:     // select Aquarius
                selectStar(11);
                break;
            case R.id.star_btn_pisces:       // select Pisces
                selectStar(12);
                break;
            case R.id.tv_confirm:       // confirm button
                // Posts only when both values are non-empty. Confirming with no valid selection
                // closes the screen without posting anything, whereas back always posts a result.
                if (!StringUtil.isEmptyOrNull(starId) && !StringUtil.isEmptyOrNull(starName)) {
                    StarResultData data = new StarResultData();
                    data.isChoosed = true;
                    data.starId = starId;
                    data.starName = starName;
                    EventBus.getDefault().post(data);
                }
                finish();
                break;
            case R.id.iv_back:          // back button
                // isChoosed false tells subscribers that no sign was picked. starId and starName
                // are left unset on this object.
                StarResultData data = new StarResultData();
                data.isChoosed = false;
                EventBus.getDefault().post(data);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscriber in place before any setup the base
        // class runs. EventBus drops non-sticky events that have no registered subscriber, so a
        // StarBitmapData posted before registration would be lost.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // shutdown stops new tasks, and shutdownNow also interrupts a decode that is still
        // running.
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }

        // The bitmap is recycled only if it is still live, because Bitmap.recycle on one that is
        // already recycled has no use. Clearing the field then drops the holder.
        if (bitmapData != null) {
            Bitmap bitmap = bitmapData.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmapData = null;
        }
        // Unregistering here stops the bus from delivering a late StarBitmapData to a view that
        // has been destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread even though the task posts it from a
     * pool thread, which makes setImageBitmap legal here. Any StarBitmapData posted on the default
     * bus reaches this method, not only the one from this activity's task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(StarBitmapData data) {
        if (data == null) {
            return;
        }
        Bitmap bitmap = data.bitmap;
        // A recycled bitmap cannot be drawn, so it is skipped and the background stays unchanged.
        if (bitmap != null && !bitmap.isRecycled()) {
            backgroundView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The decode is started first so it overlaps with restoring the selection.
        loadStarBitmap();
        // starId comes from readIntent and must be a decimal string, because a non-numeric extra
        // makes parseInt throw. A number outside 1 to 12, such as "13", selects nothing and leaves
        // starName null, so confirm then posts nothing.
        if (!TextUtils.isEmpty(starId)) {
            this.selectStar(Integer.parseInt(starId));
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced with an empty one. Otherwise the caller's intent keeps its
        // extras, such as STARID, and only its target class is replaced.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, StarMatchActivity.class);
        activity.startActivity(intent);
    }
}
