/*
 * Lists pretty numbers in a three-column grid, paged 60 at a time from the haomaList endpoint,
 * with price, length and sort filters. refreshList restarts at page 0 and queryList continues with
 * the next page; both go through request. Its asynchronous answer is applied by onList on the UI
 * thread, replacing the list for page 0 and appending otherwise. The filters are three horizontal
 * lists plus price and size dialogs, and the chosen values live in selectedPrice, selectedSize and
 * selectedSort, which request reads. A tap on a number hands its id and price to
 * PAYCHOOSEACTIVITY.
 */
package com.bratetix.commonapp.module.shop.fragment.lianghao;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.shop.fragment.lianghao.adapter.FilterToggleEvent;
import com.bratetix.commonapp.module.shop.fragment.lianghao.adapter.LiangHaoFilterAdapter;
import com.bratetix.commonapp.module.shop.fragment.lianghao.adapter.LiangHaoFilterItem;
import com.bratetix.commonapp.module.shop.fragment.lianghao.dialog.PriceDialog;
import com.bratetix.commonapp.module.shop.fragment.lianghao.dialog.SizeDialog;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.widget.activity.pay.LiangHaoPayInfo;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The shop's pretty numbers (靓号) for sale, paged and narrowed by price, length and order; a tap
 * on a number starts its payment. The shop screen's filter button opens the filter panel.
 */
public class LiangHaoFragment extends BaseClickActivity {
    /**
     * Sent as num, and used by queryList to turn the list length into a page index.
     */
    private final int pageSize = 60;
    /**
     * Zero-based page index sent with the next request.
     */
    private int page = 0;
    /**
     * Set only by the one-argument constructor, and applied as the root view's top padding.
     */
    private int topPadding;

    /**
     * Package-visible and starting empty. request sends them as given, with null sent as an empty
     * string.
     */
    String selectedPrice = "";
    String selectedSize = "";
    String selectedSort = "";
    /**
     * The filterKey of the last request, null before the first one; queryList compares the current
     * key against it.
     */
    private String queriedFilter;

    View priceView;
    View sizeView;
    private View filterPanel;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private final ArrayList<LiangHao> numbers = new ArrayList<>();
    private NumberAdapter adapter;
    private PriceDialog priceDialog;
    private SizeDialog sizeDialog;

    /**
     * Each NAMES array pairs with its VALUES array by index, and both setupFilter and the dialogs
     * read them together, so the two must stay the same length. Index 0, whose value is empty,
     * starts selected.
     */
    private static final String[] PRICE_NAMES = {"不限", "1000以下", "1000-5000", "5000以上"};
    private static final String[] PRICE_VALUES = {"", "0-1000", "1000-5000", "5000-"};
    private static final String[] SIZE_NAMES = {"不限", "5位", "6位", "7位", "8位"};
    private static final String[] SIZE_VALUES = {"", "5", "6", "7", "8"};
    private static final String[] SORT_NAMES = {"默认", "价格从低到高", "价格从高到低"};
    private static final String[] SORT_VALUES = {"", "priceup", "pricedown"};

    /**
     * A number for sale.
     */
    static class LiangHao {
        String id;
        String haoma;
        String price;
    }

    /**
     * Gson maps the answer's data array here.
     */
    static class LiangHaoListResponse extends ResponseResult {
        ArrayList<LiangHao> data;
    }

    public LiangHaoFragment() {
    }

    public LiangHaoFragment(int topPadding) {
        this.topPadding = topPadding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_lianghao);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        priceView = findView(R.id.tv_price);
        sizeView = findView(R.id.tv_size);
        filterPanel = findView(R.id.filterLL);
        pullLayout = findView(R.id.pullView);
        recyclerView = findView(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getView().setPadding(0, topPadding, 0, 0);
        pullLayout.setPullableView(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new NumberAdapter();
        recyclerView.setAdapter(adapter);
        setupFilter(R.id.rv_filter_price, PRICE_NAMES, PRICE_VALUES, 0, new PriceFilterListener(this));
        setupFilter(R.id.rv_filter_size, SIZE_NAMES, SIZE_VALUES, 1, new SizeFilterListener(this));
        setupFilter(R.id.rv_filter_sort, SORT_NAMES, SORT_VALUES, 2, new SortFilterListener(this));
    }

    private void setupFilter(int listId, String[] names, String[] values, int kind, LiangHaoFilterAdapter.OnFilterItemListener listener) {
        MyRecyclerView list = findView(listId);
        ArrayList<LiangHaoFilterItem> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // kind picks which of the item's three value slots gets the value: 0 is price, 1 is
            // size and 2 is sort. The other two slots stay null.
            LiangHaoFilterItem item = new LiangHaoFilterItem(names[i], kind == 0 ? values[i] : null, kind == 1 ? values[i] : null, kind == 2 ? values[i] : null);
            // The first entry starts highlighted in every filter list.
            item.selected = i == 0;
            items.add(item);
        }
        LiangHaoFilterAdapter filterAdapter = new LiangHaoFilterAdapter(getActivity(), items);
        filterAdapter.setListener(listener);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        list.setAdapter(filterAdapter);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // PullLoadListener receives this fragment, and pullLayout's pull gestures go to it.
        pullLayout.setPullListener(new PullLoadListener(this));
        priceView.setOnClickListener(this);
        sizeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_price) {
            // Each dialog is built on first use and then kept, so later opens reuse the same
            // instance.
            if (priceDialog == null) {
                priceDialog = new PriceDialog(getActivity(), PRICE_NAMES, PRICE_VALUES);
                priceDialog.setListener(new PriceSelectListener(this));
            }
            // The header view is marked selected as its dialog opens.
            priceView.setSelected(true);
            priceDialog.show();
        } else if (v.getId() == R.id.tv_size) {
            if (sizeDialog == null) {
                sizeDialog = new SizeDialog(getActivity(), SIZE_NAMES, SIZE_VALUES);
                sizeDialog.setListener(new SizeSelectListener(this));
            }
            sizeView.setSelected(true);
            sizeDialog.show();
        }
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterToggle(FilterToggleEvent event) {
        // A toggle posted before findViews has run is dropped.
        if (filterPanel == null) {
            return;
        }
        filterPanel.setVisibility(event.on ? View.VISIBLE : View.GONE);
        // Closing the panel applies what was picked in it.
        if (!event.on) {
            refreshList();
        }
    }

