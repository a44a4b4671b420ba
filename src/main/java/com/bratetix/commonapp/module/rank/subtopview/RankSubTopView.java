package com.bratetix.commonapp.module.rank.subtopview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.module.rank.topview.RankTopView;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The second tab strip of a rank screen (periods, games, gifts). A tap goes to the listener when
 * one is set; in "user" mode it is posted as a UserContributionSubItemSelectData.
 */
public class RankSubTopView extends RankTopView {

    public interface OnTopSelectListener {
        void onTopSelect(RankTopItem item, int position);
    }

    private String topMode;
    private OnTopSelectListener listener;

    public RankSubTopView(Context context) {
        super(context);
    }

    public RankSubTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopMode(String topMode) {
        this.topMode = topMode;
    }

    public void setListener(OnTopSelectListener listener) {
        this.listener = listener;
    }

    public void bindItems(Activity activity, ArrayList<RankTopItem> items) {
        setData(activity, items);
    }

    /**
     * The selected tab, or the first when none is marked; null without tabs.
     */
    public RankTopItem getSelectedTop() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (RankTopItem item : items) {
            if (item.selected) {
                return item;
            }
        }
        items.get(0).selected = true;
        return items.get(0);
    }

    @Override
    protected void onItemSelected(RankTopItem item, int position) {
        if (listener != null) {
            listener.onTopSelect(item, position);
        } else if ("user".equals(topMode)) {
            UserContributionSubItemSelectData data = new UserContributionSubItemSelectData();
            data.item = item;
            data.position = position;
            EventBus.getDefault().post(data);
        }
    }
}
