/*
 * Shows a horizontally scrolling strip of recommended items that moves on its own. setActivity
 * registers the view on the default EventBus. loadData asks a LiveListLoader tagged with this
 * view's hash code for a list, and onListResult takes the matching reply, repeats its items into a
 * long list and refreshes the adapter. Auto-scroll runs as a loop: scheduleAutoScroll posts
 * AutoScrollTask after a delay, the task scrolls toward the end, and the scroll listener
 * reschedules it when the list goes idle. startAutoScroll and stopAutoScroll set the flag that
 * lets the loop continue.
 */
package com.bratetix.commonapp.module.hot.recommendview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.pojo.home.top.HomeTopItem;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotRecScrollView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Package-visible so AutoScrollTask can drive the scroll.
     */
    MyRecyclerView userList;
    private TextView moreText;
    private LiveItemAdapter adapter;
    private Activity activity;
    private LiveListLoader listHelper;
    /**
     * Package-visible so AutoScrollTask can read its size; the adapter is created from this list
     * in setupRecycler.
     */
    ArrayList<LiveItem> liveItems;
    /**
     * Gate for the scroll loop; it is false until startAutoScroll, so data that arrives earlier
     * does not start scrolling.
     */
    private boolean autoScrolling = false;
    private Runnable scrollRunnable = new AutoScrollTask(this);

    public HotRecScrollView(Context context) {
        super(context);
        initViews();
    }

    public HotRecScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public HotRecScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    public HotRecScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollRecView, defStyleAttr, defStyleRes);

        a.recycle();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_rec_scroll, this, true);
        moreText = view.findViewById(R.id.tv_more);
        userList = view.findViewById(R.id.rv_users);
        setupRecycler();
        userList.addOnScrollListener(new HotRecScrollListener(this));
        moreText.setOnClickListener(this);
    }

    private void setupRecycler() {
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new LiveItemAdapter(getContext(), liveItems);
        }
        userList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        userList.setAdapter(adapter);
    }

    final void scheduleAutoScroll() {
        // All three conditions must hold. Removing any pending post first keeps at most one
        // delayed task queued, so repeated idle events or new data do not stack scrolls. The 1500
        // ms is the pause before each scroll starts.
        if (userList != null && !ListUtil.isEmptyOrNull(liveItems) && autoScrolling) {
            removeCallbacks(scrollRunnable);
            postDelayed(scrollRunnable, 1500);
        }
    }

    private class LiveItemAdapter extends BaseRecyclerAdapter<ItemViewHolder, LiveItem> {

        public LiveItemAdapter(Context context, ArrayList<LiveItem> mDataList) {
            super(context, mDataList);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_scroll_recview, parent, false);
        }

        @Override
        protected ItemViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new ItemViewHolder(view);
        }

        @Override
        protected void afterBindViewHolder(ItemViewHolder holder, int position) {
            // Each bind also passes the activity, since a reused HotRecItemView needs it for
            // placeholders and clicks.
            LiveItem item = getItem(position);
            if (holder.recItem != null) {
                holder.recItem.setActivity(activity);
                holder.recItem.setRecData(item);
            }
        }

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        public HotRecItemView recItem;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            recItem = itemView.findViewById(R.id.hriv);
        }
    }

    /**
     * Any exception thrown while unregistering is ignored; this is the counterpart of the
     * registration in setActivity.
     */
    public void unregisterBus() {
        try {
            EventBus.getDefault().unregister(HotRecScrollView.this);

        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Opening the full list is left to whichever subscriber handles ItemSelectData; the fixed
        // type string and position -1 are what this view sends.
        if (v.getId() == R.id.tv_more) {
            HomeTopItem homeTopItem = new HomeTopItem();
            homeTopItem.type = "guizu_tuijian";
            ItemSelectData selectData = new ItemSelectData();
            selectData.item = homeTopItem;
            selectData.position = -1;
            EventBus.getDefault().post(selectData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListResult(GuiZuRecListData data) {
        // Every instance subscribed to GuiZuRecListData receives each posted result, so only the
        // reply whose hashCode equals this view's request tag, set in loadData, is used.
        if (data.hashCode == this.hashCode()) {
            if (ListUtil.isEmptyOrNull(data.livelist)) {
                // An empty or null result hides the whole strip.
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                liveItems.clear();
                // 重复填充列表，让自动滚动看起来不会结束
                while (liveItems.size() < 10000) {
                    liveItems.addAll(data.livelist);
                }
                adapter.notifyDataSetChanged();
                scheduleAutoScroll();
            }
        }
    }


    public void setActivity(Activity activity) {
        // Registers with EventBus only while no activity is stored, so later calls after a
        // non-null activity neither replace it nor register again; exceptions from register are
        // ignored.
        if (this.activity == null) {
            this.activity = activity;
            try {
                EventBus.getDefault().register(HotRecScrollView.this);
            } catch (Exception e) {
            }
        }
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        if (userList != null) {
            // Cancels the queued task and halts any scroll in progress; with the flag now false,
            // the idle event that follows does not reschedule.
            removeCallbacks(scrollRunnable);
            userList.stopScroll();
        }
    }

    public void startAutoScroll() {
        autoScrolling = true;
        scheduleAutoScroll();
    }

    public void loadData() {
        // Without an activity there is no Application to build the loader from, so nothing is
        // requested.
        if (activity == null) {
            return;
        }
        if (listHelper == null) {
            listHelper = new LiveListLoader(activity.getApplication());
            // The loader is created once and reused by later calls.
            listHelper.setRequestTag(this.hashCode());
        }
        listHelper.loadGuiZuRecList(0, 10);
    }
}
