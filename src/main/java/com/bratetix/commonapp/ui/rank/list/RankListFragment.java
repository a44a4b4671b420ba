/*
 * Base for one rank page: a sub-tab strip over a pull-to-refresh list. Subclasses give the tabs
 * (from createTops, or later through showTops), the row mode for each tab, and load, which asks
 * RankRepository and later passes rows to onRankList. reload always restarts at the first page
 * with the selected tab, and pull refresh, tab selection and showTops all call it. A clan id from
 * the arguments switches the anchor and rich tabs to the clan lists.
 */
package com.bratetix.commonapp.ui.rank.list;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.rank.subtopview.RankSubTopView;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.rank.RankListAdapter;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.ui.refresh.RefreshHeader;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of a rank screen: a strip of sub tabs (periods, or anchor and rich lists, games,
 * gifts) over a rank list. The page type says which list each tab loads; the result comes back as
 * the page's rank event and goes to onRankList. A clan id in the arguments ("CLANID") switches to
 * the clan lists.
 */
public abstract class RankListFragment extends BaseClickActivity implements RankSubTopView.OnTopSelectListener {
    /**
     * Each request asks for page 0 with 100 rows; no later page is ever requested, and pulling at
     * the foot is turned off.
     */
    protected static final int PAGE_START = 0;
    protected static final int PAGE_SIZE = 100;

    /**
     * Null or empty means not a clan page; see isClan.
     */
    protected String clanId;
    private RankSubTopView subTopView;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private RankListAdapter listHelper;
    /**
     * The rows the adapter shows, handed to onLoadResult with each result.
     */
    private final ArrayList<RankItem> items = new ArrayList<>();
    /**
     * Created lazily on the first reload and kept for the fragment's life.
     */
    private RankRepository repository;
    /**
     * Null until tabs are bound; until then, reload does nothing.
     */
    protected RankTopItem selectedTop;
    private int page = PAGE_START;

    /**
     * The sub tabs, or null when they come later through showTops.
     */
    protected abstract ArrayList<RankTopItem> createTops();

    /**
     * The data mode of the rows (see rank2.RankListAdapter) for the given tab.
     */
    protected abstract int dataMode(RankTopItem top);

    protected abstract void load(RankRepository repository, RankTopItem top, int page, int num);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Subscribed from before super.onCreate until onDestroy, so rank events reach the page
        // while it exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Arguments may be absent; clanId then stays null.
        if (getArguments() != null) {
            clanId = getArguments().getString("CLANID");
        }
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_rank_list);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        subTopView = findView(R.id.rankSubTopView);
        pullLayout = findView(R.id.pullView);
        recyclerView = findView(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pullLayout.setPullableView(recyclerView);
        // Only the header pull is enabled, and it triggers reload.
        pullLayout.setCanPullFoot(false);
        pullLayout.setHeader(new RefreshHeader());
        listHelper = new RankListAdapter(getActivity());
        listHelper.setListType(17);
        // dataMode(null) sets a row style before any tab exists, so subclasses must accept null;
        // isAnchor(null) returns true.
        listHelper.setItemStyle(dataMode(null));
        listHelper.setList(items);
        listHelper.setRecyclerView(recyclerView);
        listHelper.initList();
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        subTopView.setListener(this);
        pullLayout.setPullListener(new PullLayout.PullLayoutListener() {
            @Override
            public void onRefresh(PullLayout pullLayout) {
                reload();
            }
        });
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        ArrayList<RankTopItem> tops = createTops();
        // A null result means tabs arrive later through showTops.
        if (tops != null) {
            showTops(tops);
        }
    }

    protected final void showTops(ArrayList<RankTopItem> tops) {
        // Tabs given before findViews has run are ignored.
        if (subTopView == null) {
            return;
        }
        // The strip is hidden when there is one tab or none; for example, one tab gives GONE and
        // two give VISIBLE.
        subTopView.setVisibility(tops.size() > 1 ? View.VISIBLE : View.GONE);
        subTopView.bindItems(getActivity(), tops);
        // The selection is read back from the strip, so the first load uses the strip's current
        // tab.
        selectedTop = subTopView.getSelectedTop();
        reload();
    }

    @Override
    public void onTopSelect(RankTopItem item, int position) {
        selectedTop = item;
        // The new tab's rows replace the old ones, so the list returns to the top.
        recyclerView.scrollToPosition(0);
        reload();
    }

    protected final void reload() {
        // Nothing loads before a tab is chosen or before initViews has made the adapter.
        if (selectedTop == null || listHelper == null) {
            return;
        }
        page = PAGE_START;
        if (repository == null) {
            repository = new RankRepository(getActivity().getApplication());
            // The repository's source id is set to this fragment's hash code, so each page
            // instance has its own.
            repository.setSourceId(hashCode());
        }
        // The style is switched before the request, so rows that arrive are drawn in the selected
        // tab's mode.
        listHelper.setItemStyle(dataMode(selectedTop));
        load(repository, selectedTop, page, PAGE_SIZE);
    }

    protected final void onRankList(ArrayList<RankItem> list) {
        if (listHelper == null) {
            return;
        }
        // Passes the pull layout, the list, the current page, the size and the start page to the
        // adapter along with the received rows.
        listHelper.onLoadResult(pullLayout, items, page, PAGE_SIZE, PAGE_START, list);
    }

    protected final boolean isClan() {
        // Only a non-empty clanId counts; "" is treated as no clan.
        return clanId != null && !clanId.isEmpty();
    }

    protected final ArrayList<RankTopItem> anchorRichTops() {
        // On a clan page this uses the clan anchor list; otherwise it uses the plain anchor list.
        return isClan() ? com.bratetix.commonapp.flavors.RankTopData2.getRankZhuboJiazuTopList(getResources()).data
                : com.bratetix.commonapp.flavors.RankTopData2.getRankZhuboTopList(getResources()).data;
    }

    protected final ArrayList<RankTopItem> periodTops() {
        return com.bratetix.commonapp.flavors.RankTopData2.getRankPeriodTopList(getResources()).data;
    }

    protected static boolean isAnchor(RankTopItem top) {
        // Null counts as an anchor tab, which covers the dataMode(null) call made before any tab
        // is chosen.
        return top == null || RankTopItem.TYPE_ZHUBO.equals(top.type);
    }
}
