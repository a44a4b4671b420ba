package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia;

import android.os.Bundle;

import com.bratetix.commonapp.router.screens.MyLiangHaoActivity;

/**
 * My mounts (MYZUOJIAACTIVITY, as MyZuoJiaRouter starts it): the items list screen with its mounts page.
 */
public class MyZuoJiaActivity extends MyLiangHaoActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {
        getIntent().putExtra(ZUOJIA, true);
        super.initData(savedInstanceState);
    }
}
