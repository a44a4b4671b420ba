/*
 * A horizontal tab strip that sizes its items to split the view width among at most four visible
 * tabs. Binding waits for both a measured width from onLayout and items from setData, whichever
 * comes last. Item styling comes from XML attributes with resource and dp fallbacks. A tap posts
 * an ItemSelectData on the EventBus and then calls selectItem, which moves the selection, records
 * the selected item's type and refreshes the list. In the selected style, that recorded type
 * switches every tab to the alternate colors and underline.
 */
package com.bratetix.commonapp.module.shop.topview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.shop.top.ShopTopItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.DisplayUtil;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 顶部分类
 */
public class ShopTopView extends RelativeLayout {

    /**
     * Caps the divisor for item width, so with more tabs the extra ones are reached by scrolling.
     */
    private static final int MAX_VISIBLE_COUNT = 4;
    private static final int STYLE_DEFAULT = 0;
    private static final int STYLE_SELECTED = 1;
    /**
     * Captured once on the first layout with a nonzero width and never updated afterwards.
     */
    private int viewWidth = 0;
    private Activity activity;
    private int style;
    private ArrayList<ShopTopItem> items;
    private MyRecyclerView recyclerView;
    private int selectedTextSize;
    private int selectedTextColor;
    private int normalTextSize;
    private int normalTextColor;
    private Drawable lineBackground;
    private Drawable guizuLineBackground;
    private int guizuSelectedTextColor;
    private int guizuNormalTextColor;
    private TopItemAdapter adapter;
    private int itemWidth;
    /**
     * Prevents onLayout, which runs often, from creating a new adapter each pass; setData clears
     * it so new data is bound again.
     */
    private boolean adapterBound = false;

    public ShopTopView(Context context) {
        super(context);
        initRecyclerView();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (viewWidth == 0) {
            viewWidth = getWidth();
        }
        // Binding only happens once items exist, so a layout pass before setData does nothing.
        if (!ListUtil.isEmptyOrNull(items)) {
            bindAdapter();
        }
    }

