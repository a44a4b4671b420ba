/*
 * Shows one contribution ranking as a row of period tabs above the list: day, week, month and,
 * unless hidden, total. Picking a tab records the period, marks its tab and asks RankRepository
 * for room ranks when newRank is set, or person ranks otherwise, for id. Results are not returned
 * by the call. They arrive later as a UserContributionData event on the main thread, which
 * replaces the list. setHideTotalRank and setNewRank take effect only if called before initView
 * and the first load.
 */
package com.bratetix.commonapp.widget.rank.list.roomco;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.rank.data.UserContributionData;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.ui.base.BaseClickActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 房间贡献榜一页：日、周、月、总四个榜(可隐藏总榜)。新版按房间号查房间榜，旧版按用户 id 查个人榜
 */
public class RoomCoRankItem extends BaseClickActivity {
    /**
     * Period codes are also the indexes into the tab names array and the tab tags.
     */
    protected static final int DAY = 0, WEEK = 1, MONTH = 2, TOTAL = 3;
    /**
     * Every call in load asks for 50 entries with 0 as the first argument.
     */
    private static final int PAGE_SIZE = 50;
    /**
     * Passed unchanged to the room loaders when newRank is set, and to the person loaders
     * otherwise.
     */
    protected final String id;
    private boolean hideTotalRank;
    private boolean newRank;
    /**
     * Created on the first selectPeriod, so load must not run before that.
     */
    protected RankRepository repository;
    protected int period = DAY;
    private LinearLayout tabLayout;
    /**
     * Backing list of RankAdapter; showList refills it in place so the adapter keeps reading the
     * same list.
     */
    private final ArrayList<RankItem> items = new ArrayList<>();
    private RecyclerView listView;

    public RoomCoRankItem(String id) {
        this.id = id;
    }

    public void setHideTotalRank(boolean hideTotalRank) {
        this.hideTotalRank = hideTotalRank;
    }

    public void setNewRank(boolean newRank) {
        this.newRank = newRank;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onContributionResult receive results; the unregister in onDestroy must
        // stay paired with it or the bus keeps this object.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_room_rank_item);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabLayout = findViewById(R.id.tabLL);
        listView = findViewById(R.id.rv_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(new RankAdapter());
        // Tabs are built in period order. With hideTotalRank the TOTAL tab is skipped, so three
        // tabs share the width, each at weight 1 and width 0.
        int[] names = {R.string.room_rank_day, R.string.room_rank_week, R.string.room_rank_month, R.string.room_rank_total};
        for (int i = 0; i < names.length; i++) {
            if (i == TOTAL && hideTotalRank) {
                continue;
            }
            TextView tab = new TextView(getContext());
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, dp(10), 0, dp(10));
            // A final copy per iteration lets the lambda capture this tab's period.
            final int period = i;
            tab.setOnClickListener(v -> selectPeriod(period));
            // The boxed Integer tag is what selectPeriod compares against.
            tab.setTag(i);
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The first load always shows the day ranking.
        selectPeriod(DAY);
    }

    private int dp(int v) {
        // Example: dp(10) is 30 px at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void selectPeriod(int period) {
        this.period = period;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // equals boxes the int, so tags match by value; after picking WEEK only the tab tagged
            // 1 is selected.
            tabLayout.getChildAt(i).setSelected(tabLayout.getChildAt(i).getTag().equals(period));
        }
        if (repository == null) {
            repository = new RankRepository(getActivity().getApplication());
        }
        load(period);
    }

    protected void load(int period) {
        // Any period other than DAY, WEEK or MONTH falls through to the total loader.
        if (newRank) {
            if (period == DAY) {
                repository.loadRoomDayRank(0, PAGE_SIZE, id);
            } else if (period == WEEK) {
                repository.loadRoomWeekRank(0, PAGE_SIZE, id);
            } else if (period == MONTH) {
                repository.loadRoomMonthRank(0, PAGE_SIZE, id);
            } else {
                repository.loadRoomTotalRank(0, PAGE_SIZE, id);
            }
        } else {
            if (period == DAY) {
                repository.loadPersonDayRank(0, PAGE_SIZE, id);
            } else if (period == WEEK) {
                repository.loadPersonWeekRank(0, PAGE_SIZE, id);
            } else if (period == MONTH) {
                repository.loadPersonMonthRank(0, PAGE_SIZE, id);
            } else {
                repository.loadPersonTotalRank(0, PAGE_SIZE, id);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContributionResult(UserContributionData data) {
        // Any UserContributionData on the default bus is shown, whichever period or id it answers,
        // so the latest event decides the list.
        showList(data.list);
    }

    protected void showList(ArrayList<RankItem> list) {
        items.clear();
        // A null list leaves the ranking empty instead of failing.
        if (list != null) {
            items.addAll(list);
        }
        // A result can arrive before initView; items still update and appear once the adapter is
        // attached.
        if (listView != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
    }

    private class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row has four children in fixed order: rank number, avatar, name and total.
            // onBindViewHolder reads them back by index 0 to 3, so both places must keep that
            // order.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(8), dp(16), dp(8));
            row.addView(new TextView(parent.getContext()), new LinearLayout.LayoutParams(dp(32), ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(dp(40), dp(40)));
            TextView name = new TextView(parent.getContext());
            name.setPadding(dp(10), 0, 0, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(parent.getContext()));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The rank shown is position + 1, so the first item reads 1.
            RankItem item = items.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ((TextView) row.getChildAt(0)).setText(String.valueOf(position + 1));
            User user = item.getUser();
            // A row without a user clears its avatar and name so that a recycled row drops the
            // previous user.
            if (user != null) {
                ImageLoader.loadAvatar(getContext(), (ImageView) row.getChildAt(1), ApiUrls.avatarUrl(user.id, user.update_avatar_time));
                ((TextView) row.getChildAt(2)).setText(user.nickname);
            } else {
                ImageLoader.clear((ImageView) row.getChildAt(1));
                ((TextView) row.getChildAt(2)).setText(null);
            }
            ((TextView) row.getChildAt(3)).setText(item.total);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
