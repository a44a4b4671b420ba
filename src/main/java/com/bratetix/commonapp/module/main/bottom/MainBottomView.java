package com.bratetix.commonapp.module.main.bottom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.router2.ActivityRouter;

/**
 * The bottom bar of the native main screens: five tabs opening the main screens (ROUTES), the
 * screen's own tab selected, and the count of unread messages.
 */
public class MainBottomView extends LinearLayout implements View.OnClickListener {
    /** Each tab's key opens the screen that selects that tab: the mall 0, the home 1, the personal page 3, the skill users 4. */
    private static final String[] ROUTES = {"MAINBACTIVITY", "MAINAACTIVITY", "MAINCACTIVITY", "MAINDACTIVITY", "MAINEACTIVITY"};
    private static final int[] TAB_IDS = {R.id.tab0, R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
    private final TextView[] tabs = new TextView[TAB_IDS.length];
    private TextView unreadText;
    private Activity activity;
    private int selected = -1;

    public MainBottomView(Context context) {
        this(context, null);
    }

    public MainBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
        }
        unreadText = (TextView) findViewById(R.id.tv_unread);
    }

    int getLayoutId() {
        return R.layout.view_main_bottom;
    }

    /**
     * The screen the bar belongs to; tabs are opened from it.
     */
    public void loadResources(Application application, Activity activity) {
        this.activity = activity;
    }

    public void bindClickListeners() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    public void selectTab(int index) {
        selected = index;
        reset();
    }

    /**
     * Shows the selected tab again.
     */
    public void reset() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == selected);
        }
    }

    public void setMsgUnRead(int unread) {
        unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    /**
     * Opens the main screen of tab index.
     */
    public void switchTab(int index, Intent intent) {
        if (activity != null) {
            ActivityRouter.getActivity(ROUTES[index]).start(activity, intent);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i] && i != selected) {
                switchTab(i, null);
            }
        }
    }
}