    final void refreshList() {
        page = 0;
        request();
    }

    /**
     * The next page, or the first one when the filter changed since the last request.
     */
    final void queryList() {
        // If the filter changed, or nothing has been queried yet, page is 0. Otherwise it is the
        // next page: with 120 numbers loaded, page becomes (120 + 59) / 60 = 2, the third page.
        if (!filterKey().equals(queriedFilter)) {
            page = 0;
        } else {
            page = (numbers.size() + pageSize - 1) / pageSize;
        }
        request();
    }

    private String filterKey() {
        // Joined with "|" so that different combinations give different keys, e.g.
        // "1000-5000||priceup".
        return selectedPrice + "|" + selectedSize + "|" + selectedSort;
    }

    private void request() {
        // Stored when the request is sent, so a filter changed while it is in flight makes the
        // next queryList start over at page 0.
        queriedFilter = filterKey();
        // Captured so the answer is applied to the page it asked for, even if page changes before
        // it arrives.
        final int requested = page;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pageSize));
        params.add("price", selectedPrice == null ? "" : selectedPrice);
        params.add("size", selectedSize == null ? "" : selectedSize);
        params.add("sort", selectedSort == null ? "" : selectedSort);
        HttpHelper.getInstance(getActivity().getApplication()).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.haomaList, params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                ArrayList<LiangHao> data = null;
                try {
                    LiangHaoListResponse response = new Gson().fromJson(result, LiangHaoListResponse.class);
                    // Any code other than "200", and any parse error, leave data null; onList
                    // still runs, so the pull always ends.
                    if ("200".equals(response.getApi_code())) {
                        data = response.data;
                    }
                } catch (Exception e) {
                    HttpHelper.getInstance(getActivity().getApplication()).reportParseError(message, result);
                }
                onList(requested, data);
            }

            @Override
            public void onFailure(CallMessage message, Throwable throwable) {
                onList(requested, null);
            }
        });
    }

    private void onList(final int requested, final ArrayList<LiangHao> data) {
        // The screen may be gone by the time the answer arrives, and then the result is dropped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A first page always clears the list, even when it failed, so a failed refresh
                // shows the reload row. Failed or empty later pages append nothing.
                if (requested == 0) {
                    numbers.clear();
                }
                if (!ListUtil.isEmptyOrNull(data)) {
                    numbers.addAll(data);
                }
                adapter.notifyDataSetChanged();
                // Ends the pull indicator on every outcome, success or failure.
                pullLayout.finishPull();
            }
        });
    }

    private void buy(LiangHao item) {
        LiangHaoPayInfo payInfo = new LiangHaoPayInfo();
        payInfo.price = item.price;
        payInfo.paytype = item.id;
        // Expects UserCache to hold a user; its userid goes along as chooseuserid.
        payInfo.chooseuserid = UserCache.getInstance().getCache().userid;
        Intent intent = new Intent();
        // PAYTYPE 3 and the pay info are passed as extras to the page registered as
        // PAYCHOOSEACTIVITY.
        intent.putExtra("PAYTYPE", 3);
        intent.putExtra("LIANGHAOINFO", payInfo);
        ActivityRouter.getActivity("PAYCHOOSEACTIVITY").navigate(getActivity(), intent);
    }

    /**
     * One cell a number with its price; with no numbers a single row offers a reload.
     */
    private class NumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * One handler serves the whole adapter, and the reload row's click calls its onRefresh.
         */
        private final ReloadHandler reloadHandler = new ReloadHandler(LiangHaoFragment.this);

        @Override
        public int getItemCount() {
            // With no numbers, one row is still reported, so the empty message and the reload tap
            // have a cell to bind.
            return numbers.isEmpty() ? 1 : numbers.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are built in code. onBindViewHolder relies on child 0 being the number text
            // and child 1 the price text.
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // 12 dp converted to pixels, e.g. 36 px on a density 3 screen.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            cell.setPadding(pad, pad, pad, pad);
            cell.addView(new TextView(parent.getContext()));
            cell.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LinearLayout cell = (LinearLayout) holder.itemView;
            TextView first = (TextView) cell.getChildAt(0);
            TextView second = (TextView) cell.getChildAt(1);
            // Checked first, since while the list is empty, position 0 has no number behind it.
            if (numbers.isEmpty()) {
                first.setText(getString(R.string.lianghao_list_empty));
                second.setText("");
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reloadHandler.onRefresh();
                    }
                });
                return;
            }
            final LiangHao item = numbers.get(position);
            first.setText(item.haoma);
            second.setText(item.price);
            // The click is reset on every bind, so a recycled cell buys the number now bound to
            // it.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(item);
                }
            });
        }
    }
}
