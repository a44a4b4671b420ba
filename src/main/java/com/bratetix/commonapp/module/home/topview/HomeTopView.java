/*
 * Shows a horizontal strip of HomeTopItem entries in a full-size MyRecyclerView and keeps one
 * entry highlighted. setData stores the list and resolves colors and text sizes. initAdapter then
 * builds the adapter, but only once the view has a nonzero width, so this happens either right
 * away or on the next onLayout. The style set with setType decides which row layout is inflated,
 * whether rows share the width equally and how selection is drawn. A click in a tag style only
 * moves the highlight; in the normal style it also posts an ItemSelectData on the default EventBus
 * before moving it.
 */
package com.bratetix.commonapp.module.home.topview;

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
import com.bratetix.commonapp.pojo.home.top.HomeTopItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class HomeTopView extends RelativeLayout {
    public final static int STYLE_NORMAL = 1;
    public final static int STYLE_TAG = 2;
    public final static int STYLE_TAG_NEW = 3;
    /**
     * Most rows that share the width in tag styles; lists longer than this also scroll toward the
     * selected row.
     */
    private final static int MAX_VISIBLE_ITEMS = 4;

      /**
       * Read when rows are inflated and again when they are bound, so a later change alters
       * binding but not layouts already inflated.
       */
      private int style = STYLE_NORMAL;

    private ArrayList<HomeTopItem> items;
    private MyRecyclerView recyclerView;

    private TopItemAdapter adapter;
    private ItemSelectData selectData;
    private Activity activity;
    /**
     * Width of one row in tag styles: the view width split among up to MAX_VISIBLE_ITEMS rows.
     */
    private int itemWidth;
    /**
     * Last width seen in onLayout; zero means the view has not been laid out, which holds back
     * adapter creation.
     */
    private int width = 0;
    private boolean dataBound = false;//数据是否已经绑定过了
    private int selectedColor;
    private int normalColor;
    /**
     * Colors and sizes ending in 3 are used by STYLE_TAG_NEW, the others by STYLE_NORMAL; all are
     * resolved in setData before any binding.
     */
    private int selectedColor3;
    private int normalColor3;
    private float normalTextSize;
    private float selectedTextSize;
    private float normalTextSize3;
    private float selectedTextSize3;

    public HomeTopView(Context context) {
        super(context);
        initView();
    }

    public HomeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HomeTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        ensureRecyclerView();
    }


    /**
     * The null check keeps repeated calls from adding a second list to this layout.
     */
    private void ensureRecyclerView() {
        if (recyclerView == null) {
            recyclerView = new MyRecyclerView(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(recyclerView, layoutParams);
        }
    }

    /**
     * Only stores the value; call it before setData or the first layout so every row is inflated
     * with the matching layout.
     */
    public void setType(int type) {
        this.style = type;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Width is refreshed on every layout pass, but initAdapter uses it only for the first
        // build after each setData, so itemWidth does not follow later size changes.
        width = getWidth();
        // Without items from setData there is nothing to bind yet.
        if (ListUtil.isEmptyOrNull(items)) {
            return;
        }
        initAdapter();
    }

    private void initAdapter() {
        // Before the first layout the width is zero and itemWidth cannot be computed; onLayout
        // calls back here once it is known.
        if (width == 0) {
            return;
        }
        // Set by the first build and cleared by setData, so repeated layouts do not recreate the
        // adapter.
        if (dataBound) {
            return;
        }
        dataBound = true;

        int size = items.size();
        int visibleCount = size;
        if (size > MAX_VISIBLE_ITEMS) {
            visibleCount = MAX_VISIBLE_ITEMS;
        }

        // Example: width 1080 with 6 items gives 4 visible rows of 270 px; with 3 items each row
        // is 360 px. An empty list gives 0 instead of dividing by zero.
        itemWidth = visibleCount == 0 ? 0 : width / visibleCount;
        adapter = new TopItemAdapter(activity, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }


    /**
     * Clearing dataBound lets the next initAdapter rebuild for the new list. Colors and sizes are
     * resolved first because binding reads them. If a width is already known the adapter is built
     * at once, otherwise onLayout builds it.
     */
    public void setData(Activity act, ArrayList<HomeTopItem> list) {
        dataBound = false;
        this.activity = act;
        this.items = list;

        normalColor = getResources().getColor(R.color.home_top_txt_no);
        selectedColor = getResources().getColor(R.color.home_top_txt_on);
        normalColor3 = getResources().getColor(R.color.home_top_txt_no3);
        selectedColor3 = getResources().getColor(R.color.home_top_txt_on3);

        normalTextSize = getResources().getDimension(R.dimen.home_top_txt_no);
        selectedTextSize = getResources().getDimension(R.dimen.home_top_txt_on);
        normalTextSize3 = getResources().getDimension(R.dimen.home_top_txt_no_3);
        selectedTextSize3 = getResources().getDimension(R.dimen.home_top_txt_on_3);

        initAdapter();
    }

    /**
     * Renames only the first item whose type is "location_live" and redraws all rows; with no
     * adapter yet, the new name shows when one is built.
     */
    public void updateLocationName(String id, String name) {
        if (!ListUtil.isEmptyOrNull(items)) {
            for (HomeTopItem item : items) {
                if ("location_live".equals(item.type)) {
                    item.name = name;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 选中某一项
     *
     * @param position
     */
    public void selectPosition(int position) {
        // Marks exactly one row selected, or none when position is out of range. Any exception,
        // such as items or adapter still null before setData, is caught and ignored; flags already
        // set stay set.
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

            // Only lists longer than MAX_VISIBLE_ITEMS scroll, aiming at the row before position:
            // position 5 targets 4, and position 0 is clamped to 0.
            if (items.size() > MAX_VISIBLE_ITEMS) {
                int dest = position - 1;
                if (dest < 0) {
                    dest = 0;
                }
                recyclerView.smoothScrollToPosition(dest, 150);
            }


        } catch (Exception e) {
        }
    }

    /**
     * Binds rows from the enclosing view's style, colors, sizes and itemWidth as they are at bind
     * time.
     */
    private class TopItemAdapter extends BaseRecyclerAdapter<TopItemHolder, HomeTopItem> {

        public TopItemAdapter(Context context, ArrayList<HomeTopItem> itemList) {
            super(context, itemList);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            // The two tag styles each have their own row layout; any other style value uses the
            // home layout.
            if (style == STYLE_TAG) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_online_class_top_tag, parent, false);
            } else if(style == STYLE_TAG_NEW){
                return LayoutInflater.from(getContext()).inflate(R.layout.item_online_class_top_tag_new, parent, false);
            }
            return LayoutInflater.from(getContext()).inflate(R.layout.item_home_top_func, parent, false);
        }

        @Override
        protected TopItemHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new TopItemHolder(view);
        }

        @Override
        protected void afterBindViewHolder(TopItemHolder holder, int position) {
            // Tag styles give each row the same fixed width, while the normal style lets rows size
            // to their text.
            if (style == STYLE_TAG || style == STYLE_TAG_NEW) {
                holder.itemView.getLayoutParams().width = itemWidth;
            } else {
                holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            HomeTopItem item = getItem(position);
            // The listener captures the bound position; notifyDataSetChanged rebinds every row, so
            // captured positions stay current after selection changes.
            TopItemClickListener listener = new TopItemClickListener(item, position);

            // Items without a name fall back to the string resource nameId.
            if (StringUtil.isEmptyOrNull(item.name)) {
                holder.titleView.setText(getResources().getString(item.nameId));
            } else {
                holder.titleView.setText(item.name);
            }

            // STYLE_TAG only sets the title's selected state and sets no color or size here.
            if (style == STYLE_TAG) {
                holder.titleView.setSelected(item.selected);
            }else{
                if (item.selected) {

                    if (style == STYLE_TAG_NEW) {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize3);
                        holder.titleView.setTextColor(selectedColor3);
                    }else{
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                        holder.titleView.setTextColor(selectedColor);
                    }

                    // Row layouts without an underline view only update the title.
                    if (holder.underline != null) {
                        holder.underline.setVisibility(View.VISIBLE);
                        if(style == STYLE_NORMAL) {//只有首页第一类时才需要调整是否根据文字多少修改底部下划线
                            // Measured after the size change above, so the underline matches the
                            // title as now drawn; a text measuring 96.7 px gives a width of 96.
                            int paddingWidth = (int) holder.titleView.getPaint().measureText(holder.titleView.getText().toString());
                            RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) holder.underline.getLayoutParams();
                            relativeParam.width = paddingWidth;
                            holder.underline.setLayoutParams(relativeParam);
                        }
                    }
                } else {
                    if (style == STYLE_TAG_NEW) {
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize3);
                        holder.titleView.setTextColor(normalColor3);
                    }else{
                        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                        holder.titleView.setTextColor(normalColor);
                    }

                    if (holder.underline != null) {
                        // INVISIBLE rather than GONE keeps the underline's space, so row height
                        // does not change with selection.
                        holder.underline.setVisibility(View.INVISIBLE);
                        if(style == STYLE_NORMAL) {//只有首页第一类时才需要调整是否根据文字多少修改底部下划线
                            // The same measurement as in the selected branch, so the width is
                            // already right when this row becomes selected.
                            int paddingWidth = (int) holder.titleView.getPaint().measureText(holder.titleView.getText().toString());
                            RelativeLayout.LayoutParams relativeParam = (RelativeLayout.LayoutParams) holder.underline.getLayoutParams();
                            relativeParam.width = paddingWidth;
                            holder.underline.setLayoutParams(relativeParam);
                        }
                    }
                }
            }

            holder.itemView.setOnClickListener(listener);

        }


    }


    /**
     * Both views are looked up once per holder; underline is null in layouts without
     * R.id.underline, which binding checks for.
     */
    private class TopItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View underline;

        public TopItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            underline = itemView.findViewById(R.id.underline);
        }
    }

    private class TopItemClickListener implements OnClickListener {
        private HomeTopItem item;
        private int position;

        public TopItemClickListener(HomeTopItem topItem, int position) {
            this.item = topItem;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Tag styles only move the highlight here and post nothing.
            if(style==STYLE_TAG || style == STYLE_TAG_NEW){
                selectPosition(position);
            }else {
                // One ItemSelectData is reused for every click and changed in place, so a
                // subscriber that keeps it will see later clicks' values.
                if (selectData == null) {
                    selectData = new ItemSelectData();
                }
                selectData.position = position;
                selectData.item = item;
                EventBus.getDefault().post(selectData);
                selectPosition(position);
            }
        }
    }
}
