/*
 * Keeps the emoticon purchase screen's custom-amount choice in step with its number field: after
 * each edit, a non-empty field marks the other option as picked (pickState 1, the otherok label)
 * and an empty one clears it (pickState 0, the otherno label).
 */
package com.bratetix.commonapp.module.shop.activity.emoticon;

import android.text.Editable;
import android.text.TextWatcher;

import com.bratetix.commonapp.R;

/**
 * Holds no state of its own; every edit writes straight into the activity's fields.
 */
class BuyEmoticonTextWatcher implements TextWatcher {

    final BuyEmoticonActivity activity;

    BuyEmoticonTextWatcher(BuyEmoticonActivity activity) {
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
        if (activity.numberInput.getText().toString().length() > 0) {//选择其他为选中
            activity.otherText.setText(activity.getResources().getString(R.string.shop_buyzuojia_otherok));
            activity.pickState = 1;
        } else {
            activity.otherText.setText(activity.getResources().getString(R.string.shop_buyzuojia_otherno));
            activity.pickState = 0;
        }
    }
}
