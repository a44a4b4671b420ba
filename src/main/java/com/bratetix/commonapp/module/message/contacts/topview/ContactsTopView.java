/*
 * Draws a horizontal strip of selectable ContactsTopItem labels in a full-size MyRecyclerView
 * added to this RelativeLayout. setData stores the list and the text colours and sizes.
 * applyAdapter then builds the adapter once the view width is known, either from setData itself or
 * from a later onLayout, and the initialized flag limits this to one build per setData call. In
 * equal-split mode each cell gets the width divided by the item count, capped at four. A tap posts
 * the shared ItemSelectData on EventBus, and selectItem then marks that item alone as selected,
 * rebinds the rows and scrolls long strips.
 */
package com.bratetix.commonapp.module.message.contacts.topview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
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
import com.bratetix.commonapp.pojo.contacts.ContactsTopItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

public class ContactsTopView extends RelativeLayout {

    private static final int LAYOUT_EQUAL_SPLIT = 1;
    private static final int LAYOUT_WRAP_CONTENT = 2;
    private static final int KIND_THREE = 3;
    private static final int KIND_FOUR = 4;

    private ArrayList<ContactsTopItem> items;
    private Activity activity;
    private MyRecyclerView recyclerView;
    private TopItemAdapter adapter;

    //选中有点大
    private boolean boldSelected = false;
    private int selectedTextColor;
    private int normalTextColor;
    private int selectedTextSize;
    private int normalTextSize;
    /**
     * One instance is reused for every tap, so a subscriber that keeps it sees its position and
     * item overwritten by the next tap.
     */
    private ItemSelectData selectData;
    //结构
    private int layoutMode = LAYOUT_EQUAL_SPLIT;//1 ,一屏4个，均分，不够一屏的话均分
    //2 ,宽度自适应，从左向右依次显示

    private int itemWidth;
    /**
     * Holds the first non-zero width seen in onLayout and is never updated afterwards, so later
     * size changes do not resize the cells.
     */
    private int measuredWidth = 0;

    public ContactsTopView(Context context) {
        super(context);
        initRecyclerView();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.AddFriendTopView, defStyleAttr, defStyleRes);

