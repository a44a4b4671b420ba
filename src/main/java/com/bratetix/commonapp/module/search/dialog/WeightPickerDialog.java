/*
 * Shows a dialog anchored at the bottom of the screen, with two wheels for a minimum and a maximum
 * weight from 40 to 200, each wheel also holding a no-limit entry. The base dialog's hooks build
 * it: initLayout sets the content, initViews finds the views, initViewListener wires the buttons
 * and two wheel listeners, and afterOnCreate fills the wheels. As the user scrolls, the wheel
 * listeners write minIndex and maxIndex. Pressing OK runs confirm, which checks the pair, maps it
 * to values and labels and hands them to the listener; the dialog closes only if the check passed.
 */
package com.bratetix.commonapp.module.search.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;

import lib.wheelview.one.adapter.BaseWheelAdapter;
import lib.wheelview.one.widget.WheelItem;
import lib.wheelview.one.widget.WheelView;

public class WeightPickerDialog extends BaseDialog {
    private ArrayList<String> minOptions;
    private ArrayList<String> maxOptions;
    private TextView cancelView;
    private TextView okView;
    private WheelView minWheel;
    private WheelView maxWheel;
    /**
     * These are wheel positions, not weights. They are package-visible so the two wheel listener
     * classes can write them, and they index minOptions and maxOptions.
     */
    int minIndex = 0;
    int maxIndex = 0;
    private String minValue;
    private String maxValue;
    private String minSelected;
    private String maxSelected;
    private WeightSelectedListener listener;

    public WeightPickerDialog(@NonNull Context context) {
        super(context);
    }

    public WeightPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WeightPickerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = getContext().getResources().getColor(R.color.transparent);
        style.selectedTextColor = Color.parseColor("#4d4d4d");
        style.textColor = Color.parseColor("#808080");

        // In the min list, index 0 is no limit and index k shows 39 + k, which gives 162 entries:
        // index 1 is 40 and index 161 is 200. This step needs minWheel already found by initViews.
        minOptions = new ArrayList<>();
        minOptions.add("不限");
        for (int i = 40; i <= 200; i++) {
            minOptions.add(i + getContext().getResources().getString(R.string.Edit_txt_tizhong_unit));
        }
        this.minWheel.setLoop(false);
        this.minWheel.setWheelSize(3);
        this.minWheel.setWheelAdapter(new WeightWheelAdapter(getDialogContext()));
        this.minWheel.setWheelData(minOptions);
        this.minWheel.setSelection(minIndex);
        this.minWheel.setStyle(style);

        // The max list is laid out the other way round. Index k shows 40 + k for k from 0 to 160,
        // and index 161 is no limit, so this wheel starts on no limit.
        maxOptions = new ArrayList<>();
        for (int i = 40; i <= 200; i++) {
            maxOptions.add(i + getContext().getResources().getString(R.string.Edit_txt_tizhong_unit));
        }
        maxOptions.add("不限");
        maxIndex = maxOptions.size() - 1;

        maxWheel.setLoop(false);
        maxWheel.setWheelSize(3);
        maxWheel.setWheelAdapter(new WeightWheelAdapter(getDialogContext()));
        maxWheel.setWheelData(maxOptions);
        maxWheel.setSelection(maxIndex);
        maxWheel.setStyle(style);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cancelView = findViewById(R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);
        minWheel = findViewById(R.id.wv_min);
        maxWheel = findViewById(R.id.wv_max);
    }

    @Override
    protected void onInitWindow(Bundle savedInstanceState) {
        super.onInitWindow(savedInstanceState);
        setWindowLayout(1f, 0f, Gravity.BOTTOM);

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_tizhong_selections);
    }

    @Override
    protected void initViewListener(Bundle savedInstanceState) {
        super.initViewListener(savedInstanceState);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);

        maxWheel.setOnWheelItemSelectedListener(new WeightMaxWheelListener(this));
        minWheel.setOnWheelItemSelectedListener(new WeightMinWheelListener(this));
    }

    /**
     * Cancel closes the dialog at once. OK closes it only if confirm's check passed, so with an
     * inverted pair the toast shows and the dialog stays open. Any other view routed here has its
     * selected state toggled.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.tv_cancel) {
            cancel();
        } else if (viewId == R.id.tv_ok) {
            confirm();
            if (maxIndex >= minIndex) {
                cancel();
            }
        } else {
            v.setSelected(!v.isSelected());
        }
    }

    /**
     * The check compares wheel positions, and the two lists are offset by one: min index 21 and
     * max index 20 both show 60. If the check passes, the shown labels go to minSelected and
     * maxSelected, a no-limit pick becomes an empty value, and the listener is told if one is set.
     */
    private void confirm() {
        if (maxIndex < minIndex) {
            showToastShort("最大身高必须大于最小身高");
            return;
        }
        minSelected = minOptions.get(minIndex);
        maxSelected = maxOptions.get(maxIndex);

        // the first min entry and the last max entry stand for "no limit"
        if (minIndex == 0) {
            minValue = "";
        } else {
            minValue = minSelected;
        }
        // The last index is taken from the list size, so this test keeps matching the no-limit
        // entry if the range loop changes.
        if (maxIndex == maxOptions.size() - 1) {
            maxValue = "";
        } else {
            maxValue = maxSelected;
        }

        if (listener != null) {
            listener.onSelected(minValue, maxValue, minSelected, maxSelected);
        }
    }

    public void setListener(WeightSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Callers subclass this and override onSelected. min and max are empty for no limit, and the
     * label arguments always carry the text shown on the wheels.
     */
    public static class WeightSelectedListener {

        public void onSelected(String min, String max, String label_min, String label_max) {

        }
    }


    /**
     * Each wheel row is a WheelItem showing the string at its position. convertView is reused when
     * the wheel passes one, and a reused view must be a WheelItem or the cast fails.
     */
    private class WeightWheelAdapter extends BaseWheelAdapter<String> {
        private Context context;

        public WeightWheelAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = new WheelItem(context);
            }
            WheelItem item = (WheelItem) convertView;
            String data = getItem(position);
            item.setText(data);
            return item;
        }

    }
}
