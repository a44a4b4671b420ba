/*
 * Detail screen for a single dynamic item, identified by the DYNAMICID intent extra. initData
 * closes the screen when no id is given; otherwise it asks DynamicManager.loadDetail for the item.
 * The reply arrives as a DynamicDetailData event on the main thread: a matching item is stored and
 * bound to the views, and a null result for this id closes the screen. A NotifyDynamicData event
 * for the same id fetches the detail again, so counts and flags shown here follow changes made on
 * other screens.
 */
package com.bratetix.commonapp.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.DynamicDetailData;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.comments.CommentListHelper;
import com.bratetix.commonapp.module.dynamic.comments.CommentRequest;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.dynamic.ninepic.DynamicNinePicView;
import com.bratetix.commonapp.widget.view.dynamic.sixpic.DynamicSixPicView;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectDynamicDetailActivity extends BaseTitleActivity {
    /**
     * Set only from the intent and never changed afterwards, so each event handler compares
     * incoming ids against it.
     */
    private String dynamicId;
    private boolean isSelfDynamic;

    private ImageView backView;
    public TextView titleView;
    public TextView contentView;

    public DynamicNinePicView ninePicView;
    public DynamicSixPicView sixPicView;

    public RelativeLayout coverLayout;
    public ImageView coverImage;

    private LinearLayout likersLayout;

    private DynamicManager dataLoader;
    private CommentListHelper commentsHelper;
    private CommentRequest inputHelper;

    /**
     * Null until the first matching detail result arrives; bindDynamic and the user click rely on
     * it being set.
     */
    private DynamicItem dynamicItem;

    private void setupViews() {
    }

    /**
     * Creates the loader on first use, so repeated reloads reuse the same DynamicManager.
     */
    private void requestDetail() {
        if (dataLoader == null) {
            dataLoader = new DynamicManager(getApplication());
        }
        dataLoader.loadDetail(this, dynamicId);
    }

    private void reloadDetail() {
        requestDetail();
    }

    /**
     * Picks the media views from the item type: pictures show the grid views and hide the cover,
     * videos hide the grid views and show the cover. An item that is neither leaves visibility as
     * it was, but title and content are always set.
     */
    private void bindDynamic() {
        DynamicItem dynamicItem = this.dynamicItem;
        User user = dynamicItem.user;
        if (dynamicItem.isPic()) {
            //图片视图
            if (ninePicView != null) {
                ninePicView.setVisibility(View.VISIBLE);
                // Each cell is a third of the screen width, e.g. 1080 px wide gives 360 px.
                int picw = DisplayUtil.getDisplayMetrics(this).widthPixels / 3;
                ninePicView.setActivity(this);
                //根据动态内容加载图片视图
                ninePicView.setData(picw, this.dynamicItem);
            }
            if (sixPicView != null) {
                sixPicView.setVisibility(View.VISIBLE);
                sixPicView.setActivity(this);
                sixPicView.setImags(this.dynamicItem);
            }
            coverLayout.setVisibility(View.GONE);
        } else if (this.dynamicItem.isVideo()) {
            //视频视图
            if (ninePicView != null) {
                ninePicView.setVisibility(View.GONE);
            }
            if (sixPicView != null) {
                sixPicView.setVisibility(View.GONE);
            }
            coverLayout.setVisibility(View.VISIBLE);

            // The cover falls back to the poster's live_banner and is replaced by the first
            // thumbnail when one exists; either value is a path turned into a full address by
            // ApiUrls.imageUrl.
            String coverImg = user.live_banner;
            ArrayList<String> thumbs = this.dynamicItem.getImgs_thumb();
            if (!ListUtil.isEmptyOrNull(thumbs)) {
                coverImg = thumbs.get(0);
            }
            ImageLoader.loadImage(this, coverImage, ApiUrls.imageUrl(coverImg));
        }

        this.dynamicItem.getCreateTimeMS();
        titleView.setText(this.dynamicItem.title);
        contentView.setText(this.dynamicItem.content);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        dynamicId = intent.getStringExtra("DYNAMICID");
        isSelfDynamic = intent.getBooleanExtra("ISSELFDYNAMIC", false);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_dynamic_title);
        contentView = findViewById(R.id.tv_content);
        ninePicView = findViewById(R.id.ninepicView);
        sixPicView = findViewById(R.id.sixpicView);
        coverLayout = findViewById(R.id.coverRL);
        coverImage = findViewById(R.id.iv_cover);
        likersLayout = findViewById(R.id.likersLL);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_project_dynamic_detail);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        // likersLayout is optional in the layout, so its listener is set only when it was found.
        if (likersLayout != null) {
            likersLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.coverRL) {
            DynamicItem dynamicItem = this.dynamicItem;
        } else if (id == R.id.userRL) {
            // Does nothing before the detail has loaded, since the user id comes from the loaded
            // item.
            if (dynamicItem == null) {
                return;
            }
            Intent toInfo = new Intent();
            toInfo.putExtra("USERID", dynamicItem.user.id);
            // Opens the routed user-info screen with the poster's id in the USERID extra.
            ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(ProjectDynamicDetailActivity.this, toInfo);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration precedes super.onCreate so the detail result cannot arrive before this
        // subscriber is on the bus.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Helper references are dropped and the subscriber unregistered before super.onDestroy, so
        // late events no longer reach this screen.
        if (dataLoader != null) {
            dataLoader = null;
        }
        if (inputHelper != null) {
            inputHelper = null;
        }
        if (commentsHelper != null) {
            commentsHelper = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynanmicDetialResult(DynamicDetailData event) {
        // A null dynamic for this id is taken to mean the item cannot be shown, so the screen closes.
        if (event.dynamic == null) {
            if (dynamicId != null && dynamicId.equals(event.dynamicid)) {
                finish();
            }
        } else {
            // Results carrying another item's id are ignored, so only this screen's item is bound.
            if (event.dynamicid.equals(dynamicId)) {
                this.dynamicItem = event.dynamic;
                bindDynamic();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyDynamic(NotifyDynamicData event) {
        // A change to this item triggers a full reload rather than a local patch of the fields.
        if (dynamicId.equals(event.dynamicId)) {
            reloadDetail();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an id there is nothing to load, so the screen closes before any request is made.
        if (StringUtil.isEmptyOrNull(dynamicId)) {
            finish();
            return;
        }
        setupViews();
        reloadDetail();
    }
}
