/*
 * Shows a block of two recommended live rooms. registerEventBus stores the activity and
 * subscribes, and requestData tags the loader with this view's hashCode and asks for the special
 * live list. onListData runs on the main thread and passes only matching SpecLiveStatus results to
 * setData, which fills the two SpecItemView cards. unregisterEventBus ends the subscription.
 */
package com.bratetix.commonapp.module.hot.special.rec;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecLiveView extends ConstraintLayout {

    private SpecItemView itemView1;
    private SpecItemView itemView2;

    private SpecItemView[] itemViews;
    /**
     * Created on the first requestData and kept, so repeated requests share one loader.
     */
    private LiveListLoader liveListManager;
    private Activity activity;

    public RecLiveView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_spec_reclive, this, true);
        itemView1 = (SpecItemView) view.findViewById(R.id.item1);
        itemView2 = (SpecItemView) view.findViewById(R.id.item2);
        itemViews = new SpecItemView[]{itemView1, itemView2};
    }


    public void registerEventBus(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    /**
     * The tag is reapplied on every call because the loader outlives each request.
     */
    public void requestData() {
        if (liveListManager == null) {
            liveListManager = new LiveListLoader(App.getApp());
        }
        liveListManager.setRequestTag(this.hashCode());
        liveListManager.loadSpecLiveList();
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListData(SpecLiveStatus status) {
        // The hashCode match keeps another instance's results from being shown here.
        if (this.hashCode() == status.hashCode) {
            setData(status.livelist);
        }
    }

    /**
     * A null or empty list hides the block. A one-item list fills item1, and because get(1)
     * throws, item2 gets the placeholder. Entries past the second are not shown.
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


    /**
     * Every constructor calls initView, so itemViews is set before setData can run.
     */
    public RecLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RecLiveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
}
