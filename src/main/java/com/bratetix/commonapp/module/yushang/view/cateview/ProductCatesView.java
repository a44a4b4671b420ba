/*
 * Builds a grid of TextViews from the category list each time setData is called, one cell per
 * category and four to a row, each a quarter of the screen wide. A tap handler reads the activity
 * field when the tap happens, so setActivity may come before or after setData; while it is null,
 * taps do nothing. isLoaded is true only when the last setData kept at least one category.
 */
package com.bratetix.commonapp.module.yushang.view.cateview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.bratetix.commonapp.pojo.yushang.YSCateItem;
import com.bratetix.commonapp.router2.ActivityRouter;

import java.util.ArrayList;

import lib.util.ListUtil;

/**
 * The shop's categories as a grid of names; a tap opens that category's products with the whole
 * list to switch between. Hidden while there are no categories.
 */
public class ProductCatesView extends GridLayout {
    /**
     * Sets both the grid's column count and the divisor of the cell width, so the two stay in step
     * when it changes.
     */
    private static final int COLUMNS = 4;
    private Activity activity;
    private final ArrayList<YSCateItem> cates = new ArrayList<>();

    public ProductCatesView(Context context) {
        this(context, null);
    }

    public ProductCatesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMNS);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isLoaded() {
        return !cates.isEmpty();
    }

    public void setData(ArrayList<YSCateItem> list) {
        // Earlier categories and cells are dropped first, so each call replaces the grid; after an
        // empty or null list, isLoaded turns false.
        cates.clear();
        removeAllViews();
        if (ListUtil.isEmptyOrNull(list)) {
            setVisibility(GONE);
            return;
        }
        cates.addAll(list);
        // Uses the screen width, not this view's width: a 1080 px screen gives 270 px cells.
        int width = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        // 10 dp as pixels: at density 3 this is 30 px above and below the name.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (final YSCateItem item : cates) {
            TextView text = new TextView(getContext());
            text.setText(item.catename);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, pad, 0, pad);
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("TAG", item);
                    // A copy is sent, so a later setData does not change the list the opened
                    // screen received.
                    intent.putExtra("TAGLIST", new ArrayList<>(cates));
                    ActivityRouter.getActivity("CATESPRODUCTACTIVITY").navigate(activity, intent);
                }
            });
            LayoutParams lp = new LayoutParams();
            lp.width = width;
            addView(text, lp);
        }
        setVisibility(VISIBLE);
    }
}
