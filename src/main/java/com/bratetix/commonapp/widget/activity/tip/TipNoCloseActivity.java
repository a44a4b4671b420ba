/*
 * Shows a tip the user cannot dismiss, either as plain text or, in image mode, as text with a
 * picture decoded in the background. setLayout chooses the layout from the mode that readIntent
 * read. showContent fills in the text and, when the layout has an image view, submits a
 * BitmapLoadTask. That task fills the shared bitmapData field and posts it on EventBus, which is
 * why the activity registers during creation and recycles the bitmap in onDestroy.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.module.user.UserOutData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 弹出后不能关闭的提示
 */
public class TipNoCloseActivity extends BaseTransActivity {


    public static final int MODE_TEXT = 0;//文字模式
    public static final int MODE_IMAGE = 1;//图文模式

    private TextView textView;
    private ImageView imageView;
    private String tipText;


    private ExecutorService executor;

    /**
     * Package-visible so that BitmapLoadTask can create and reuse it from its worker thread.
     * releaseBitmap recycles its bitmap and clears the field, so a later load builds a fresh
     * holder.
     */
    BitmapData bitmapData;

    private int mode = MODE_TEXT;

    //回收已加载的图片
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
        executor.submit(new BitmapLoadTask(this));
    }

    private void logout() {
        UserOutData data=new UserOutData();
        data.loginOut();
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        tipText = intent.getStringExtra("TIPTXT");
        mode = intent.getIntExtra("MODE", MODE_TEXT);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        textView = (TextView) findViewById(R.id.tv_tip);
        imageView = (ImageView) findViewById(R.id.iv_img);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        // mode must already have been set by readIntent at this point; otherwise its MODE_TEXT
        // default always picks the text layout.
        if (mode == MODE_IMAGE) {
            setContentView(R.layout.activity_tip_withimg_noclose);
        } else {
            setContentView(R.layout.activity_tip_noclose);
        }
    }

    @Override
    public void onBackPressed() {
        if (mode == MODE_IMAGE) {
            logout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscriber in place before any work the base
        // class starts during creation can post a BitmapData.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        releaseBitmap();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData data) {
        imageView.setImageBitmap(data.bitmap);
    }

    public static void start(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, TipNoCloseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void showContent(Bundle savedInstanceState) {
        if (StringUtil.isEmptyOrNull(tipText)) {
            finish();
        }
        textView.setText(tipText);
        // imageView is null when the chosen layout has no R.id.iv_img, so only a layout that has
        // it starts a background decode.
        if (imageView != null) {
            loadBitmapAsync();
        }
    }
}
