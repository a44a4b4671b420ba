/*
 * Builds a horizontal row of equal-width TextView tabs from ShopTopItem entries. setItems rebuilds
 * the row and keeps the tabs in order. A tap selects only that tab through selectItem and posts an
 * ItemSelectData with the tab's index on EventBus, and subscribers act on that index.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.topview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.module.personalfunc.mydaoju.MyDaoJuActivity;
import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The tabs of the items screen; choosing one posts an ItemSelectData with its position.
 */
public class DaojuTopView extends LinearLayout implements View.OnClickListener {
    /**
     * Kept in item order, so a tab's index in this list equals its tag.
     */
    private final ArrayList<TextView> tabs = new ArrayList<>();

    public DaojuTopView(Context context) {
        this(context, null);
    }

    public DaojuTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(MyDaoJuActivity activity, ArrayList<ShopTopItem> items) {
        // Clears the old views and tabs first, so each call replaces the row instead of adding to
        // it.
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < items.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(items.get(i).name);
            tab.setGravity(Gravity.CENTER);
            // The index is stored as the tag, and onClick reads it back as an Integer.
            tab.setTag(i);
            tab.setSelected(items.get(i).selected);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
    }

    /**
     * Selects only the tab at position; a position outside the list deselects every tab.
     */
    public void selectItem(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        selectItem(position);
        ItemSelectData data = new ItemSelectData();
        data.position = position;
        EventBus.getDefault().post(data);
    }
}
