/*
 * A horizontal tab strip that shows AddFriendTopItem entries in a RecyclerView and marks one as
 * selected. setData stores the items and loads colours and text sizes, and setupAdapter binds the
 * adapter only once a non-zero width is known, so a call made before the first layout is finished
 * from onLayout. In equal-split mode each item gets the view width divided by the item count,
 * capped at four. A click posts an ItemSelectData on EventBus, then selectItem updates each item's
 * selected flag, redraws, and scrolls when there are more than four items.
 */
package com.bratetix.commonapp.module.chatgroup.view;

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
import com.bratetix.commonapp.module.chatgroup.pojo.AddFriendTopItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

public class AddFriendTopView extends RelativeLayout {

    private MyRecyclerView recyclerView;
    private ArrayList<AddFriendTopItem> items;
    private TopItemAdapter adapter;
    private Activity activity;

    public AddFriendTopView(Context context) {
        super(context);
        initRecyclerView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first non-zero width is kept, so later resizes do not change itemWidth.
        if (width == 0) {
            width = getWidth();
        }
        // onLayout runs on every layout pass, and the bound flag keeps this from building a new
        // adapter each time.
        if (!ListUtil.isEmptyOrNull(items)) {
            setupAdapter();
        }
    }

    private void setupAdapter() {
        // Before the first layout the width is 0, so binding waits until onLayout supplies it.
        if (width == 0) {
            return;
        }
        // bound is cleared by setData, so each new data set is bound exactly once.
        if (bound) {
            return;
        }
        bound = true;
        // An empty list can reach this point from setData; it binds an empty adapter and keeps the
        // full width as the item width.
        int size = items.size();
        // For example, width 1080 with 6 items clamps size to 4 and gives itemWidth 270, while 3
        // items give 360.
        if (size > 4) {
            size = 4;
        }
        this.itemWidth = size > 0 ? width / size : width;
        adapter = new TopItemAdapter(activity, items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private int selectedTextColor;
    private int normalTextColor;

    private int selectedTextSize;
    private int normalTextSize;
    /**
     * Pixel width applied to each item in equal-split mode, computed in setupAdapter.
     */
    private int itemWidth;
    /**
     * True once the current items have been handed to an adapter. setData resets it.
     */
    private boolean bound;

    private boolean boldSelected = false;
    private int widthMode = 1;
    private static final int WIDTH_EQUAL_SPLIT = 1;
    private static final int WIDTH_WRAP_CONTENT = 2;
    private static final int VALUE_THREE = 3;
    private static final int VALUE_FOUR = 4;
    /**
     * Measured width of this view, 0 until the first layout that reports a size.
     */
    private int width = 0;

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AddFriendTopView, defStyleAttr, defStyleRes);
        // The width mode defaults to 1 (equal split).
        boldSelected = a.getBoolean(R.styleable.AddFriendTopView_addFriendTop_boldSelected, false);
        widthMode = a.getInteger(R.styleable.AddFriendTopView_addFriendTop_widthMode, WIDTH_EQUAL_SPLIT);
        // The TypedArray must be recycled after its values are read.
        a.recycle();
    }

    /**
     * Unlike the one-argument constructor, this one reads the XML attributes before creating the
     * list.
     */
    public AddFriendTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The null check ensures the list is added as a child only once.
        if (recyclerView == null) {
            recyclerView = new MyRecyclerView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(recyclerView, lp);
        }
    }

    public void setData(Activity activity, ArrayList<AddFriendTopItem> items) {
        // Clearing bound makes setupAdapter create a new adapter for these items instead of
        // returning early.
        this.bound = false;
        this.activity = activity;
        this.items = items;
        normalTextColor = getResources().getColor(R.color.add_friend_top_txt_no);

        selectedTextColor = getResources().getColor(R.color.add_friend_top_txt_on);

        normalTextSize = getResources().getDimensionPixelSize(R.dimen.add_friend_top_txt_no);

        selectedTextSize = getResources().getDimensionPixelSize(R.dimen.add_friend_top_txt_on);
        // If the width is still 0, this does nothing and binding happens on the next onLayout.
        setupAdapter();
    }

    public AddFriendTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initRecyclerView();
    }

    /**
     * A position outside the list leaves every item unselected. If setData has not run yet, the
     * resulting exception is caught and the call has no effect.
     */
    public void selectItem(int position) {
        try {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    items.get(i).selected = true;
                } else {
                    items.get(i).selected = false;
                }
            }
            adapter.notifyDataSetChanged();
            if (size > 4) {
                // The list scrolls so that the item before the selected one leads. For example,
                // position 3 scrolls to 2, and position 0 stays at 0.
                int scrollIndex = position - 1;
                if (scrollIndex < 0) {
                    scrollIndex = 0;
                }
                recyclerView.smoothScrollToPosition(scrollIndex, 150.0F);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A single event object reused for every click; each post overwrites its position and item.
     */
    private ItemSelectData selectData;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AddFriendTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initRecyclerView();
    }

    private class TopItemAdapter extends BaseRecyclerAdapter<ItemViewHolder, AddFriendTopItem> {

        public TopItemAdapter(Context context, ArrayList<AddFriendTopItem> datas) {
            super(context, datas);
        }

        @Override
        protected ItemViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new ItemViewHolder(view);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_add_friend_top_func, parent, false);
        }

        @Override
        protected void afterBindViewHolder(ItemViewHolder holder, int position) {
            // The width is set on every bind because holders are recycled. Any other mode value
            // leaves the inflated width unchanged.
            if (widthMode == WIDTH_EQUAL_SPLIT) {
                holder.itemView.getLayoutParams().width = AddFriendTopView.this.itemWidth;
            } else if (widthMode == WIDTH_WRAP_CONTENT) {
                holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            AddFriendTopItem item = getItem(position);
            ItemClickListener listener = new ItemClickListener(item, position);
            holder.nameText.setText(item.name);
            if (item.selected) {
                // The typeface is changed only when boldSelected is set. Both branches set it
                // because a recycled holder may carry the previous item's style.
                if (boldSelected) {
                    holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

                holder.nameText.setTextColor(selectedTextColor);
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,selectedTextSize);
            } else {
                if (boldSelected) {
                    holder.nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                holder.nameText.setTextColor(normalTextColor);
                holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,normalTextSize);
            }

            // The underline view is optional in the item layout, so it is touched only when found.
            if (holder.underline != null) {
                if (item.selected) {
                    holder.underline.setVisibility(View.VISIBLE);
                } else {
                    holder.underline.setVisibility(View.INVISIBLE);
                }
            }

            holder.itemView.setOnClickListener(listener);
        }

        private class ItemClickListener implements OnClickListener {

            private AddFriendTopItem item;
            private int position;

            public ItemClickListener(AddFriendTopItem item, int position) {
                this.item = item;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The event is posted before selectItem runs, so subscribers see the click before
                // the strip redraws its selection.
                if (selectData == null) {
                    selectData = new ItemSelectData();
                }
                selectData.position = position;
                selectData.item = item;
                EventBus.getDefault().post(selectData);
                selectItem(position);
            }
        }
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public View underline;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            underline = itemView.findViewById(R.id.underline);
        }
    }

}
