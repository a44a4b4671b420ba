/*
 * Full-screen host for a GuiZuFragment built for the room number passed in the launch intent. The
 * base activity's hooks run in sequence: onHandleIntent reads the room number, and afterOnCreate
 * creates the fragment with it, so the number must be read first. The back image is the only view
 * given this activity as its click listener, and any click closes the screen. navigate lets router
 * code open this activity from another one.
 */
package com.bratetix.commonapp.module.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.shop.fragment.guizu.GuiZuFragment;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.fragment.FrameSwitcher;

public class GuiZuActivity extends BaseTitleActivity implements BaseActivity2 {

    private String roomNumber;

    private ImageView backView;
    private FrameLayout frameLayout;

    private FrameSwitcher frameSwitcher;
    private GuiZuFragment guiZuFragment;

    /**
     * FrameSwitcher places the fragment into the framelayout container; roomNumber has already
     * been read by onHandleIntent at this point.
     */
    private void initFragment() {
        frameSwitcher = new FrameSwitcher(this, R.id.framelayout);
        guiZuFragment = new GuiZuFragment(roomNumber);
        frameSwitcher.switchFragment(guiZuFragment);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // Null when the launcher supplied no ROOMNUMBER extra; it is passed to the fragment as is.
        roomNumber = intent.getStringExtra("ROOMNUMBER");
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guizu);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // This activity is the only click listener set up here, so onClick needs no check on which
        // view was clicked.
        backView.setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        initFragment();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click routed here closes the screen after the base class has handled it.
        finish();
    }

    /**
     * A null intent is replaced with an empty one, so callers can pass extras such as ROOMNUMBER
     * or nothing at all.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, GuiZuActivity.class);
        activity.startActivity(intent);
    }
}
