/*
 * Shows one of the user's dynamic lists, chosen by the MODE intent extra: modes 1, 2, 4, 5 and 6
 * each call a different DynamicManager load method, and modes 5 and 6 also decide the helper's
 * list mode and what the publish button preselects. Requests go through requestList, which creates
 * the loader and then the DynamicListHelper on first use. Results come back as MyDyanmicListStatus
 * events, while add, delete and notify events reload, remove or patch items in the shared list.
 * The screen can also be opened from outside through navigate as a BaseActivity2.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.MyDyanmicListStatus;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDynamicActivity extends BaseTitleActivity implements BaseActivity2 {
    private String title;
    /**
     * Defaults to 1 both here and when the MODE extra is missing; values other than 1, 2, 4, 5 and
     * 6 set up the list but send no request.
     */
    private int mode = 1;

    private TextView titleView;
    private ImageView backView;
    private RelativeLayout rightLayout;
    private View publishView;
    private PullLayout pullLayout;
    private MyRecyclerView recyclerView;

    private DynamicManager dataLoader;
    private ArrayList<DynamicItem> items;
    private DynamicListHelper adapterHelper;
    private BaseListAdapter adapter;

    /**
     * Paging starts at page 0 with 100 items per request; offset holds the value passed to the
     * next load call.
     */
    private final int startPage = 0;
    private final int pageSize = 100;
    private int offset = startPage;

    /**
     * Runs its body once; items is created first so the helper and the event handlers share the
     * same list object.
     */
    private void initAdapterHelper() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (adapterHelper == null) {
            adapterHelper = new DynamicListHelper(this);
            // The list mode is fixed when the helper is built, so a mode change afterwards would
            // not restyle it. Example: MODE 5 with the flav_dynamic_pic_grid resource true gives
            // setListMode(67), with it false 7; MODE 6 gives 8; MODE 1 gives 7.
            if (mode == 5) {
                //图片
                if (getResources().getBoolean(R.bool.flav_dynamic_pic_grid)) {
                    adapterHelper.setListMode(67);
                } else {
                    adapterHelper.setListMode(7);
                }
            } else if (mode == 6) {
                //视频
                adapterHelper.setListMode(8);
            } else {
                //其它
                adapterHelper.setListMode(7);
            }

            adapterHelper.setList(items);
            adapterHelper.setRecyclerView(recyclerView);
            adapterHelper.setAdapterListener(getAdapter());
            adapterHelper.setDynamicManager(dataLoader);
            adapterHelper.initList();
        }

    }


    /**
     * Loads the next chunk, but only after a first request has created dataLoader.
     */
    final void loadList() {
        if (dataLoader == null) {
            return;
        }
        // The offset is derived from the items already held, so deletions change where the next
        // page starts.
        offset = DynamicManager.countDynamicPages(items, pageSize);
        requestList();
    }


    private BaseListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MyDynamicLoadListener(this);
        }
        return adapter;
    }


    /**
     * The loader must be created before initAdapterHelper hands it to the helper. Each mode maps
     * to one call, e.g. MODE 4 calls loadMyCollectList(offset, 100, "").
     */
    private void requestList() {
        if (dataLoader == null) {
            dataLoader = new DynamicManager(getApplication());
        }
        initAdapterHelper();
        if (mode == 1) {
            dataLoader.loadMyList(offset, pageSize, "");
        } else if (mode == 2) {
            dataLoader.loadMyPlayletList(offset, pageSize, "");
        } else if (mode == 4) {
            dataLoader.loadMyCollectList(offset, pageSize, "");
        } else if (mode == 5) {
            //图片
            dataLoader.loadMyNonVideoList(offset,pageSize,"");
        } else if (mode == 6) {
            //视频
            dataLoader.loadMyVideoList(offset,pageSize,"");
        }
    }

    /**
     * Restarts paging at page 0; used for the first load and whenever a new item is added.
     */
    final void resetAndRequest() {
        offset = startPage;
        requestList();
    }

    /**
     * Does nothing on an empty list; any running scroll is stopped before the jump to position 0.
     */
    private void scrollToTop() {
        if (!ListUtil.isEmptyOrNull(items) && recyclerView != null) {
            recyclerView.stopScroll();
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        this.title = intent.getStringExtra("TITLE");
        // Read before the views are set up because initViews, requestList and onClick all branch
        // on it.
        mode = intent.getIntExtra("MODE", 1);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.iv_back);
        pullLayout = findViewById(R.id.pullView);
        recyclerView = findViewById(R.id.rv_list);
        rightLayout = findViewById(R.id.rightRL);
        publishView = findViewById(R.id.iv_publish);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        pullLayout.setPullableView(recyclerView);
        pullLayout.setCanPullFoot(false);
        if (!StringUtil.isEmptyOrNull(title)) {
            titleView.setText(title);
        }
        // publishView is null-checked here and in initListeners, so a layout without iv_publish
        // still works. INVISIBLE in mode 4 hides the button but keeps its space in the layout.
        if (publishView != null) {
            if (mode == 4) {
                publishView.setVisibility(View.INVISIBLE);
            } else {
                publishView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mydynamic);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        titleView.setOnClickListener(this);
        backView.setOnClickListener(this);
        if (publishView != null) {
            publishView.setOnClickListener(this);
        }
        // The activity handles title, back and publish clicks itself; pulls go to
        // MyDynamicPullListener.
        pullLayout.setPullListener(new MyDynamicPullListener(this));
    }

    /**
     * A new item resets the view to the top and reloads from page 0 instead of inserting locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDynamic(AddDynamicData event) {
        scrollToTop();
        resetAndRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_publish) {
            // The publish screen is told to open the picture picker in mode 5 or the video picker
            // in mode 6; other modes send no preselection.
            Intent toPlus = new Intent();
            if (mode == 5) {
                toPlus.putExtra("CHOOSEPICNOW", true);
            } else if (mode == 6) {
                toPlus.putExtra("CHOOSEVIDEONOW", true);
            }
            ActivityRouter.getActivity("PLUSFUNCTIONACTIVITY").startActivity(MyDynamicActivity.this, toPlus);
            // Replaces the default transition with fade animations for the routed screen.
            overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        } else if (id == R.id.tv_title) {
            scrollToTop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration precedes super.onCreate so this subscriber is on the bus before any
        // base-class setup can start a request.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamic(DeleteDynamicData event) {
        if (ListUtil.isEmptyOrNull(items)) {
            return;
        }
        // Only the first matching item is removed; returning at once keeps the for-each iterator
        // from being advanced over the changed list, which would throw
        // ConcurrentModificationException. An item that throws, such as one with a null id, is
        // skipped.
        for (DynamicItem item : items) {
            try {
                if (item.id.equals(event.id)) {
                    items.remove(item);
                    adapterHelper.notifyDataSetChanged();
                    pullLayout.setCanPullFoot(false);
                    return;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the helper and unregistering before super.onDestroy stops later events from
        // reaching this closing screen.
        if (adapterHelper != null) {
            adapterHelper = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicListResult(MyDyanmicListStatus status) {
        // Passes the offset the request used, so the helper can tell the first page from later
        // ones.
        adapterHelper.onListResult(pullLayout, items, offset, pageSize, startPage, status.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicNotify(NotifyDynamicData event) {
        if (ListUtil.isEmptyOrNull(items)) {
            return;
        }
        for (DynamicItem item : items) {
            try {
                if (item.id.equals(event.dynamicId)) {
                    // Counts are strings, so they are parsed, combined with the event's like_num
                    // and comment_num using +, and stored back as strings; an unparsable count
                    // throws and the item is skipped by the catch. Flags are overwritten only when
                    // the event carries a non-empty value.
                    int like_num = Integer.valueOf(item.like_num);
                    int comment_num = Integer.valueOf(item.comment_num);
                    item.like_num = like_num + event.like_num + "";
                    item.comment_num = comment_num + event.comment_num + "";
                    if (!StringUtil.isEmptyOrNull(event.islike)) {
                        item.iszan = event.islike;
                    }
                    if (!StringUtil.isEmptyOrNull(event.iscollect)) {
                        item.is_collect = event.iscollect;
                    }
                    if (!StringUtil.isEmptyOrNull(event.isbuy)) {
                        item.is_buy = event.isbuy;
                    }
                    adapterHelper.notifyDataSetChanged();
                    return;
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        resetAndRequest();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MyDynamicActivity.class);
        activity.startActivity(intent);
    }
}
