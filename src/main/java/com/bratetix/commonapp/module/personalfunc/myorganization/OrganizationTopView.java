/*
 * Draws a horizontal tab strip on a MyRecyclerView child, one tab per OrganizationTopItem.
 * bindData stores the items, colours and text sizes and tries to build the adapter. Because tab
 * width depends on the view's own width, setupAdapter waits until onLayout has recorded a non-zero
 * width, then runs once per bindData call. A tab tap posts ItemSelectData on EventBus and
 * highlights the tab through selectPosition, which rewrites every item's selected flag, redraws,
 * and scrolls when more than four tabs exist.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.myorganization.OrganizationTopItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class OrganizationTopView extends RelativeLayout {
    /**
     * At most this many tabs share the width; with more tabs, each stays at a quarter of the width
     * and the strip scrolls.
     */
    private static final int visibleCount = 4;
    private int viewWidth = 0;
    private MyRecyclerView recyclerView;
    private TopItemAdapter adapter;
    private ArrayList<OrganizationTopItem> items;
    private int itemWidth;
    private Activity activity;
    private int normalColor;
    private int selectedColor;
    private float selectedTextSize;
    private float normalTextSize;
    /**
     * One instance is reused for every tap, so subscribers see the latest position and item in the
     * same object.
     */
    private ItemSelectData selectData;

    public OrganizationTopView(Context context) {
        super(context);
    }

    /**
     * Only the constructors that take attributes create the inner list; the layout inflater uses
     * the two-argument one.
     */
    public OrganizationTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    public OrganizationTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecyclerView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrganizationTopView(Context context, AttributeSet attrs, int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRecyclerView();
    }

    private void initRecyclerView() {
        if (recyclerView == null) {
            recyclerView = new MyRecyclerView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(recyclerView, layoutParams);
        }
    }

    /**
     * Reset by bindData so new data rebuilds the adapter; set by setupAdapter so repeated layout
     * passes do not rebuild it.
     */
    private boolean initialized = false;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = getWidth();
        // Retries adapter setup on every layout, since bindData may run before the view has a
        // width.
        if (!ListUtil.isEmptyOrNull(items)) {
            setupAdapter();
        }
    }

    private void setupAdapter() {
        if (viewWidth == 0) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        int itemCount = items.size();
        // items must be non-empty here, because the count divides the width. Example: 1080 px with
        // 2 items gives 540 px tabs; with 6 items, showCount is 4, giving 270 px tabs.
        int showCount = itemCount > visibleCount ? visibleCount : itemCount;
        itemWidth = viewWidth / showCount;
        adapter = new TopItemAdapter(activity, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public void bindData(Activity activity, ArrayList<OrganizationTopItem> items) {
        // Must come before the setup below so that a second bind replaces the adapter instead of
        // keeping the old one.
        initialized = false;
        this.activity = activity;
        this.items = items;
        normalColor = getResources().getColor(R.color.home_top_txt_no);
        selectedColor = getResources().getColor(R.color.home_top_txt_on);

        normalTextSize = getResources().getDimension(R.dimen.home_top_txt_no);
        selectedTextSize = getResources().getDimension(R.dimen.home_top_txt_on);
        setupAdapter();
    }

    private class TopItemAdapter extends BaseRecyclerAdapter<TopItemViewHolder, OrganizationTopItem> {

        public TopItemAdapter(Context context, ArrayList<OrganizationTopItem> items) {
            super(context, items);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_xuan_xue_top_func, parent, false);
        }

        @Override
        protected TopItemViewHolder createViewHolder(ViewGroup parent, View contentView, int viewType) {
            return new TopItemViewHolder(contentView);
        }

        @Override
        protected void afterBindViewHolder(TopItemViewHolder holder, int position) {
            // Each tab is sized to the computed itemWidth.
            holder.itemView.getLayoutParams().width = itemWidth;

            OrganizationTopItem item = getItem(position);
            // The position is captured at bind time; selectPosition calls notifyDataSetChanged,
            // which rebinds every tab with fresh listeners.
            TopItemClickListener listener = new TopItemClickListener(item, position);
            // An empty name falls back to the string resource in nameId.
            if (StringUtil.isEmptyOrNull(item.name)) {
                holder.nameText.setText(getResources().getString(item.nameId));
            } else {
                holder.nameText.setText(item.name);
            }
            if (item.selected) {
                if (holder.underline != null) {
                    holder.underline.setVisibility(View.VISIBLE);
                }
                holder.nameText.setTextColor(selectedColor);
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            } else {
                if (holder.underline != null) {
                    holder.underline.setVisibility(View.INVISIBLE);
                }
                holder.nameText.setTextColor(normalColor);
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
            holder.itemView.setOnClickListener(listener);
        }

    }

    private class TopItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public View underline;

        public TopItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            underline = itemView.findViewById(R.id.underline);
        }
    }

    private class TopItemClickListener implements OnClickListener {
        private OrganizationTopItem item;
        private int position;

        public TopItemClickListener(OrganizationTopItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (selectData == null) {
                selectData = new ItemSelectData();
            }
            selectData.position = position;
            selectData.item = item;
            // The activity answers this post by moving the banner, whose page change may call
            // selectPosition too; repeating it with the same position yields the same flags.
            EventBus.getDefault().post(selectData);
            selectPosition(position);
        }
    }

    public void selectPosition(int position) {
        try {
            // Before setupAdapter has run, adapter is null and the notify call throws. The catch
            // absorbs this after the flags are already updated, and the adapter built later reads
            // those flags.
            int length = items.size();
            for (int i = 0; i < length; i++) {
                if (i == position) {
                    items.get(i).selected = true;
                } else {
                    items.get(i).selected = false;
                }
            }
            adapter.notifyDataSetChanged();
            if (length > visibleCount) {
                // Scrolls to the tab before the chosen one so a neighbour stays in view: choosing
                // tab 3 scrolls to 2, and tab 0 scrolls to 0.
                int scroll = position - 1;
                if (scroll < 0) {
                    scroll = 0;
                }
                recyclerView.smoothScrollToPosition(scroll, 150.0F);
            }
        } catch (Exception e) {

        }
    }
}
