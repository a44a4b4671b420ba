/*
 * Shows a tip that can be dismissed. Its text comes from the intent's TIPTXT extra and is placed
 * in tv_tip, and a tap anywhere on the parent layout closes the screen. Callers launch it through
 * start and can pass extras in their own intent.
 */
package com.bratetix.commonapp.widget.activity.tip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;

import lib.util.StringUtil;

public class TipCanCloseActivity extends BaseTransActivity {


    private TextView tipView;
    private String tipText;
    private RelativeLayout parentLayout;

    /**
     * A null intent is replaced by an empty one, which carries no text, so showContent finishes
     * the screen. A given intent keeps its extras and only has its target class set.
     */
    public static void start(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, TipCanCloseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        tipText = intent.getStringExtra("TIPTXT");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tipView = (TextView) findViewById(R.id.tv_tip);
        parentLayout = (RelativeLayout) findViewById(R.id.parentRL);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tip_canclose);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // The whole parent layout is the click target, so the tip closes on a tap anywhere rather
        // than on a dedicated button.
        parentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.parentRL:
                finish();
                break;
        }
    }

    @Override
    protected void showContent(Bundle savedInstanceState) {
        if (StringUtil.isEmptyOrNull(tipText)) {
            finish();
        }
        tipView.setText(tipText);
    }
}
