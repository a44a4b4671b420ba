/*
 * Lets the user pick a course category from a searchable list and returns the chosen category's id
 * and name to the caller as the activity result. setupPage builds the adapter, shows progress and
 * requests the category list with parent_id 1. Filtering and refreshing rebuild shownCates from
 * allCates and then post listEvent on EventBus. The activity is subscribed from onCreate to
 * onDestroy, so onListDataChange gets that post on the main thread, switches between the normal
 * and the empty layout, and redraws the adapter. Tapping a row finishes with RESULT_OK.
 */
package com.bratetix.commonapp.module.identy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.iden.CourseCate;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import lib.okhttp.simple.RequestParam;
import lib.recyclerview.LinearLayoutManager;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseCourseCateActivity extends BaseTitleActivity {
    private ImageView backIcon;
    private MyRecyclerView recyclerView;

    EditText searchInput;
    ArrayList<CourseCate> allCates;
    ArrayList<CourseCate> shownCates;
    private TextView titleView;
    private String title;
    private CateAdapter cateAdapter;
    /**
     * One event instance is reused for every post; it carries no data and only signals that
     * shownCates changed.
     */
    AgentListData listEvent = new AgentListData();
    /**
     * 是否有数据，没数据的情况下会导致需要绘制为空的布局
     */
    private boolean hasData = true;
    /**
     * Row click listeners, cached by category id and created lazily in getClickListener, so
     * rebinding a row reuses one listener per category.
     */
    private HashMap<String,CateClickListener> clickListeners;

    /**
     * Called from onDestroy; it returns early when no row was ever bound, because the map is only
     * created on first use.
     */
    final void clearClickListeners(){
        if(clickListeners ==null){
            return;
        }
        clickListeners.clear();
    }

    /**
     * The response is handled by AgentListCallback, which receives this activity.
     */
    private void loadCateList() {
        RequestParam params = new HttpHelper.RequestParams();
        params.add("parent_id", "1");

        HttpHelper.getInstance(getApplication()).get(ApiUrls.apiBaseUrl + "v6/mall/catelist?", params, new AgentListCallback(this));
    }

    /**
     * Resets the visible list to every loaded category, which drops any filter, then posts
     * listEvent so onListDataChange redraws.
     */
    final void refreshList() {
        shownCates.clear();
        shownCates.addAll(allCates);
        EventBus.getDefault().post(listEvent);
    }

    /**
     * The adapter is given shownCates itself, so later clear and add calls on that list change
     * what it shows without a new adapter.
     */
    private void initAdapter() {
        allCates = new ArrayList<>();
        shownCates = new ArrayList<>();
        cateAdapter = new CateAdapter(this, shownCates);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cateAdapter);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_agents);
        searchInput = (EditText) findViewById(R.id.et_search);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The search hint is the string resource formatted with the cached user number name.
        String userNumberName = TxtCache.getCache(getApplication()).usernumber_name;
        String fmt = getResources().getString(R.string.SearchUser_search_hint);
        String search_hint = String.format(fmt, userNumberName);
        searchInput.setHint(search_hint);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_company);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backIcon.setOnClickListener(this);
        searchInput.addTextChangedListener(new SearchWatcher(this));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy keeps onListDataChange subscribed for
        // the activity's whole lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        clearClickListeners();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListDataChange(AgentListData listEvent) {
        // An empty list switches to the empty layout: hasData goes false and one null placeholder
        // is added so the adapter has a single row to draw. For example, a filter matching nothing
        // leaves shownCates with size 1, holding null.
        if (shownCates == null || shownCates.size() == 0) {
            hasData = false;
            // a single null item stands for the empty layout
            shownCates.add(null);
        } else {
            hasData = true;
        }
        // A full redraw is used because both the items and the row type may have changed.
        cateAdapter.notifyDataSetChanged();
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        title = intent.getStringExtra("TITLE");
    }

    /**
     * Returns the cached listener for cateid, creating and storing one bound to cate on the first
     * request; a later call with the same id returns that first listener even if a different cate
     * object is passed.
     */
    private CateClickListener getClickListener(String cateid,CourseCate cate){
        if(clickListeners ==null){
            clickListeners = new HashMap<>();
        }
        CateClickListener listener = clickListeners.get(cateid);
        if(listener == null){
            listener = new CateClickListener(cate);
            clickListeners.put(cateid, listener);
        }
        return listener;
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
        // The lists and adapter are created before the request, so the response and any search
        // text have lists to fill.
        initAdapter();
        showProgress();
        loadCateList();
    }

    /**
     * Case-insensitive substring match on catename; for example, "ma" matches "Math" and
     * "Grammar". Null entries are skipped, and an empty name matches every non-null category.
     */
    final void filterCates(String name) {
        shownCates.clear();
        for (CourseCate cate : allCates) {
            if (cate != null) {
                if (cate.catename.toLowerCase().contains(name.toLowerCase())) {
                    shownCates.add(cate);
                }
            }
        }
        EventBus.getDefault().post(listEvent);
    }

    private class AgentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public AgentViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_agent);
        }
    }

    private class CateAdapter extends BaseRecyclerAdapter<AgentViewHolder, CourseCate> {

        public CateAdapter(Context mContext, ArrayList<CourseCate> mDatas) {
            super(mContext, mDatas);
        }

        @Override
        protected void afterBindViewHolder(AgentViewHolder holder, int position) {
            // In data mode a null item, such as the placeholder, is left unbound.
            if (hasData) {
                CourseCate cate = getItem(position);
                if (cate == null) {
                    return;
                }
                holder.titleText.setText(cate.catename);
                holder.itemView.setOnClickListener(getClickListener(cate.id,cate));
            } else {
                // In empty mode the placeholder row is stretched to the RecyclerView's full size,
                // so the empty layout fills the list area.
                holder.itemView.getLayoutParams().height = recyclerView.getHeight();
                holder.itemView.getLayoutParams().width = recyclerView.getWidth();
            }
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            // The layout follows hasData, the same flag getItemViewType reports, so view types 0
            // and 1 always match the inflated layout.
            if (hasData) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_agent_list, parent, false);
            } else {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_empty, parent, false);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share one type at a time: 0 while hasData is true, 1 for the empty
            // placeholder. Switching types keeps recycled data rows from being reused as empty
            // rows.
            if (hasData) {
                return 0;
            }
            return 1;
        }

        @Override
        protected AgentViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
            return new AgentViewHolder(convertView);
        }
    }

    /**
     * Returns the category as the result: "CODE" gets its id and "NAME" its catename, and then the
     * activity finishes with RESULT_OK.
     */
    private class CateClickListener implements View.OnClickListener{
        private CourseCate cate;
        public CateClickListener(CourseCate cate){
            this.cate = cate;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.putExtra("CODE",cate.id);
            intent.putExtra("NAME",cate.catename);
            ChooseCourseCateActivity.this.setResult(RESULT_OK,intent);
            ChooseCourseCateActivity.this.finish();
        }
    }

}
