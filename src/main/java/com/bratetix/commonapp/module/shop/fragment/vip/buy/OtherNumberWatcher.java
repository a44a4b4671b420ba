/*
 * Keeps BuyVipActivity's "other" label and otherstatus in step with the number field. After every
 * edit, text in the field shows the confirm label and sets status 1, and an empty field shows the
 * default label and sets 0.
 */
package com.bratetix.commonapp.module.shop.fragment.vip.buy;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratetix.commonapp.R;

class OtherNumberWatcher implements TextWatcher {
    final  BuyVipActivity activity;

    OtherNumberWatcher(BuyVipActivity buyVipActivity) {
        this.activity=buyVipActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.userNumberEt.getText().toString().length() > 0) {
            activity.otherTv.setText(activity.getResources().getString(R.string.shop_buyzuojia_otherok));
            activity.otherstatus = 1;
        } else {
            activity.otherTv.setText(activity.getResources().getString(R.string.shop_buyzuojia_otherno));
            activity.otherstatus = 0;
        }
    }
}
