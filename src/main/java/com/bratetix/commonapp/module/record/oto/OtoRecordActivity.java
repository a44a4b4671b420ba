/*
 * Shows a paged list of one-to-one call logs with pull-to-refresh. refresh and updatePageCount set
 * the page index and call requestPage, which builds the list controller and loader on first use
 * and starts the request. The reply comes back as an OtoRecordListData event on the main thread
 * and is handed, together with the shared logList, to the controller. The activity registers with
 * EventBus before super.onCreate and unregisters in onDestroy.
 */
package com.bratetix.commonapp.module.record.oto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.pojo.oto.OtoLogListResponse;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtoRecordActivity extends BaseRouterActivity {


    private String title;

    private ImageView ivBack;
    private TextView tvTitle;
    private MyRecyclerView recyclerView;
    private PullLayout pullLayout;
    private OtoRecordListController listController;


    /**
     * The list controller holds this same list, and it is passed again to onLoadResult, so loaded
     * items build up in one list; getPageCount also reads its size.
     */
    private ArrayList<OtoLogListResponse.OtoLogItem> logList;
    private static final int START_PAGE = 0;
    private static final int PAGE_SIZE = 100;
    /**
     * Zero-based page index sent to the server and passed to onLoadResult along with each result.
     */
    private int page = START_PAGE;
    private OtoRecordListLoader listLoader;
    private BaseListAdapter recordAdapter;


    private void setupList() {

        // Both null checks make setup idempotent, so requestPage can call it on every request
        // without rebuilding the controller.
        if (logList == null) {
            logList = new ArrayList<>();
        }
        if (listController == null) {

            listController = new OtoRecordListController(this);
            listController.setList(logList);
            listController.setRecyclerView(recyclerView);
            listController.setLoadMoreListener(getRecordAdapter());
            listController.initRecyclerView();
        }

    }

    /**
     * Recomputes the page index and requests that page.
     */
    void updatePageCount() {
        // The loader is null until the first request, so a load-more trigger is ignored until
        // refresh has run once.
        if (listLoader == null) {
            return;
        }
        // The page comes from the number of items held: 250 items with PAGE_SIZE 100 gives 2, the
        // third page, and exactly 200 items also gives 2, the page after the last full one.
        page = listLoader.getPageCount(logList, PAGE_SIZE);
        requestPage();
    }


    private BaseListAdapter getRecordAdapter() {
        if (recordAdapter == null) {
            recordAdapter = new OtoAdapterListener(this);
        }
        return recordAdapter;
    }


    private void requestPage() {
        setupList();
        if (listLoader == null) {
            listLoader = new OtoRecordListLoader(getApplication());
        }
        listLoader.requestPage(page, PAGE_SIZE);
    }

    /**
     * Resets to the first page; afterOnCreate and a pull-down both go through here.
     */
    void refresh() {
        page = START_PAGE;
        requestPage();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        title = intent.getStringExtra("TITLE");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (!StringUtil.isEmptyOrNull(title)) {
            tvTitle.setText(title);
        }
        pullLayout.setCanPullFoot(false);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_otorecord);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        ivBack.setOnClickListener(this);
        pullLayout.setPullListener(new OtoPullListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordResult(OtoRecordListData data) {
        // A null data.list stands for a failed, non-200 or unparsable response from
        // OtoLogCallback.
        listController.onLoadResult(pullLayout, logList, page, PAGE_SIZE, 0, data.list);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        setupList();
        refresh();
    }
}
