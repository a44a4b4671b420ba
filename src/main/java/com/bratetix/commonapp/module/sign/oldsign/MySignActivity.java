/*
 * Shows a daily sign-in screen with two panels that swap in place: a sign panel with today's
 * weekday, day and status text, and a seven-column month grid that highlights the days the server
 * reports as signed. After creation it builds the month's cells, then asks the server for the
 * signed-in times. The list and sign-in callbacks write the parsed response and timestamps into
 * this activity's package-visible fields and post signEvent on EventBus. onSignChange, registered
 * for the activity's lifetime, then refreshes the status texts and the grid on the main thread.
 * Tapping the status text sends a sign-in request only while today is not yet signed.
 */
package com.bratetix.commonapp.module.sign.oldsign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.pojo.sign.SignInListResponse;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import lib.recyclerview.AutoMeasureGrideLayoutManager;
import lib.util.DateUtil;
import lib.util.DisplayUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MySignActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backImage;

    private TextView statusText;
    private TextView dateText;
    private TextView weekText;
    private TextView yearMonthText;
    private TextView tipText;
    private ImageView switchImage;

    private RelativeLayout signLayout;
    private LinearLayout calendarLayout;
    private MyRecyclerView calendarRecyclerView;
    private CalendarAdapter calendarAdapter;

    // 0=签到页, 1=日历页
    private int panelState = STATE_CALENDAR;
    /**
     * Indexed by the month number minus one, so the values 1 to 12 from the "M" pattern map to 0
     * to 11.
     */
    private String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Set once in afterOnCreate. month comes from the "M" pattern and so has no leading zero; both
     * are joined into the date strings the calendar helpers build.
     */
    private String year;
    private String month;
    private boolean signedToday = false;

    /**
     * Server sign-in timestamps in seconds; every comparison multiplies them by 1000 before
     * formatting. initCalendar creates the list, and both callbacks then clear and refill it in
     * place, so the adapter's reads see the new contents.
     */
    ArrayList<Long> signedTimes;
    SignInListResponse signResponse;
    /**
     * A single shared instance that is posted only as a refresh signal; onSignChange never reads
     * its contents.
     */
    SignData signEvent = new SignData();
    /**
     * One entry per grid cell: null for a leading blank, otherwise that day's value, which the
     * adapter formats directly without the seconds scaling used for signedTimes.
     */
    private ArrayList<Long> calendarDates;

    @Override
    protected void onFindView(Bundle bundle) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        statusText = (TextView) findViewById(R.id.tv_status);
        dateText = (TextView) findViewById(R.id.tv_date);
        weekText = (TextView) findViewById(R.id.tv_week);
        yearMonthText = (TextView) findViewById(R.id.tv_ym);
        tipText = (TextView) findViewById(R.id.tv_tip);
        switchImage = (ImageView) findViewById(R.id.iv_switch);
        signLayout = (RelativeLayout) findViewById(R.id.signRL);
        calendarLayout = (LinearLayout) findViewById(R.id.calendarLL);
        calendarRecyclerView = (MyRecyclerView) findViewById(R.id.rv_calendar);
    }

    @Override
    protected void onSetContentView(Bundle bundle) {
        setContentView(R.layout.activity_mysign);
    }

    @Override
    protected void onInitViews(Bundle bundle) {
        super.onInitViews(bundle);
        backImage.setOnClickListener(this);
        statusText.setOnClickListener(this);
        switchImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_switch) {
            togglePanel();
        } else if (id == R.id.tv_status) {
            // Once checkTodaySigned has set signedToday, further taps send no request.
            if (!signedToday) {
                requestSignIn();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the subscription exists before anything that call
        // triggers; onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignChange(SignData event) {
        if (signResponse != null) {
            tipText.setText(signResponse.message);
            dateText.setText(DateUtil.formatDate(DateUtil.getCurrentMS(), "dd"));
            if (signedToday) {
                statusText.setText(getResources().getString(R.string.Sign_txt_9));
            } else {
                statusText.setText(getResources().getString(R.string.Sign_txt_1));
            }
        }
        if (calendarAdapter != null) {
            calendarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters here. panelState starts as STATE_CALENDAR, so the first toggle shows the sign
     * panel. initCalendar must run before loadSignInList because it creates signedTimes, which the
     * callbacks clear and refill.
     */
    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // start on the sign panel
        togglePanel();

        String week = getWeekText(DateUtil.getDayInWeek(DateUtil.getCurrentMS()));
        weekText.setText(week);

        year = DateUtil.formatDate(DateUtil.getCurrentMS(), "yyyy");
        month = DateUtil.formatDate(DateUtil.getCurrentMS(), "M");
        // month ranges from "1" to "12", so subtracting one indexes monthNames; "3" gives index 2,
        // which is "Mar".
        int monthIndex = Integer.parseInt(month) - 1;
        yearMonthText.setText(monthNames[monthIndex] + "." + year);

        dateText.setText(DateUtil.formatDate(DateUtil.getCurrentMS(), "dd"));

        initCalendar();
        loadSignInList();
    }

    /**
     * Sets signedToday when any server timestamp, scaled from seconds to milliseconds, falls on
     * today's yyyy-MM-dd. It only ever sets the flag to true, and it leaves the flag unchanged
     * when the list is null or empty.
     */
    final void checkTodaySigned() {
        String today = DateUtil.formatDate(DateUtil.getCurrentMS(), "yyyy-MM-dd");
        if (signedTimes == null || signedTimes.size() == 0) {
            return;
        }
        for (Long e : signedTimes) {
            String itemDate = DateUtil.formatDate(e * 1000L, "yyyy-MM-dd");
            if (itemDate.equals(today)) {
                signedToday = true;
                break;
            }
        }
    }

    /**
     * Weekday number of the first day of the current month; initCalendar uses it to count the
     * leading blanks.
     */
    private int getMonthStartWeekday() {
        return DateUtil.getDayInWeek(year + "-" + month + "-01", "yyyy-MM-dd");
    }

    // last day of the month: first day of next month minus one day
    private int getDaysInMonth() {
        // Example: for a 31-day month, adding one month to the 1st and then subtracting one day
        // lands on the 31st, which the "d" pattern formats as "31".
        return Integer.parseInt(DateUtil.formatDate(DateUtil.getDateOff(
                DateUtil.getDateOff(year + "-" + month + "-01", Calendar.MONTH, 1, "yyyy-MM-dd"),
                Calendar.DAY_OF_MONTH, -1), "d"));
    }

    /**
     * Builds the cells once for the month in year and month: startWeekday - 1 null cells followed
     * by one entry per day, laid out in a seven-column grid.
     */
    private void initCalendar() {
        signedTimes = new ArrayList<>();
        calendarDates = new ArrayList<>();

        int startWeekday = getMonthStartWeekday();
        // pad leading empty cells
        for (int i = startWeekday - 1; i > 0; i--) {
            calendarDates.add(null);
        }

        int days = getDaysInMonth();
        for (int i = 1; i <= days; i++) {
            // Each day's string goes through DateUtil and is then parsed with Long.valueOf; a
            // non-numeric result would throw NumberFormatException here.
            Long date = Long.valueOf(DateUtil.formatDate(year + "-" + month + "-" + i, "yyyy-MM-d"));
            calendarDates.add(date);
        }

        calendarAdapter = new CalendarAdapter(this, calendarDates);
        calendarRecyclerView.setLayoutManager(new AutoMeasureGrideLayoutManager(this, 7));
        calendarRecyclerView.setAdapter(calendarAdapter);
    }

    private void loadSignInList() {
        // The reply is handled by SeeSignCallback, which fills signedTimes and posts signEvent.
        String url = ApiUrls.apiBaseUrl + "v6/see-signin?";
        HttpHelper.getInstance(this.getApplication()).request(url, null, new SeeSignCallback(this));
    }

    private void requestSignIn() {
        // SignInCallback parses the same response shape and refreshes the same state as the list
        // request.
        String url = ApiUrls.apiBaseUrl + "v6/signin?";
        HttpHelper.getInstance(this.getApplication()).request(url, null, new SignInCallback(this));
    }

    /**
     * The two values of panelState. Both layouts stay in the view tree and only their visibility
     * changes.
     */
    private static final int STATE_SIGN = 0;
    private static final int STATE_CALENDAR = 1;

    /**
     * Each call flips which panel is visible and swaps the switch icon to match. INVISIBLE keeps
     * the hidden panel's space, so the screen does not shift.
     */
    private void togglePanel() {
        if (panelState == STATE_SIGN) {
            panelState = STATE_CALENDAR;
            signLayout.setVisibility(View.INVISIBLE);
            calendarLayout.setVisibility(View.VISIBLE);
            switchImage.setImageResource(R.drawable.sign_img);
        } else {
            panelState = STATE_SIGN;
            signLayout.setVisibility(View.VISIBLE);
            calendarLayout.setVisibility(View.INVISIBLE);
            switchImage.setImageResource(R.drawable.sign_calendar);
        }
    }

    // display text for a day-of-week number
    public String getWeekText(int dayOfWeek) {
        // Values 2 to 7 map to Sign_txt_2 through Sign_txt_7; both 1 and any out-of-range value
        // give Sign_txt_8.
        switch (dayOfWeek) {
            case 1:
                return getResources().getString(R.string.Sign_txt_8);
            case 2:
                return getResources().getString(R.string.Sign_txt_2);
            case 3:
                return getResources().getString(R.string.Sign_txt_3);
            case 4:
                return getResources().getString(R.string.Sign_txt_4);
            case 5:
                return getResources().getString(R.string.Sign_txt_5);
            case 6:
                return getResources().getString(R.string.Sign_txt_6);
            case 7:
                return getResources().getString(R.string.Sign_txt_7);

            default:
                return getResources().getString(R.string.Sign_txt_8);
        }
    }

    /**
     * Binds calendarDates into the grid, sizes each cell from the screen width, and marks a day as
     * selected when some signed timestamp falls on it.
     */
    private class CalendarAdapter extends BaseRecyclerAdapter<DateViewHolder, Long> {

        public CalendarAdapter(Context context, ArrayList<Long> list) {
            super(context, list);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_calendar, parent, false);
        }

        @Override
        protected DateViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new DateViewHolder(view);
        }

        @Override
        protected void afterBindViewHolder(DateViewHolder vh, int position) {
            // Example: a 1080 px screen at density 3 loses 90 px to the 30 dp margin, leaving 990.
            // Cells are then 990/7 = 141 px wide and 990/9 = 110 px tall, and the day text is a 90
            // px square (990/11), all by integer division.
            DisplayMetrics d = DisplayUtil.getDisplayMetrics(getContext());
            int width = d.widthPixels - DisplayUtil.dip2px(30.0f, getContext());
            vh.itemView.getLayoutParams().width = width / 7;
            vh.itemView.getLayoutParams().height = width / 9;
            int size = width / 11;
            vh.dateText.getLayoutParams().width = size;
            vh.dateText.getLayoutParams().height = size;

            Long date = getItem(position);
            if (date != null) {
                vh.dateText.setText(DateUtil.formatDate(date, "d"));
                boolean isSigned = false;
                // Linear scan of signedTimes for every bound cell, with seconds scaled to
                // milliseconds before the yyyy-MM-dd strings are compared.
                for (Long e : signedTimes) {
                    String dateStr = DateUtil.formatDate(e * 1000L, "yyyy-MM-dd");
                    String currentDate = DateUtil.formatDate(date, "yyyy-MM-dd");
                    if (dateStr.equals(currentDate)) {
                        isSigned = true;
                        break;
                    }
                }
                // The selected state is set in every branch because a recycled view keeps the
                // state of the cell it showed before.
                if (isSigned) {
                    vh.dateText.setSelected(true);
                } else {
                    vh.dateText.setSelected(false);
                }
            } else {
                // Null entries are the leading blanks.
                vh.dateText.setText("");
                vh.dateText.setSelected(false);
            }
        }
    }

    /**
     * Holds the day TextView, whose selected state marks signed days.
     */
    private class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * A non-null intent keeps its extras and is only retargeted to this activity; a null one is
     * replaced by a new explicit intent.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, MySignActivity.class);
        } else {
            intent.setClass(context, MySignActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MySignActivity.class);
        activity.startActivity(intent);
    }
}
