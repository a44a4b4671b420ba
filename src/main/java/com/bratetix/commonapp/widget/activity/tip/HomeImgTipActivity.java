/*
 * Shows a full-screen tip image whose path arrives in the PICPATH extra, and closes when the close
 * icon is tapped. readIntent stores the path, showContent loads it into the tip view through
 * ImageLoader, and the screen closes itself at once when no path was given.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

public class HomeImgTipActivity extends BaseTransActivity {

    private ImageView closeButton;
    private ImageView tipImage;
    private String picPath;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        picPath=intent.getStringExtra("PICPATH");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        tipImage = (ImageView) findViewById(R.id.iv_tip);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hometipimg);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // Registers this activity as the click handler, so onClick can finish the screen for
        // R.id.iv_close.
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    protected void showContent(Bundle savedInstanceState) {
        // Null and empty paths both finish the screen, and the return keeps ImageLoader from being
        // called with nothing to load.
        if(StringUtil.isEmptyOrNull(picPath)){
            finish();
            return;
        }
        ImageLoader.loadImage(this,tipImage,picPath);
    }
}
