/*
 * Shows a titled block of up to three live items that LiveListLoader fetches and that come back
 * over EventBus. The host calls attachActivity, which registers for events, then loadData. The
 * loader is tagged with this view's hashCode, and onListData drops any SimpleLiveStatus carrying a
 * different tag, so several instances can share the bus. setData spreads the list over three
 * SimpleItemView slots and hides the block when the list is empty. Tapping the title posts an
 * ItemSelectData for the "hot" entry, and unregister ends the subscription.
 */
package com.bratetix.commonapp.module.hot.special.simple;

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

public class SimpleLiveView extends ConstraintLayout implements View.OnClickListener {

    private LiveListLoader loader;
    private Activity activity;
    private LinearLayout titleLayout;
    private SimpleItemView item1;
    private SimpleItemView item2;
    private SimpleItemView item3;
    /**
     * Slots in display order; slot i shows list element i.
     */
    private SimpleItemView[] items;

    public SimpleLiveView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_livelist, this, true);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLL);
        item1 = (SimpleItemView) view.findViewById(R.id.item1);
        item2 = (SimpleItemView) view.findViewById(R.id.item2);
        item3 = (SimpleItemView) view.findViewById(R.id.item3);

        items = new SimpleItemView[]{item1, item2, item3};

        titleLayout.setOnClickListener(this);
    }

    /**
     * Needed before loadData so that results arriving on the bus are received and the slots get an
     * activity. Pair each call with unregister.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    /**
     * The loader is created once with the application context and reused. The tag is applied on
     * every call so the reply carries this view's hashCode.
     */
    public void loadData() {
        if (loader == null) {
            loader = new LiveListLoader(App.getApp());
        }
        loader.setRequestTag(this.hashCode());
        loader.loadSimpleLiveList();
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleLL) {
            ItemSelectData selectData = new ItemSelectData();
            // The event carries no list position (-1) and a HomeTopItem whose type is "hot"; some
            // subscriber elsewhere acts on it.
            selectData.position = -1;
            selectData.item = new HomeTopItem();
            selectData.item.type = "hot";
            EventBus.getDefault().post(selectData);
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListData(SimpleLiveStatus status) {
        // only accept results requested by this view
        if (this.hashCode() != status.hashCode) {
            return;
        }
        setData(status.livelist);
    }

    /**
     * A null or empty list sets the block to GONE, which frees its space. Otherwise each slot gets
     * the activity and element i. For example, a 2-item list fills slots 0 and 1; get(2) then
     * throws IndexOutOfBoundsException, and slot 2 is cleared. Elements past the third are never
     * shown.
     */
    public void setData(ArrayList<LiveItem> newList) {
        if (ListUtil.isEmptyOrNull(newList)) {
            setVisibility(GONE);
        } else {
            for (int i = 0; i < items.length; i++) {
                items[i].setActivity(activity);
                try {
                    items[i].setRecData(newList.get(i));
                } catch (Exception e) {
                    // fewer items than slots: show the slot empty
                    items[i].setRecData(null);
                }
            }
            // Shown again after a list arrives, undoing an earlier GONE.
            setVisibility(VISIBLE);
        }

    }


    public SimpleLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SimpleLiveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
