/*
 * Shows a titled block of up to four one-to-one anchor cards. The list is loaded by LiveListLoader
 * and arrives as a SimpleOtoStatus on the default EventBus. The host calls registerEventBus with
 * its activity, then requestData, which tags the loader with this view's hashCode. onListData runs
 * on the main thread and accepts only events carrying that tag, handing the list to setData to
 * fill the four SimpleOtoItemView slots. unregisterEventBus ends the subscription.
 */
package com.bratetix.commonapp.module.hot.special.oto;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.pojo.home.top.HomeTopItem;
import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimpleOtoView extends ConstraintLayout implements View.OnClickListener {

    private SimpleOtoItemView itemView1;
    private SimpleOtoItemView itemView2;
    private SimpleOtoItemView itemView3;
    private SimpleOtoItemView itemView4;
    private LinearLayout titleLayout;
    /**
     * The four cards in display order. setData maps list index i to itemViews[i].
     */
    private SimpleOtoItemView[] itemViews;
    /**
     * Created on the first requestData and reused afterwards.
     */
    private LiveListLoader liveListManager;
    private Activity activity;

    public SimpleOtoView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_1v1, this, true);
        titleLayout = view.findViewById(R.id.titleLL);

        itemView1 = view.findViewById(R.id.item1);
        itemView2 = view.findViewById(R.id.item2);
        itemView3 = view.findViewById(R.id.item3);
        itemView4 = view.findViewById(R.id.item4);

        itemViews = new SimpleOtoItemView[]{itemView1, itemView2, itemView3, itemView4};

        titleLayout.setOnClickListener(this);
    }

    /**
     * Must run before the result arrives. It stores the activity that setData passes to each card,
     * and without the registration onListData never receives the list.
     */
    public void registerEventBus(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    public void requestData() {
        if (liveListManager == null) {
            liveListManager = new LiveListLoader(App.getApp());
        }
        liveListManager.setRequestTag(this.hashCode());
        liveListManager.loadSimpleOtoList();
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the title does not navigate from here. It posts an ItemSelectData with position
        // -1 and item type "befriend" for other subscribers to handle.
        if (v.getId() == R.id.titleLL) {
            ItemSelectData data = new ItemSelectData();
            data.position = -1;
            data.item = new HomeTopItem();
            data.item.type = "befriend";
            EventBus.getDefault().post(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListData(SimpleOtoStatus status) {
        // Other instances receive the same event type. Comparing against the tag set in
        // requestData drops results that another instance requested.
        if (this.hashCode() == status.hashCode) {
            setData(status.livelist);
        }
    }

    /**
     * A null or empty list hides the whole block with GONE. Entries past the fourth are ignored. A
     * shorter list makes get throw for the missing slots, and the catch shows the placeholder
     * there instead: a two-item list fills item1 and item2 and blanks item3 and item4.
     */
    public void setData(ArrayList<LiveItem> livelist) {
        if (ListUtil.isEmptyOrNull(livelist)) {
            setVisibility(View.GONE);
        } else {
            for (int i = 0; i < itemViews.length; i++) {
                itemViews[i].setActivity(activity);
                try {
                    itemViews[i].setRecData(livelist.get(i));
                } catch (Exception e) {
                    itemViews[i].setRecData(null);
                }
            }
            setVisibility(View.VISIBLE);
        }
    }


    public SimpleOtoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleOtoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SimpleOtoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
}
