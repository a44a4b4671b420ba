/*
 * A row with a price label that takes the free width and a switch at the end. Tapping the label
 * asks the listener to open a price editor, and flipping the switch by hand reports the new state
 * together with the price last given to setOtoStatus. setOtoStatus detaches the switch listener
 * around setChecked, so only user flips reach onOtoChanged.
 */
package com.bratetix.commonapp.widget.view.user.oto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bratetix.commonapp.R;

/**
 * 一对一开关和价格。点价格去修改价格，拨开关回调当前价格
 */
public class OtoToggleView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {
    private final TextView priceText;
    private final SwitchCompat switchView;
    private OtoToggleListener listener;
    /**
     * Last price passed to setOtoStatus; it stays null until then and goes to onOtoChanged
     * unchanged.
     */
    private String price;

    public static class OtoToggleListener {
        public void onOtoChanged(boolean isOn, String price) {
        }

        public void openPriceEditor() {
        }
    }

    public OtoToggleView(Context context) {
        this(context, null);
    }

    public OtoToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        priceText = new TextView(context);
        // Zero width with weight 1 lets the label fill all the space the switch leaves.
        addView(priceText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new SwitchCompat(context);
        addView(switchView);
        priceText.setOnClickListener(v -> {
            if (listener != null) {
                listener.openPriceEditor();
            }
        });
        switchView.setOnCheckedChangeListener(this);
    }

    public void setListener(OtoToggleListener listener) {
        this.listener = listener;
    }

    /**
     * 只显示状态，不回调
     */
    public void setOtoStatus(boolean isOn, String price) {
        this.price = price;
        // A null price is shown as an empty string in the formatted text, while the field keeps
        // the null.
        priceText.setText(String.format(getResources().getString(R.string.oto_toggle_price), price == null ? "" : price));
        // Without detaching, setChecked would call onCheckedChanged and report a change the user
        // did not make.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(isOn);
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            listener.onOtoChanged(isChecked, price);
        }
    }
}
