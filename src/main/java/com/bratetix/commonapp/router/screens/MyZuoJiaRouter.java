package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.base.BaseActivity2;

/**
 * Opens my mounts (zuojia): the items list screen with its mounts page.
 */
public class MyZuoJiaRouter implements BaseActivity2 {
    @Override
    public void navigate(Activity activity, Intent intent) {
        Intent target = intent != null ? intent : new Intent();
        target.putExtra(MyLiangHaoActivity.ZUOJIA, true);
        new MyLiangHaoActivity().navigate(activity, target);
    }
}
