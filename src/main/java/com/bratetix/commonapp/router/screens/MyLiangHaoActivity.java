/*
 * Hosts one fragment in its content frame, and a boolean extra decides which list of owned items
 * it shows.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.DaoJuFragment;
import com.bratetix.commonapp.module.personalfunc.mydaoju.fragment.MyLiangHaoFragment;
import com.bratetix.commonapp.router.base.BaseActivity2;

/**
 * My numbers (MYLIANGHAOACTIVITY, MyLiangHaoFragment) or, with the ZUOJIA extra that MyZuoJiaActivity sets, my
 * mounts (MYZUOJIAACTIVITY, DaoJuFragment), as the item screen's rows open them.
 */
public class MyLiangHaoActivity extends BaseTitleActivity implements BaseActivity2 {
    /**
     * Intent extra key read in initData; when the extra is absent it counts as false, so the
     * numbers list is the default.
     */
    protected static final String ZUOJIA = "ZUOJIA";

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mydaoju_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // replace rather than add means a recreated activity swaps in a new fragment instead of
        // stacking a second one over the old. Both fragments are built with 0.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content,
                getIntent().getBooleanExtra(ZUOJIA, false) ? new DaoJuFragment(0) : new MyLiangHaoFragment(0)).commit();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced, so callers need not build one.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MyLiangHaoActivity.class);
        activity.startActivity(intent);
    }
}
