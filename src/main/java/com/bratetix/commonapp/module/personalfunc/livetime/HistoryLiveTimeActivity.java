/*
 * Lets the user pick a start and end date, checks the range, and asks the server for the total
 * live time inside it, shown as hours, minutes and seconds. Tapping a date row records which end
 * is being picked in pickTarget and opens the date dialog, whose HistoryDateListener fills that
 * end. The query button runs checkDateRange before requestHistory. The HistoryTimeCallback reply
 * fills historyData and posts it on EventBus, and onTimeChange draws it on the main thread.
 */
package com.bratetix.commonapp.module.personalfunc.livetime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.editinfo.dialog.DatePickDialog;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.HttpHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HistoryLiveTimeActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView ivBack;
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    TextView startTimeView;
    TextView endTimeView;
    private TextView queryView;
    private TextView totalTimeView;
    /**
     * These are yyyy-MM-dd strings sent as the query bounds. Every writer sets them together with
     * the matching view text, so the values sent are the ones checkDateRange parsed.
     */
    String startDateText;
    String endDateText;
    private Date startDate;
    private Date endDate;
    private DatePickDialog datePicker;
    // 0 = picking the start date, 1 = picking the end date
    int pickTarget;


    /**
     * A single instance is reused for every reply: HistoryTimeCallback overwrites its time and
     * posts this same object.
     */
    LiveTimeHistoryData historyData = new LiveTimeHistoryData();

    /**
     * Sends the chosen bounds as begin and end, along with fixed paging values. The loading
     * indicator shown here is dismissed by the callback on both success and failure.
     */
    private void requestHistory() {
        showLoading();
        RequestParam params = new HttpHelper.RequestParams();
        params.put("page", "0");
        params.put("num", "15");
        params.put("start", "0");
        params.put("begin", startDateText);
        params.put("end", endDateText);
        HttpHelper.getInstance(getApplication()).sendRequest(ApiUrls.apiBaseUrl + "v6/live_anytime?", params, new HistoryTimeCallback(this));
    }

    private void showDatePicker(int pickTarget) {
        this.pickTarget = pickTarget;
        // The dialog is created on first use and then reused, while a new listener is attached on
        // every open.
        if (datePicker == null) {
            datePicker = new DatePickDialog(this);
        }
        datePicker.setOnDatePickedListener(new HistoryDateListener(HistoryLiveTimeActivity.this));
        datePicker.show();
    }

    /**
     * Stops at the first failure, each with its own toast, in this order: empty start, empty end,
     * either text not parsing as yyyy-MM-dd, start after end, start in the future, end in the
     * future, and a span over 30 days.
     */
    public boolean checkDateRange() {
        if (TextUtils.isEmpty(startTimeView.getText().toString())) {
            showToast(getResources().getString(R.string.LiveTime_tip_1));
            return false;
        }
        if (TextUtils.isEmpty(endTimeView.getText().toString())) {
            showToast(getResources().getString(R.string.LiveTime_tip_2));
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startDate = format.parse(startTimeView.getText().toString());
            endDate = format.parse(endTimeView.getText().toString());
            if (startDate.getTime() > endDate.getTime()) {
                showToast(getResources().getString(R.string.LiveTime_tip_3));
                return false;
            }

            // Parsed dates fall at midnight, so today's date passes this check and tomorrow's
            // fails.
            if (startDate.getTime() > new Date().getTime()) {
                showToast(getResources().getString(R.string.LiveTime_tip_4));
                return false;
            }
            if (endDate.getTime() > new Date().getTime()) {
                showToast(getResources().getString(R.string.LiveTime_tip_5));
                return false;
            }

            // Counts whole days by integer division of the millisecond gap by 86,400,000. Dates 31
            // days apart give 31 and are rejected; 30 days apart give 30 and pass.
            long between_days = (endDate.getTime() - startDate.getTime()) / (1000 * 3600 * 24);
            if (between_days > 30) {
                showToast(getResources().getString(R.string.LiveTime_tip_6));
                return false;
            }

        } catch (ParseException e) {
            showToast(getResources().getString(R.string.LiveTime_tip_7));
            return false;
        }
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        totalTimeView = (TextView) findViewById(R.id.tv_time);
        queryView = (TextView) findViewById(R.id.tv_query);
        endTimeView = (TextView) findViewById(R.id.end_time);
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.end_time_ll);
        startTimeLayout = (LinearLayout) findViewById(R.id.start_time_ll);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both bounds start as today, so an immediate query covers just the current day.
        String date = DateUtil.getCurrentDate("yyyy-MM-dd");
        endTimeView.setText(date);
        startTimeView.setText(date);
        startDateText = date;
        endDateText = date;
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_historylivetime);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        ivBack.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        queryView.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.start_time_ll:
                showDatePicker(0);
                break;
            case R.id.end_time_ll:
                showDatePicker(1);
                break;
            case R.id.tv_query:
                // An invalid range stops here after checkDateRange has shown its toast, so no
                // request is sent.
                if (!checkDateRange()) {
                    return;
                }
                requestHistory();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen is registered before super.onCreate and removed in onDestroy, so it receives
        // posts for its whole life.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers every posted LiveTimeHistoryData here on the main thread, so the view can
     * be updated whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChange(LiveTimeHistoryData historyData) {
        totalTimeView.setText(getResources().getString(R.string.LiveTime_txt_3) + formatDuration(historyData.time));
    }

    /**
     * Splits seconds into hours, leftover minutes and leftover seconds, and drops leading zero
     * units. For example, 3725 gives 1 hour, 2 minutes and 5 seconds, 125 gives 2 minutes 5
     * seconds, and 45 gives seconds only.
     */
    private String formatDuration(long totalSeconds) {
        long hour = totalSeconds / 3600;
        long totalMinutes = totalSeconds / 60;
        long minute = (totalMinutes - hour * 60);
        long second = (totalSeconds - minute * 60 - hour * 3600);
        if (hour > 0) {
            return hour + "时" + minute + "分" + second + "秒";
        } else {
            if (minute > 0) {
                return minute + "分" + second + "秒";
            } else {
                return second + "秒";
            }
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, HistoryLiveTimeActivity.class);
        activity.startActivity(intent);
    }
}
