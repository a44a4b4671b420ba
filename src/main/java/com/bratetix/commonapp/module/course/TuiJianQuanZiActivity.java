/*
 * Popup-style activity that shows a two-column grid of tags passed in the intent and submits them
 * when add is tapped. handleIntent reads the tag list from the "TUIJIANQUANZI" extra, and
 * afterViewsCreated builds the grid adapter over that same list, then plays a scale-and-fade entry
 * animation. Tapping add submits the list through TagListController. An AddQuanZiResult arriving
 * over EventBus then, on success, pushes the tag ids to TagSelector and closes. Tapping the
 * background or cancel closes without submitting.
 */
package com.bratetix.commonapp.module.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.module.quanzi.AddQuanZiResult;
import com.bratetix.commonapp.module.quanzi.tag.TagGridAdapter;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.TagSelector;

import java.util.ArrayList;

import lib.recyclerview.AutoMeasureGrideLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TuiJianQuanZiActivity extends BaseTransActivity {

    private MyRecyclerView recyclerView;
    private TagGridAdapter quanZiAdapter;
    private ArrayList<TagItem> tagItems;
    private TextView addTextView;
    private TextView cancelTextView;
    private TagListController tagListController;
    private RelativeLayout parentLayout;
    private LinearLayout contentLayout;

    private void submitTags() {
        // The controller is created on the first submit and reused for later taps.
        if(tagListController==null){
            tagListController=new TagListController(getApplication());
        }
        tagListController.submitPostTags(this,tagItems);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
        addTextView = findViewById(R.id.tv_add);
        cancelTextView = findViewById(R.id.tv_cancel);

        parentLayout = findViewById(R.id.parentRL);
        contentLayout = findViewById(R.id.contentLL);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tuijianquanzi);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        addTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
    }

    @Override
    protected void afterViewsCreated(Bundle savedInstanceState) {
        initAdapter();
        playEnterAnimation();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add:
                // Nothing is submitted when the list is null or empty.
                if(ListUtil.isEmptyOrNull(tagItems)){
                    return;
                }
                submitTags();
                break;
            // contentLL also has this listener but no case here; being clickable, it consumes taps
            // inside the card, so only taps on the surrounding background reach parentRL and
            // close.
            case R.id.parentRL:
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void playEnterAnimation() {
        // The card starts at 60% scale and grows to full size over 500 ms, while the background
        // fades from 0.6 to full alpha over the same time.
        contentLayout.setScaleX(0.6f);
        contentLayout.setScaleY(0.6f);

        contentLayout.animate().scaleX(1f).scaleY(1f).setDuration(500);

        parentLayout.setAlpha(0.6f);
        parentLayout.animate().alpha(1f).setDuration(500);
    }

    private void initAdapter() {
        if (tagItems == null) {
            tagItems = new ArrayList<>();
        }


        // The adapter is built only once, so a repeated call keeps the existing grid instead of
        // resetting it.
        if (quanZiAdapter == null) {
            quanZiAdapter = new TagGridAdapter(this, tagItems);
            recyclerView.setLayoutManager(new AutoMeasureGrideLayoutManager(this, 2));
            recyclerView.setAdapter(quanZiAdapter);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Yields null when the extra is absent; the cast is unchecked.
        tagItems = (ArrayList<TagItem>) intent.getSerializableExtra("TUIJIANQUANZI");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so result events are delivered
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTagListResult(AddQuanZiResult result) {
        // Runs on a background thread. A failed result leaves the activity open. On success, each
        // tag's id is copied in list order, so tags with ids "a" and "b" become {"a", "b"}, before
        // the activity finishes.
        if (result.success) {
            String[] tags = new String[tagItems.size()];
            for (int i = 0; i < tagItems.size(); i++) {
                tags[i] = tagItems.get(i).id;
            }
            TagSelector.getInstance(getApplication()).updateTags(tags);
            finish();
        }
    }
}
