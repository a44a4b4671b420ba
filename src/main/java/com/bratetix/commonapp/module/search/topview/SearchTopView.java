/*
 * Draws a horizontal strip of search type tabs inside a RecyclerView that fills the view. The
 * adapter is built only once both the data from setData and a nonzero width from onLayout are
 * known, whichever comes last. With up to five tabs, each gets an equal share of the width.
 * Clicking a tab posts an ItemSelectData event and then calls selectItem, which marks that tab
 * alone as selected, redraws the strip and scrolls it when there are more than five tabs.
 */
package com.bratetix.commonapp.module.search.topview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class SearchTopView extends RelativeLayout {

    private static final int MAX_VISIBLE_COUNT = 5;//一屏最多展示的数量
    private ArrayList<SearchTopItem> items;
    private Activity activity;
    private MyRecyclerView recyclerView;
    private ItemAdapter adapter;
    /**
     * Zero until the first onLayout; setupAdapter waits for it, because the tab width is divided
     * from it.
     */
    private int viewWidth = 0;//整个控件宽度
    private int itemWidth;//每个Item宽度
    private ItemSelectData selectData;
    private int normalColor;
    private int selectedColor;
    private float normalTextSize;
    private float selectedTextSize;

    public SearchTopView(Context context) {
        super(context);
        initRecyclerView();
    }

    /**
     * Keeps repeated layout passes from rebuilding the adapter; setData clears it so new data is
     * bound at the next chance.
     */
    private boolean dataBound = false;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = getWidth();
        if (!ListUtil.isEmptyOrNull(items)) {
            setupAdapter();
        }
    }

    /**
     * Example: a width of 1000 with 3 tabs gives 333 each and leaves 1 pixel over; with 8 tabs the
     * count is capped at 5, so each is 200 wide and the rest scroll into view.
     */
    private void setupAdapter() {
        if (viewWidth == 0) {
            return;
        }
        if (dataBound) {
            return;
        }
        dataBound = true;

        int showCount = items.size();
        if (showCount > MAX_VISIBLE_COUNT) {
            showCount = MAX_VISIBLE_COUNT;//如果大于5，还是按照最大值
        }
        itemWidth = viewWidth / showCount;//根据展示大小平均分配宽度
        adapter = new ItemAdapter(activity, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called by every constructor; the null check keeps a second call from adding another child.
     */
    private void initRecyclerView() {
        if (recyclerView == null) {
            recyclerView = new MyRecyclerView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(recyclerView, layoutParams);
        }
    }

    public SearchTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    /**
     * Colors and text sizes are read before setupAdapter, so the first bind already uses them. If
     * the view has been laid out, the adapter is rebuilt right away; otherwise it is built on the
     * next onLayout.
     */
    public void setData(Activity activity, ArrayList<SearchTopItem> items) {
        dataBound = false;//每次调用都要刷新数据，所以设置为false
        this.activity = activity;
        this.items = items;
        normalColor = getResources().getColor(R.color.search_top_txt_no);
        selectedColor = getResources().getColor(R.color.search_top_txt_on);
        normalTextSize = getResources().getDimension(R.dimen.search_top_txt_no);
        selectedTextSize = getResources().getDimension(R.dimen.search_top_txt_on);
        setupAdapter();
    }

    public SearchTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecyclerView();

    }

    @TargetApi(21)
    public SearchTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRecyclerView();
    }

    /**
     * @Description 选中某个Item，根据position来选中
     */
    public void selectItem(int position) {
        // A position outside the list clears every tab. Exceptions are swallowed: before setData,
        // items is null and nothing changes; before the adapter exists, the flags are set but
        // there is no redraw or scroll.
        try {
            int count = items.size();
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    items.get(i).selected = true;
                } else {
                    items.get(i).selected = false;
                }
            }
            adapter.notifyDataSetChanged();

            if (count > MAX_VISIBLE_COUNT) {
                int targetPosition;//等于选中的前一个
                // Scrolls to the tab before the selected one so its neighbour stays in view;
                // position 0 gives 0 and position 6 gives 5.
                targetPosition = position - 1;
                if (targetPosition < 0) {
                    targetPosition = 0;
                }
                recyclerView.smoothScrollToPosition(targetPosition, 150.0F);
            }
        } catch (Exception e) {
        }
    }

    private class ItemAdapter extends BaseRecyclerAdapter<ItemViewHolder, SearchTopItem> {

        public ItemAdapter(Context context, ArrayList<SearchTopItem> dataList) {
            super(context, dataList);
        }

        @Override
        protected void afterBindViewHolder(ItemViewHolder holder, int position) {
            // The width is set on every bind from itemWidth, which setupAdapter computes before
            // this adapter is created.
            holder.itemView.getLayoutParams().width = itemWidth;
            SearchTopItem data = getItem(position);
            // A new listener per bind captures the item and position at that moment.
            ItemClickListener clickListener = new ItemClickListener(data, position);
            // A null or empty name falls back to the string resource in nameId.
            if (StringUtil.isEmptyOrNull(data.name)) {
                holder.nameView.setText(getResources().getString(data.nameId));
            } else {
                holder.nameView.setText(data.name);
            }
            if (data.selected) {
                // The underline may be absent from the item layout, in which case findViewById
                // left it null.
                if (holder.underline != null) {
                    holder.underline.setVisibility(VISIBLE);
                }
                holder.nameView.setTextColor(selectedColor);
                // getDimension returns pixels, so the size is applied in pixel units rather than
                // scaled points.
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            } else {
                if (holder.underline != null) {
                    holder.underline.setVisibility(INVISIBLE);
                }
                holder.nameView.setTextColor(normalColor);
                holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
            holder.itemView.setOnClickListener(clickListener);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_search_top_func, parent, false);
        }

        @Override
        protected ItemViewHolder createViewHolder(ViewGroup parent, View v, int viewType) {
            return new ItemViewHolder(v);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public View underline;

        public ItemViewHolder(View v) {
            super(v);
            nameView = v.findViewById(R.id.tv_name);
            underline = v.findViewById(R.id.underline);
        }
    }

    private class ItemClickListener implements OnClickListener {

        private SearchTopItem item;
        private int position;

        public ItemClickListener(SearchTopItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // One ItemSelectData is reused for every click, so the same object is posted each time
            // with new values.
            if (selectData == null) {
                selectData = new ItemSelectData();
            }
            selectData.position = position;
            selectData.item = this.item;
            // The event is posted before selectItem changes the selected flags.
            EventBus.getDefault().post(selectData);
            selectItem(position);
        }
    }


}
