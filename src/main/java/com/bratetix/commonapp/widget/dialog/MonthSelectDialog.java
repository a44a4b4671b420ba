/*
 * Lets the user pick one entry from a non-looping, three-row wheel of month labels, in a
 * full-width dialog docked at the bottom. The list comes from setMonths. If that list is null or
 * empty at show time, it is generated from startMonth to monthCount. MonthWheelListener writes the
 * scrolled index into selectedIndex. The OK button turns that index into its label and reports
 * both to the listener before closing.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.wheelview.one.adapter.BaseWheelAdapter;
import lib.wheelview.one.widget.WheelItem;
import lib.wheelview.one.widget.WheelView;

public class MonthSelectDialog extends BaseDialog {

    private OnMonthSelectedListener listener;
    private ArrayList<String> months;
    private String title;

    private WheelView.WheelViewStyle wheelStyle;
    private TextView titleView;
    private TextView cancelView;
    private TextView okView;
    private WheelView wheelView;
    /**
     * Package-private so MonthWheelListener can write it. It keeps its value between shows, so
     * reopening restores the last scrolled position.
     */
    int selectedIndex = 0;
    private String selected;
    /**
     * Both bounds are inclusive: 1 to 36 gives 36 labels, with index 0 holding month 1.
     */
    private int startMonth=1;
    private int monthCount=36;



    public MonthSelectDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Looks up the label at selectedIndex in months, so months must hold that index. For example,
     * index 2 of the generated list is the label for 3.
     */
    private void notifySelected() {
        selected = months.get(selectedIndex);
        if (listener != null) {
            listener.onMonthSelected(selected, selectedIndex);
        }
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        wheelStyle = new WheelView.WheelViewStyle();
        wheelStyle.backgroundColor = getContext().getResources().getColor(R.color.transparent);
        wheelStyle.selectedTextColor = Color.parseColor("#4d4d4d");
        wheelStyle.textColor = Color.parseColor("#808080");
        wheelView.setLoop(false);
        wheelView.setWheelSize(3);
        // The adapter is built with the activity as its context and creates its rows from it.
        wheelView.setWheelAdapter(new MonthWheelAdapter(getActivity()));
        wheelView.setStyle(wheelStyle);
    }

    public void findMonthIndex(String month) {
        months.indexOf(month);
    }


    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        okView = (TextView) findViewById(R.id.tv_ok);
        wheelView = (WheelView) findViewById(R.id.wv_num);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowSize(1f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_month_selections);
    }

    @Override
    protected void initViewListeners(Bundle savedInstanceState) {
        super.initViewListeners(savedInstanceState);
        cancelView.setOnClickListener(this);
        okView.setOnClickListener(this);
        // Wheel scrolling only stores the index; nothing is reported until OK is pressed.
        wheelView.setOnWheelItemSelectedListener(new MonthWheelListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            cancel();
        } else if (id == R.id.tv_ok) {
            notifySelected();
            cancel();
        } else {
            // Other clicked views toggle their selected state instead of closing the dialog.
            v.setSelected(!v.isSelected());
        }

    }

    @Override
    public void show() {
        super.show();
        // The list is generated only when none was supplied. The result is kept in months, so
        // later shows reuse it.
        if (ListUtil.isEmptyOrNull(months)) {
            buildMonths();
        }
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
        wheelView.setWheelData(months);
        // The selection is applied after the data, so the index refers to the list just set.
        wheelView.setSelection(selectedIndex);
    }

    public void setMonths(ArrayList<String> months) {
        this.months = months;
    }

    private void buildMonths() {
        months = new ArrayList<>();

        for (int i = startMonth; i <= monthCount; i++) {
            // Each label is the number followed by a fixed suffix string.
            months.add(i + "个月");
        }
    }

    public void setListener(OnMonthSelectedListener listener) {
        this.listener = listener;
    }

    public static class OnMonthSelectedListener {
        public void onMonthSelected(String num, int index) {

        }
    }


    private class MonthWheelAdapter extends BaseWheelAdapter<String> {
        private Context context;

        public MonthWheelAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            WheelItem item = null;
            if (convertView == null) {
                item = new WheelItem(context);
                convertView = item;
            } else {
                item = (WheelItem) convertView;
            }
            item.setText(getItem(position));
            return convertView;
        }

    }
}
