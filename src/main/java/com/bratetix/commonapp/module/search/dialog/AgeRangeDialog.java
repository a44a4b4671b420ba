/*
 * Lets the user pick a minimum and a maximum age on two wheels and reports the range on confirm.
 * initData fills the wheels, and MinWheelListener and MaxWheelListener copy each wheel's position
 * into minIndex and maxIndex. submit turns those indices back into strings for the listener. The
 * open-ended entry sits at opposite ends of the two lists: first for the minimum, last for the
 * maximum. Confirm closes the dialog only when the indices are in order.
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
import lib.wheelview.one.widget.WheelView;
import lib.wheelview.one.widget.WheelItem;

public class AgeRangeDialog extends BaseDialog {

    private WheelView minWheel, maxWheel;
    private TextView cancelView, confirmView;

    public AgeRangeDialog(@NonNull Context context) {
        super(context);
    }

    public AgeRangeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AgeRangeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Index 0 is the open-ended entry, followed by ages 18 to 80, for 64 entries in all.
     */
    private ArrayList<String> minAgeItems;
    /**
     * Ages 18 to 80 sit at indices 0 to 62, and the open-ended entry is at index 63.
     */
    private ArrayList<String> maxAgeItems;

    /**
     * Uses minWheel and maxWheel, so initViews must have bound them before this runs, or these
     * calls throw.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = getContext().getResources().getColor(R.color.transparent);
        style.selectedTextColor = Color.parseColor("#4d4d4d");
        style.textColor = Color.parseColor("#808080");


        minAgeItems = new ArrayList<>();
        minAgeItems.add("不限");
        // Age n lands at index n - 17; for example, 18 is at index 1 and 80 at index 63.
        for (int i = 18; i <= 80; i++) {
            minAgeItems.add(i + "");
        }
        minWheel.setLoop(false);//设置是否循环
        minWheel.setWheelSize(3);//设置滚轮显示项数
        minWheel.setWheelAdapter(new AgeWheelAdapter(getDialogContext()));//设置适配器
        minWheel.setWheelData(minAgeItems);
        // minIndex is still 0 here, so the wheel starts on the open-ended entry.
        minWheel.setSelection(minIndex);
        minWheel.setStyle(style);


        maxAgeItems = new ArrayList<>();
        for (int i = 18; i <= 80; i++) {
            maxAgeItems.add(i + "");
        }
        maxAgeItems.add("不限");
        // Set before setSelection, so the wheel opens on the last entry and submit sees the same
        // index even if no selection event fires.
        maxIndex = maxAgeItems.size() - 1;
        maxWheel.setLoop(false);
        maxWheel.setWheelSize(3);
        maxWheel.setWheelAdapter(new AgeWheelAdapter(getDialogContext()));
        maxWheel.setWheelData(maxAgeItems);
        maxWheel.setSelection(maxIndex);
        maxWheel.setStyle(style);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_ok);
        minWheel = (WheelView) findViewById(R.id.wv_min);
        maxWheel = (WheelView) findViewById(R.id.wv_max);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(1.0f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_age_selections);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        maxWheel.setOnWheelItemSelectedListener(new MaxWheelListener(this));
        minWheel.setOnWheelItemSelectedListener(new MinWheelListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_ok:
                submit();
                // Repeats submit's check so that a rejected range keeps the dialog open. Because
                // of the offset, equal ages also fail: min 25 is index 8 and max 25 is index 7,
                // while max 26 (index 8) passes.
                if (maxIndex >= minIndex) {
                    cancel();
                }
                break;
            default:
                v.setSelected(!v.isSelected());
                break;
        }
    }

    /**
     * Package-private so the wheel listener classes in this package can write them. They hold list
     * positions, not ages.
     */
    int minIndex = 0;
    int maxIndex = 0;

    private void submit() {
        // The two lists are offset by one, so the indices are compared and not the ages. For
        // example, min 30 is index 13 and max 29 is index 11, which is rejected. On rejection the
        // dialog stays open without calling the listener, so the user can correct the choice.
        if (maxIndex < minIndex) {// 最大值小于最小值是错误的
            showToast("最大年龄必须大于最小年龄");
            return;
        }

        // The labels keep the display text, including the open-ended entry.
        minAgeLabel = minAgeItems.get(minIndex);
        maxAgeLabel = maxAgeItems.get(maxIndex);

        // An open-ended end becomes an empty value. For example, minIndex 0 and maxIndex 12 give
        // the values "" and "30", with the open-ended text and "30" as labels.
        if (minIndex == 0) {
            minAgeValue = "";
        } else {
            minAgeValue = minAgeLabel;
        }
        if (maxIndex == maxAgeItems.size() - 1) {
            maxAgeValue = "";
        } else {
            maxAgeValue = maxAgeLabel;
        }
        if (listener != null) {
            listener.onRangeSelected(minAgeValue, maxAgeValue,minAgeLabel,maxAgeLabel);
        }
    }

    private String minAgeValue;
    private String maxAgeValue;

    private String minAgeLabel;
    private String maxAgeLabel;

    private class AgeWheelAdapter extends BaseWheelAdapter<String> {

        private Context context;

        public AgeWheelAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            WheelItem view;
            if (convertView == null) {
                view = new WheelItem(context);
            } else {
                // Reuses the recycled view, which must be a WheelItem because this adapter only
                // ever creates WheelItems.
                view = (WheelItem) convertView;
            }
            view.setText(getItem(position));
            return view;
        }
    }


    private AgeRangeListener listener;

    public void setListener(AgeRangeListener listener) {
        this.listener = listener;
    }

    /**
     * A no-op base class; callers override onRangeSelected.
     */
    public static class AgeRangeListener {
        public void onRangeSelected(String minValue, String maxValue, String minLabel, String maxLabel) {

        }
    }
}
