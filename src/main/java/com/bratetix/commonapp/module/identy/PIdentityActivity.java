package com.bratetix.commonapp.module.identy;

import android.os.Bundle;

import com.bratetix.commonapp.router.screens.IdentityActivity;

/**
 * The personal certification (PIDENTITYACTIVITY): the identity form in its Alipay certification mode, as the
 * certification hub's second step opens it (ISALIAUTH).
 */
public class PIdentityActivity extends IdentityActivity {
    @Override
    protected void initData(Bundle savedInstanceState) {
        getIntent().putExtra("ISALIAUTH", true);
        super.initData(savedInstanceState);
    }
}
