/*
 * Shows the user's live time for today and for all time, and opens the history screen on tap.
 * loadData shows the loading indicator and fires two independent requests. Each reply fills one
 * field of the shared timeData and posts the whole object, and onTimeChange redraws both fields on
 * the main thread each time. Until its own reply lands, a field keeps whatever value it already
 * held, so the first post can show one figure before the other has arrived.
 */
package com.bratetix.commonapp.module.personalfunc.livetime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;

import lib.util.StringUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyLiveTimeActivity extends BaseTitleActivity implements BaseActivity2 {
    private ImageView backButton;
    private String title;
    private TextView titleView;
    private TextView todayTimeView;
    private TextView historyTimeView;
    private LinearLayout historyTimeLayout;

    /**
     * Shared by both callbacks. Each one overwrites only its own field, so the pair is complete
     * only after both replies.
     */
    LiveTimeData timeData = new LiveTimeData();

    /**
     * Both requests go out at once with no parameters, and their replies may arrive in either
     * order.
     */
    private void requestTimeData() {
        HttpHelper.getInstance(getApplication()).sendRequest(ApiUrls.apiBaseUrl + "v6/total_time_today?", null, new TotalTimeCallback(this));
        HttpHelper.getInstance(getApplication()).sendRequest(ApiUrls.apiBaseUrl + "v6/live_time_all?", null, new LiveTimeCallback(this));
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // An optional caption for the title bar. initData applies it only when it is non-empty;
        // otherwise the layout's text stays.
        title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        todayTimeView = (TextView) findViewById(R.id.tv_today_time);
        historyTimeView = (TextView) findViewById(R.id.tv_history_time);
        historyTimeLayout = (LinearLayout) findViewById(R.id.lv_history_time);
        titleView = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mylivetime);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        backButton.setOnClickListener(this);
        historyTimeLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        showLoading();
        requestTimeData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.lv_history_time:
                // Opens whatever screen is registered under this router key, passing no intent.
                ActivityRouter.getActivity("LIVEHISTORYACTIVITY").start(this, null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and removed in onDestroy, so posts from the callbacks
        // reach this screen only while it exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeChange(LiveTimeData timeData) {
        // Both lines are redrawn on each post, since either callback posts the whole object.
        todayTimeView.setText(formatDuration(timeData.todaySeconds));
        historyTimeView.setText(formatDuration(timeData.totalSeconds));
    }

    /**
     * Uses the same split as the history screen. For example, 59 gives seconds only, and 3600
     * gives 1 hour 0 minutes 0 seconds with every unit shown.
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

    /**
     * A static launcher usable from any Context. A supplied intent keeps its extras, such as
     * TITLE, and only has its target class replaced.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, MyLiveTimeActivity.class);
        } else {
            intent.setClass(context, MyLiveTimeActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MyLiveTimeActivity.class);
        activity.startActivity(intent);
    }
}
