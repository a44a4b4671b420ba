/*
 * Shows a registration-reward notice with a balance amount from the BALANCE extra, a label from
 * TxtCache and a background image decoded off the main thread. showContent finishes the screen
 * when no amount is given. Otherwise it submits a RegistBitmapLoadTask, whose posted BitmapData
 * arrives in onLoadBitmap on the main thread. onCreate registers with EventBus before the base
 * class runs, and onDestroy stops the executor, recycles the bitmap and unregisters.
 */
package com.bratetix.commonapp.widget.activity.tip.regist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册送余额提醒
 */
public class RegistGiveTipActivity extends BaseTransActivity {


    private ImageView bgImage;
    private String balanceText;

    private TextView balanceView;


    private ExecutorService executor;

    /**
     * Shared with RegistBitmapLoadTask, which creates it on its worker thread when it is null and
     * keeps its bitmap between runs.
     */
    BitmapData bitmapData;


    //回收背景图片
    private void releaseBitmap() {
        if (bitmapData != null) {
            Bitmap bitmap = bitmapData.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmapData = null;
        }
    }

    private void loadBitmapAsync() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new RegistBitmapLoadTask(this));
    }

    private RelativeLayout closeLayout;
    private TextView balanceNameView;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        balanceText=intent.getStringExtra("BALANCE");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        closeLayout = (RelativeLayout) findViewById(R.id.closeRL);
        balanceNameView = (TextView) findViewById(R.id.tv_balancename);
        balanceView = (TextView) findViewById(R.id.tv_balance);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TxtCache cache = TxtCache.getCache(getApplication());
        // The label beside the amount comes from the application-wide TxtCache rather than from
        // the intent.
        balanceNameView.setText(cache.balance_name);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_give);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        closeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.closeRL:
                finish();
                break;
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
            // shutdown stops new tasks from being accepted, and shutdownNow then tries to
            // interrupt a decode that is still running, so no further load starts after the screen
            // goes away.
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        releaseBitmap();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData data) {
        // Null events and null or recycled bitmaps are skipped, so setImageBitmap is never handed
        // a recycled bitmap.
        if (data == null) {
            return;
        }
        Bitmap bitmap = data.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            bgImage.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void showContent(Bundle savedInstanceState) {
        // Without an amount there is nothing to show, so the screen closes and no background
        // decode is started.
        if(StringUtil.isEmptyOrNull(balanceText)){
            finish();
            return;
        }
        loadBitmapAsync();
        balanceView.setText(balanceText);


    }
}
