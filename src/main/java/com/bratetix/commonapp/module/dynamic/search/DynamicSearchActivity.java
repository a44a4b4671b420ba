/*
 * Searches dynamics by a typed keyword and shows the matches in a pull-to-refresh list. Tapping
 * search stores the keyword and calls refresh, which creates a DynamicManager, builds the
 * DynamicListHelper over the shared dynamicItems list and requests the first page. Results come
 * back as SearchDynamicListData on the EventBus and are applied only when they match the current
 * keyword; pull gestures and the adapter's load-more route back to refresh and loadMore. Other
 * EventBus events keep the list in step: an added dynamic refreshes it, a deleted one is removed,
 * and a notify event updates counts and flags of one item in place.
 */
package com.bratetix.commonapp.module.dynamic.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicSearchActivity extends BaseRouterActivity implements BaseActivity2, TextWatcher {

    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;
    private ImageView backView;
    private TextView cancelView;
    private TextView searchView;
    private EditText searchInput;
    private ArrayList<DynamicItem> dynamicItems;
    private final int startIndex = 0;
    /**
     * Results are requested 100 per page; the same size goes to onListResult with each result.
     */
    private final int pageSize = 100;
    /**
     * 0 for a refresh, otherwise taken from DynamicManager.countDynamicPages over the items
     * already loaded; sent with each request and result.
     */
    private int offset = 0;
    private DynamicListHelper dynamicListHelper;
    private DynamicManager dynamicListLoader;
    private BaseListAdapter loadCallback;

    /**
     * Set only by startSearch; refresh and onDynamicListResult do nothing while it is null or
     * empty.
     */
    private String keyword;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        searchView = (TextView) findViewById(R.id.tv_search);
        searchInput = (EditText) findViewById(R.id.et_search);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void afterFindViews(Bundle savedInstanceState) {
        super.afterFindViews(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        // Pull-up loading starts disabled; onDeleteDynamic switches it off again after each
        // removal.
        pullLayout.setCanPullFoot(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back || id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_search) {
            // Keyboard is hidden before searching so the result list is not covered.
            hideSoftInput(searchInput);
            startSearch();
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_search);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        searchInput.addTextChangedListener(this);

        pullLayout.setPullListener(new DynamicSearchPullListener(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Builds the item list and helper only once. It needs dynamicListLoader set first, because the
     * helper receives the loader only here and is not given it again.
     */
    private void initHelper() {
        if (dynamicItems == null) {
            dynamicItems = new ArrayList<>();
        }
        if (dynamicListHelper == null) {
            dynamicListHelper = new DynamicListHelper(this);
            dynamicListHelper.setListMode(7);
            dynamicListHelper.setList(dynamicItems);
            dynamicListHelper.setRecyclerView(recyclerView);
            dynamicListHelper.setAdapterListener(getLoadCallback());
            dynamicListHelper.setDynamicManager(dynamicListLoader);
            dynamicListHelper.initList();
        }
    }

    /**
     * Package-private so DynamicSearchLoadCallback and DynamicSearchPullListener can call it;
     * ignored until a first search has created the loader.
     */
    final void loadMore() {
        if (dynamicListLoader == null) {
            return;
        }
        offset = DynamicManager.countDynamicPages(dynamicItems, pageSize);
        requestDynamics();
    }

    private BaseListAdapter getLoadCallback() {
        if (loadCallback == null) {
            loadCallback = new DynamicSearchLoadCallback(this);
        }
        return loadCallback;
    }

    /**
     * The loader is created before initHelper so the helper is built with a non-null
     * DynamicManager; reversing the two steps would hand it null on the first search.
     */
    private void requestDynamics() {
        if (dynamicListLoader == null) {
            dynamicListLoader = new DynamicManager(getApplication());
        }
        initHelper();
        // Results are not returned here; they arrive later as SearchDynamicListData.
        dynamicListLoader.searchByKeyword(offset, pageSize, keyword, "");
    }

    /**
     * Pull-to-refresh before any search is ignored because no keyword is set yet.
     */
    final void refresh() {
        if (StringUtil.isEmptyOrNull(keyword)) {
            return;
        }
        offset = 0;
        requestDynamics();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (dynamicListHelper != null) {
            dynamicListHelper = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDynamic(AddDynamicData data) {
        // Scrolls first so the refreshed first page is seen from its start; without a keyword only
        // the scroll happens.
        scrollToTop();
        refresh();
    }

    private void scrollToTop() {
        if (ListUtil.isEmptyOrNull(dynamicItems)) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.stopScroll();
            recyclerView.scrollToPosition(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamic(DeleteDynamicData data) {

        if (ListUtil.isEmptyOrNull(dynamicItems)) {
            return;
        }
        // Removes the first item whose id matches and breaks right after remove, so iteration
        // never resumes over the changed list. An item whose check throws is skipped by the catch
        // and the search goes on.
        for (DynamicItem item : dynamicItems) {
            try {
                if (item.id.equals(data.id)) {
                    dynamicItems.remove(item);
                    dynamicListHelper.notifyDataSetChanged();
                    pullLayout.setCanPullFoot(false);
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicListResult(SearchDynamicListData data) {
        if (StringUtil.isEmptyOrNull(keyword)) {
            return;
        }
        // Only results for the current keyword are applied, so late replies to an earlier search
        // are dropped. The helper exists here because a non-empty keyword means requestDynamics
        // already ran initHelper.
        if (keyword.equals(data.keyword)) {
            dynamicListHelper.onListResult(pullLayout, dynamicItems, offset, pageSize, 0, data.list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicNotify(NotifyDynamicData data) {
        if (ListUtil.isEmptyOrNull(dynamicItems)) {
            return;
        }
        // Counts are kept as strings, so each is parsed, the event's amounts are added and the sum
        // is written back. A count that is not a number makes Integer.valueOf throw; the catch
        // skips that item and the loop continues.
        for (DynamicItem item : dynamicItems) {
            try {
                if (item.id.equals(data.dynamicId)) {
                    int old_like = Integer.valueOf(item.like_num);
                    int old_comment = Integer.valueOf(item.comment_num);
                    item.like_num = String.valueOf(old_like + data.like_num);
                    item.comment_num = String.valueOf(old_comment + data.comment_num);

                    // Flags change only when the event carries a non-empty value, so an event with
                    // only counts leaves them as they were.
                    if (!StringUtil.isEmptyOrNull(data.islike)) {
                        item.iszan = data.islike;
                    }
                    if (!StringUtil.isEmptyOrNull(data.iscollect)) {
                        item.is_collect = data.iscollect;
                    }
                    if (!StringUtil.isEmptyOrNull(data.isbuy)) {
                        item.is_buy = data.isbuy;
                    }
                    dynamicListHelper.notifyDataSetChanged();
                    break;
                }
            } catch (Exception e) {
            }
        }
    }

    private void startSearch() {
        // keyword is overwritten before the empty check, so an empty input also clears the
        // previous search term.
        keyword = searchInput.getText().toString();
        if (StringUtil.isEmptyOrNull(keyword)) {
            return;
        }
        refresh();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty input offers cancel, otherwise search; INVISIBLE rather than GONE keeps both
        // views' space in the layout.
        if (StringUtil.isEmptyOrNull(searchInput.getText().toString())) {
            cancelView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.INVISIBLE);
        } else {
            searchView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced by an empty one, so callers may pass no extras.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, DynamicSearchActivity.class);
        activity.startActivity(intent);
    }
}
