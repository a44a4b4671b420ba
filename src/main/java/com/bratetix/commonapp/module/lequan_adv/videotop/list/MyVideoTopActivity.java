/*
 * Lists the user's videos as text rows and reloads them on every resume through DynamicManager.
 * Results come back as a MyDyanmicListStatus event on the main thread. EventBus registration lasts
 * from onCreate to onDestroy, so a result that arrives while the screen is paused still rebuilds
 * the rows. Each row carries its DynamicItem as a tag, and a tap forwards that item to the detail
 * screen. The back icon uses the same click handler.
 */
package com.bratetix.commonapp.module.lequan_adv.videotop.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.MyDyanmicListStatus;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.router2.ActivityRouter;

import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user's videos to put on top (the MYVIDEOTOPACTIVITY key, the "videotop" personal function): the
 * user's own videos, a tap opening the video's top detail (VIDEOTOPDETAILACTIVITY with DYNAMIC).
 */
public class MyVideoTopActivity extends BaseTitleActivity implements View.OnClickListener {
    private LinearLayout listLayout;
    private TextView emptyView;
    /**
     * Created on the first resume and reused after that.
     */
    private DynamicManager dataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate runs; onDestroy removes the registration.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_video_top);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        listLayout = (LinearLayout) findViewById(R.id.ll_video_list);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The title is replaced only when the caller passed TITLE, otherwise the layout's own text
        // stays.
        if (getIntent().getStringExtra("TITLE") != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("TITLE"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dataLoader == null) {
            dataLoader = new DynamicManager(getApplication());
        }
        // Runs on every resume with the same fixed arguments, so coming back from the detail
        // screen reloads the list.
        dataLoader.loadMyVideoList(0, 100, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoListResult(MyDyanmicListStatus status) {
        // Old rows are removed first, so a reload replaces the list instead of adding to it.
        listLayout.removeAllViews();
        // The empty text shows both for a null list and for an empty one.
        emptyView.setVisibility(ListUtil.isEmptyOrNull(status.list) ? View.VISIBLE : View.GONE);
        // When the list is null, only the empty text remains.
        if (status.list != null) {
            for (DynamicItem item : status.list) {
                TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_my_video_top, listLayout, false);
                row.setText(item.content);
                // The tag is how onClick gets back the tapped item.
                row.setTag(item);
                row.setOnClickListener(this);
                listLayout.addView(row);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than the back icon comes from a row, so the view's tag is a DynamicItem.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            Intent intent = new Intent();
            // Passed as an extra, so DynamicItem must be a type that putExtra accepts, such as
            // Serializable or Parcelable.
            intent.putExtra("DYNAMIC", (DynamicItem) v.getTag());
            ActivityRouter.getActivity("VIDEOTOPDETAILACTIVITY").navigate(this, intent);
        }
    }
}
