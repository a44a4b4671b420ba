/*
 * Tracks whether BuyZuoJiaActivity's number box holds any text and writes the result into the
 * activity's otherStatus and otherHint after each change; only afterTextChanged does work.
 */
package com.bratetix.commonapp.module.shop.fragment.zuojia.buy;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratetix.commonapp.R;

//为其它人开通， 编辑框有无输入watcher
//只记录文字的输入和删除
class OtherNumberWatcher implements TextWatcher {
    private final BuyZuoJiaActivity activity;

    public OtherNumberWatcher(BuyZuoJiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = activity.usernumberEdit.getText().toString();
        // Any non-empty text, even a single space, sets otherStatus to 1 and the "otherok" hint;
        // empty text sets 0 and "otherno".
        if (text.length() > 0) {
            activity.otherHint.setText(activity.getResources().getString(R.string.shop_buyzuojia_otherok));
            activity.otherStatus = 1;
        } else {
            activity.otherHint.setText(activity.getResources().getString(R.string.shop_buyzuojia_otherno));
            activity.otherStatus = 0;
        }
    }
}