    /**
     * Needs both viewWidth and items. For example, a width of 1080 with 6 items uses count 4 and
     * gives an itemWidth of 270, while 3 items give 360. Both styles get the same width.
     */
    private void bindAdapter() {
        if (viewWidth == 0) {
            return;
        }
        if (adapterBound) {
            return;
        }
        adapterBound = true;
        int count = items.size();
        if (count > MAX_VISIBLE_COUNT) {
            count = MAX_VISIBLE_COUNT;
        }
        if (style == STYLE_SELECTED) {
            itemWidth = viewWidth / count;
        } else {
            itemWidth = viewWidth / count;
        }
        adapter = new TopItemAdapter(activity, items);
        // 0 = horizontal orientation
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sizes default to 0, which afterBindViewHolder treats as unset. Drawables may come back null
     * and are filled in by setData.
     */
    private void readAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShopTopView, defStyleAttr, defStyleRes);
        style = ta.getInteger(R.styleable.ShopTopView_shopTop_style, STYLE_DEFAULT);
        selectedTextSize = ta.getDimensionPixelSize(R.styleable.ShopTopView_shopTop_selectedTextSize, 0);
        normalTextSize = ta.getDimensionPixelSize(R.styleable.ShopTopView_shopTop_normalTextSize, 0);
        lineBackground = ta.getDrawable(R.styleable.ShopTopView_shopTop_lineBackground);
        guizuLineBackground = ta.getDrawable(R.styleable.ShopTopView_shopTop_guizuLineBackground);
        ta.recycle();
    }

    /**
     * Unlike the one-argument constructor, this one reads attributes, so style and sizes can come
     * from XML.
     */
    public ShopTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs, 0, 0);
        initRecyclerView();
    }

    public ShopTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(context, attrs, defStyleAttr, 0);
        initRecyclerView();
    }


    /**
     * The null check keeps a second recycler from being added if this is called again.
     */
    private void initRecyclerView() {
        if (recyclerView == null) {
            recyclerView = new MyRecyclerView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(recyclerView, layoutParams);
        }
    }

    @TargetApi(21)
    public ShopTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttrs(context, attrs, defStyleAttr, defStyleRes);
        initRecyclerView();
    }

    /**
     * Colors are reloaded on every call. The underline drawables are only taken from resources
     * when no attribute supplied them. The given activity becomes the adapter's context.
     */
    public void setData(Activity activity, ArrayList<ShopTopItem> data) {
        adapterBound = false;
        this.activity = activity;
        items = data;
        normalTextColor = getResources().getColor(R.color.color_shop_top_txt_no);
        selectedTextColor = getResources().getColor(R.color.color_shop_top_txt_on);
        guizuNormalTextColor = getResources().getColor(R.color.shop_guizu_txt_no);
        guizuSelectedTextColor = getResources().getColor(R.color.shop_guizu_txt_on);
        if (lineBackground == null) {
            lineBackground = getResources().getDrawable(R.drawable.shape_befriend_check_view_bg);
        }
        if(guizuLineBackground == null){
            guizuLineBackground = getResources().getDrawable(R.drawable.shape_shop_top_line_bg_gz);
        }
        bindAdapter();
    }

    /**
     * The underline view may be absent from the item layout, so every use of it is null-checked.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public View underlineView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            underlineView = itemView.findViewById(R.id.underline);
        }
    }

    private class TopItemAdapter extends BaseRecyclerAdapter<ItemViewHolder, ShopTopItem> {

        public TopItemAdapter(Context context, ArrayList<ShopTopItem> items) {
            super(context, items);
        }

        @Override
        protected void afterBindViewHolder(ItemViewHolder holder, int position) {
            View itemView = holder.itemView;
            // Changes the existing layout params in place; the inflated layout supplies them
            // because the item is inflated with the parent.
            itemView.getLayoutParams().width = itemWidth;

            ShopTopItem item = getItem(position);
            TopItemClickListener topItemClickListener = new TopItemClickListener(item, position);

            holder.nameView.setText(item.name);
            if (item.selected) {
                if (style == STYLE_SELECTED) {
                    if("guizu".equals(selectedType) || "vip_new".equals(selectedType)){
                        holder.nameView.setTextColor(guizuSelectedTextColor);
                        if (holder.underlineView != null) {
                            holder.underlineView.setBackground(guizuLineBackground);
                        }
                    }else{
                        holder.nameView.setTextColor(selectedTextColor);
                        if (holder.underlineView != null) {
                            holder.underlineView.setBackground(lineBackground);
                        }
                    }
                    // Falls back to 20dp, only in the selected style, and caches the result in the
                    // field for later binds.
                    if (selectedTextSize <= 0) {
                        selectedTextSize = DisplayUtil.dip2px(20, getContext());
                    }
                    if (holder.underlineView != null) {
                        holder.underlineView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.nameView.setTextColor(selectedTextColor);
                }
                // In the default style this only applies when the attribute gave a size, since no
                // fallback is set there.
                if (selectedTextSize > 0) {
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                }
            } else {
                if (style == STYLE_SELECTED) {
                    if("guizu".equals(selectedType) || "vip_new".equals(selectedType)){
                        holder.nameView.setTextColor(guizuNormalTextColor);
                        if (holder.underlineView != null) {
                            holder.underlineView.setBackground(guizuLineBackground);
                        }
                    }else{
                        holder.nameView.setTextColor(normalTextColor);
                        if (holder.underlineView != null) {
                            holder.underlineView.setBackground(lineBackground);
                        }
                    }
                    // Falls back to 16dp, only in the selected style, and caches it like the
                    // selected size.
                    if (normalTextSize <= 0) {
                        normalTextSize = DisplayUtil.dip2px(16, getContext());
                    }
                    if (holder.underlineView != null) {
                        // INVISIBLE keeps the underline's space, so tabs don't shift height when
                        // the selection changes.
                        holder.underlineView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.nameView.setTextColor(normalTextColor);
                }
                if (normalTextSize > 0) {
                    holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                }
            }

            // A new listener per bind captures this item and its current position.
            itemView.setOnClickListener(topItemClickListener);
        }

        @Override
        protected ItemViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new ItemViewHolder(view);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_shop_top_func, parent, false);
        }
    }

    /**
     * One instance is reused for every click, so each post carries the same object with updated
     * fields.
     */
    private ItemSelectData selectData;

    private class TopItemClickListener implements OnClickListener {

        private ShopTopItem item;
        private int position;

        public TopItemClickListener(ShopTopItem item, int position) {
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
            EventBus.getDefault().post(selectData);

            selectItem(position);
        }

    }

    private String selectedType;//当前选中的类型

    /**
     * Only the tab at position ends up selected; a position outside the list leaves every tab
     * unselected. Scrolling happens only with more than four tabs and targets one tab before the
     * chosen one, clamped to 0: position 0 gives 0 and position 5 gives 4. Any exception, such as
     * items still being null before setData, is swallowed.
     */
    public void selectItem(final int position) {
        try {

            int size = items.size();
            for (int i = 0; i < size; i++) {
                ShopTopItem item = items.get(i);
                if (i == position) {
                    selectedType = item.type;
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (size > MAX_VISIBLE_COUNT) {
                int index = position - 1;
                if (index < 0) {
                    index = 0;
                }
                recyclerView.smoothScrollToPosition(index, 150);
            }
        } catch (Exception e) {
        }

    }

}