        // Only the constructors that take an AttributeSet read these, so a view built in code
        // keeps non-bold labels and equal-split mode.
        boldSelected = a.getBoolean(R.styleable.AddFriendTopView_addFriendTop_boldSelected, false);
        layoutMode = a.getInteger(R.styleable.AddFriendTopView_addFriendTop_widthMode, LAYOUT_EQUAL_SPLIT);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout may run before or after setData; whichever comes second finds both the width and
        // the items and builds the adapter.
        if (measuredWidth == 0) {
            measuredWidth = getWidth();
        }
        if (!ListUtil.isEmptyOrNull(items)) {
            applyAdapter();
        }
    }

    private void applyAdapter() {
        if (measuredWidth == 0) {
            return;
        }
        // Stops repeated layout passes from recreating the adapter; setData clears the flag so a
        // new list gets a fresh one.
        if (initialized) {
            return;
        }
        initialized = true;
        // Example: a width of 1080 with three items gives cells of 360; with six items the count
        // is capped at four, so cells are 270 and two more sit off-screen.
        int shownCount = items.size();
        if (shownCount > 4) {
            shownCount = 4;
        }
        // An empty list keeps the full width, since no item is shown.
        itemWidth = shownCount == 0 ? measuredWidth : measuredWidth / shownCount;
        adapter = new TopItemAdapter(activity, items);
        // More than four items scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    public ContactsTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initRecyclerView();
    }

    private void initRecyclerView() {
        if (recyclerView == null) {
            recyclerView = new MyRecyclerView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(recyclerView, params);
        }
    }

    private boolean initialized = false;//是否初始化

    public void setData(Activity activity, ArrayList<ContactsTopItem> items) {
        // Reset first so that applyAdapter rebuilds for the new list instead of returning early.
        initialized = false;
        this.activity = activity;
        this.items = items;
        normalTextColor = getResources().getColor(R.color.contacts_top_txt_no);
        selectedTextColor = getResources().getColor(R.color.contacts_top_txt_on);
        normalTextSize = getResources().getDimensionPixelSize(R.dimen.contacts_top_txt_no);
        selectedTextSize = getResources().getDimensionPixelSize(R.dimen.contacts_top_txt_on);
        // Returns without building if no width has been measured yet; onLayout then retries.
        applyAdapter();
    }

    public ContactsTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initRecyclerView();
    }

    public void selectItem(int index) {
        // Any exception, for instance from items or adapter still being null before the adapter is
        // built, is swallowed and ends the call quietly.
        try {
            int size = items.size();

            for (int i = 0; i < size; i++) {
                // An index outside the list leaves every item unselected.
                if (i == index) {
                    items.get(i).selected = true;
                } else {
                    items.get(i).selected = false;
                }
            }
            adapter.notifyDataSetChanged();
            if (size > 4) {
                // Scrolling to the item before the selected one keeps a neighbour in view; for
                // example, index 0 and index 1 both scroll to 0, and index 5 scrolls to 4.
                int scrollIndex = index - 1;
                if (scrollIndex < 0) {
                    scrollIndex = 0;
                }
                recyclerView.smoothScrollToPosition(scrollIndex, 150.0F);
            }
        } catch (Exception e) {
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ContactsTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initRecyclerView();
    }

    private class TopItemAdapter extends BaseRecyclerAdapter<TopItemHolder, ContactsTopItem> {

        public TopItemAdapter(Context mContext, ArrayList<ContactsTopItem> items) {
            super(mContext, items);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_contacts_top_func, parent, false);
        }

        @Override
        protected TopItemHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new TopItemHolder(view);
        }


        @Override
        protected void afterBindViewHolder(TopItemHolder holder, int position) {
            // Equal-split cells take the computed itemWidth, wrap-content cells size to their
            // label, and any other mode leaves the inflated width alone.
            if (layoutMode == LAYOUT_EQUAL_SPLIT) {
                holder.itemView.getLayoutParams().width = itemWidth;
            } else if (layoutMode == LAYOUT_WRAP_CONTENT) {
                holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ContactsTopItem item = getItem(position);
            // A new listener per bind captures this item and its adapter position.
            TopItemClickListener clickListener = new TopItemClickListener(item, position);
            holder.nameView.setText(item.name);
            if (item.selected) {
                // The typeface is changed only when bold selection is on; otherwise the layout's
                // own style stays in place for both states.
                if (boldSelected) {
                    holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
                holder.nameView.setTextColor(selectedTextColor);
                // The sizes are pixel values from getDimensionPixelSize, hence COMPLEX_UNIT_PX
                // rather than the default sp unit.
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            } else {
                if (boldSelected) {
                    holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                holder.nameView.setTextColor(normalTextColor);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }

            // The underline is optional, since findViewById returns null when the item layout has
            // no such view; INVISIBLE rather than GONE keeps its space, so labels do not shift
            // when the selection moves.
            if (holder.underlineView != null) {
                if (item.selected) {
                    holder.underlineView.setVisibility(View.VISIBLE);
                } else {
                    holder.underlineView.setVisibility(View.INVISIBLE);
                }
            }
            holder.itemView.setOnClickListener(clickListener);


        }

    }

    private class TopItemHolder extends RecyclerView.ViewHolder {
        public View underlineView;
        public TextView nameView;

        public TopItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            underlineView = itemView.findViewById(R.id.underline);
        }
    }

    private class TopItemClickListener implements OnClickListener {

        private ContactsTopItem item;
        private int position;

        public TopItemClickListener(ContactsTopItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (selectData == null) {
                selectData = new ItemSelectData();
            }
            selectData.position = position;
            selectData.item = item;
            // Posted before selectItem updates the strip's own selection state.
            EventBus.getDefault().post(selectData);
            selectItem(position);
        }
    }

}
