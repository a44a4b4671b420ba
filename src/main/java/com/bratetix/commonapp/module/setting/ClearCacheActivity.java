/*
 * Shows the picture, temp and lux cache sizes and lets the user clear each one, after first
 * clearing the WebView cache on entry. Sizes are never returned by the helper calls: each refresh
 * or clear writes a placeholder string into the row's text view and asks the shared
 * CacheClearHelper to act, and the text is replaced only when a matching event reaches one of the
 * main-thread EventBus handlers. The activity must be registered with EventBus for those events to
 * land, and the helper is created on first use and released when the screen is destroyed.
 */
package com.bratetix.commonapp.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.setting.cachehelper.CacheClearHelper;
import com.bratetix.commonapp.module.setting.cachehelper.LuxCacheSizeData;
import com.bratetix.commonapp.module.setting.cachehelper.PicCacheSizeData;
import com.bratetix.commonapp.module.setting.cachehelper.TempCacheSizeData;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.tbs.TbsUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClearCacheActivity extends BaseTitleActivity implements BaseActivity2 {
    private ImageView backView;
    private LinearLayout picLayout;
    private TextView picSizeText;
    private LinearLayout tempLayout;
    private TextView tempSizeText;
    private LinearLayout luxLayout;
    private TextView luxSizeText;
    /**
     * Created lazily by whichever of the clear or refresh methods runs first, then shared by all
     * of them; onDestroy releases it only if it was ever created.
     */
    private CacheClearHelper cacheHelper;

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        // Runs on every data initialisation of this screen, regardless of which rows the user
        // later taps.
        TbsUtil.clearWebViewCache(getApplication());
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        picSizeText = (TextView) findViewById(R.id.tv_pic);
        picLayout = (LinearLayout) findViewById(R.id.picLL);
        tempSizeText = (TextView) findViewById(R.id.tv_temp);
        tempLayout = (LinearLayout) findViewById(R.id.tempLL);
        luxSizeText = (TextView) findViewById(R.id.tv_lux);
        luxLayout = (LinearLayout) findViewById(R.id.luxLL);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clear_cache);
    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);
        // The activity itself is the listener, so every tap ends up in onClick and is routed by
        // view id.
        backView.setOnClickListener(this);
        picLayout.setOnClickListener(this);
        tempLayout.setOnClickListener(this);
        luxLayout.setOnClickListener(this);
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        refreshCacheSizes();
    }

    /**
     * The three overloads differ only in parameter type; EventBus picks the handler by the posted
     * class, so a PicCacheSizeData updates only the picture row. ThreadMode.MAIN lets setText run
     * safely even if the event is posted from a worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheSize(PicCacheSizeData data) {
        picSizeText.setText(data.cacheSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheSize(LuxCacheSizeData data) {
        luxSizeText.setText(data.cacheSize);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCacheSize(TempCacheSizeData data) {
        tempSizeText.setText(data.cacheSize);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids other than these four do nothing beyond the base class handling.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.picLL:
                clearPicCache();
                break;
            case R.id.luxLL:
                clearLuxCache();
                break;
            case R.id.tempLL:
                clearTempCache();
                break;
        }
    }

    /**
     * Each clear method shows the "clearing" text first; the row keeps that text until a
     * LuxCacheSizeData event arrives, since only the subscriber writes this view afterwards.
     */
    private void clearLuxCache() {
        if (cacheHelper == null) {
            cacheHelper = new CacheClearHelper(getApplication());
        }
        luxSizeText.setText(getResources().getString(R.string.setting_clear_cache_ing));
        cacheHelper.clearLuxCache();
    }

    private void clearTempCache() {
        if (cacheHelper == null) {
            cacheHelper = new CacheClearHelper(getApplication());
        }
        tempSizeText.setText(getResources().getString(R.string.setting_clear_cache_ing));
        cacheHelper.clearTempCache();
    }

    private void clearPicCache() {
        if (cacheHelper == null) {
            cacheHelper = new CacheClearHelper(getApplication());
        }
        picSizeText.setText(getResources().getString(R.string.setting_clear_cache_ing));
        cacheHelper.clearPicCache();
    }

    /**
     * The placeholder is set before each query, not after, so a result delivered quickly cannot be
     * overwritten by the placeholder.
     */
    private void refreshCacheSizes() {
        if (cacheHelper == null) {
            cacheHelper = new CacheClearHelper(getApplication());
        }
        picSizeText.setText(getResources().getString(R.string.setting_cache_size_ing));
        cacheHelper.queryPicCacheSize();
        luxSizeText.setText(getResources().getString(R.string.setting_cache_size_ing));
        cacheHelper.queryLuxCacheSize();
        tempSizeText.setText(getResources().getString(R.string.setting_cache_size_ing));
        cacheHelper.queryTempCacheSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so the subscriber is already in place for any
        // query issued during the base creation steps; events posted before registration would be
        // missed.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops size events from touching views while the screen is being torn
        // down.
        EventBus.getDefault().unregister(this);
        if (cacheHelper != null) {
            cacheHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced with an empty one; a caller's intent keeps its extras and only
        // gets its target class set.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, ClearCacheActivity.class);
        activity.startActivity(intent);
    }
}
