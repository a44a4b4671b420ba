/*
 * Offers a date picker, optionally with hours and minutes, and an age wheel of 1 to 100, each with
 * its own confirm view, in a bottom-anchored dialog. The showTime flag, fixed at construction,
 * decides which picker columns show and which date format is reported. setFuture and
 * setSelectedTime affect the range and the starting value only if called before initData runs.
 * onClick sends either the selected time in milliseconds with its formatted text to
 * OnDatePickedListener, or the chosen age as text to AgeSelectCallback, and then closes.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.wheelview.one.TimePickWheelView;
import lib.wheelview.one.adapter.BaseWheelAdapter;
import lib.wheelview.one.widget.WheelView;

public class DatePickDialog extends BaseDialog implements View.OnClickListener {

    private TimePickWheelView timePicker;
    private TextView cancelView;
    private TextView confirmView;
    private WheelView ageWheel;
    private TextView ageOkView;

    /**
     * Zero means the caller chose no time, and initData then picks a default.
     */
    private long selectedTime;
    private ArrayList<Integer> ages;

    private OnDatePickedListener listener;
    private AgeSelectCallback ageListener;

    private boolean futureOnly = false;//只现实当前以后的时间
    /**
     * Set only by the two-argument constructor; the other constructors leave it false, so the
     * picker shows date columns only.
     */
    private boolean showTime;

    public DatePickDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * A class rather than an interface, so the no-op default lets callers override only what they
     * need.
     */
    public static class AgeSelectCallback {
        public void onAgeSelected(String ageStr) {

        }
    }


    public DatePickDialog(@NonNull Context context, boolean showTime) {
        super(context);
        this.showTime = showTime;
    }

    /**
     * Fills the ages field with 1 through 100 in order and returns it, so index i holds age i + 1.
     */
    private ArrayList<Integer> buildAges() {
        ages = new ArrayList<>();
        for (int i = 1; i <= 100; i++) {
            ages.add(i);
        }
        return ages;
    }

    public void setFuture(boolean future) {
        futureOnly = future;
    }

    protected DatePickDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DatePickDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Any of these views may be absent from the layout; bindListeners null-checks the text views
     * and initData null-checks the picker and the age wheel.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
        timePicker = findViewById(R.id.tw_date);
        cancelView = findViewById(R.id.tv_left);
        confirmView = findViewById(R.id.tv_right);

        ageWheel = findViewById(R.id.whv_age);
        ageOkView = findViewById(R.id.tv_age_ok);
    }

    @Override
    protected void startEnterAnimation(Bundle savedInstanceState) {
        super.startEnterAnimation(savedInstanceState);
        setWindowParams(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_date);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        if (cancelView != null) {
            cancelView.setOnClickListener(this);
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }
        if (ageOkView != null) {
            ageOkView.setOnClickListener(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        WheelView.WheelViewStyle textStyle = new WheelView.WheelViewStyle();
        textStyle.backgroundColor = getContext().getResources().getColor(R.color.transparent);
        textStyle.selectedTextColor = getContext().getResources().getColor(R.color.btn_color_no);
        textStyle.textColor = getContext().getResources().getColor(R.color.common_txt_2);
        // The range comes from DateUtil.getDateOff applied to the start of today. With futureOnly,
        // it runs from today forward by an offset of 100; otherwise it runs from an offset of -100
        // up to today.
        if (timePicker != null) {
            if (futureOnly) {
                timePicker.setStartTime(DateUtil.getCurrentDayMS());
                timePicker.setEndTime(DateUtil.getDateOff(DateUtil.getCurrentDayMS(), 1, 100));
            } else {
                timePicker.setStartTime(DateUtil.getDateOff(DateUtil.getCurrentDayMS(), 1, -100));
                timePicker.setEndTime(DateUtil.getCurrentDayMS());
            }
            // The six flags choose the picker columns; showTime turns on the fourth and fifth
            // flags in addition to the first three.
            if (showTime) {
                timePicker.setShowType(true, true, true, true, true, false);
            } else {
                timePicker.setShowType(true, true, true, false, false, false);
            }
            timePicker.setVisibleNum(5);
            timePicker.setWheelStyle(textStyle);
            // A zero selectedTime falls back to today for future-only ranges. Otherwise it falls
            // back to today offset by -20 through the same getDateOff call, which lies between the
            // -100 start and today.
            if (selectedTime == 0) {
                if (futureOnly) {
                    timePicker.setSelectedTime(DateUtil.getCurrentDayMS());
                } else {
                    timePicker.setSelectedTime(DateUtil.getDateOff(DateUtil.getCurrentDayMS(), 1, -20));
                }
            } else {
                timePicker.setSelectedTime(selectedTime);
            }
            timePicker.refresh();
        }

        if (ageWheel != null) {
            // A plain BaseWheelAdapter holds the Integer ages; the age reported later is the
            // selected item's toString.
            ageWheel.setWheelAdapter(new BaseWheelAdapter<Integer>(getContext()));
            ageWheel.setStyle(textStyle);
            // Index 24 corresponds to age 25 in the list from buildAges.
            ageWheel.setSelection(24);
            ageWheel.setWheelData(buildAges());
        }

    }

    /**
     * This does not call super.onClick. Confirm formats the picked time as yyyy-MM-dd, or as
     * yyyy-MM-dd HH:mm when showTime is set, and passes both the milliseconds and the text.
     * tv_left only closes. tv_age_ok reports the selected age. Every path ends in cancel, and a
     * null listener just means nothing is reported.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                if (listener != null) {
                    String showTimeStr = "";
                    if (showTime) {
                        showTimeStr = DateUtil.formatDate(timePicker.getSelectedTimeLong(), "yyyy-MM-dd HH:mm");
                    } else {
                        showTimeStr = DateUtil.formatDate(timePicker.getSelectedTimeLong(), "yyyy-MM-dd");
                    }
                    listener.onDatePicked(timePicker.getSelectedTimeLong(), showTimeStr);
                }
                break;
            case R.id.tv_left:
                break;
            case R.id.tv_age_ok:
                if (ageListener != null) {
                    ageListener.onAgeSelected(ageWheel.getSelectionItem().toString());
                }
                break;

        }
        cancel();
    }


    public interface OnDatePickedListener {
        void onDatePicked(long selectedTime, String showTimeStr);
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    public void setOnAgeSelectedListener(AgeSelectCallback callback) {
        this.ageListener = callback;
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }
}
