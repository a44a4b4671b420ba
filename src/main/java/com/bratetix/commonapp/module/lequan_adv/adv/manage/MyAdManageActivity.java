/*
 * Shows one of the user's ads, passed in as a serialized LQAdvItem under the "LQADV" extra, and
 * lets the user replace its cover image. Tapping the cover opens the system photo picker with
 * request code 2. The picked file's path then goes to a lazily created FileUploader, together with
 * the cached user id and the ad id. The new cover appears only when an LQAdvUpCoverData event
 * reporting success arrives on the main thread through EventBus. The activity stays registered on
 * the bus from creation until destruction.
 */
package com.bratetix.commonapp.module.lequan_adv.adv.manage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.lequan_adv.LQAdvItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.SysUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyAdManageActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backButton;
    private ImageView coverView;
    private TextView titleView;
    private TextView timeView;

    private LQAdvItem adItem;
    private FileUploader uploader;


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The cast yields null when the extra is absent, and initData handles that by finishing.
        adItem = (LQAdvItem) intent.getSerializableExtra("LQADV");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        titleView = (TextView) findViewById(R.id.tv_lqtitle);
        timeView = (TextView) findViewById(R.id.tv_time);

    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mylqadvmanage);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an ad item nothing can be shown or uploaded, so the screen closes before
        // showAdDetail would dereference it.
        if (adItem == null) {
            finish();
            return;
        }

        showAdDetail();

    }

    private void showAdDetail() {
        String adinfo = String.format(getResources().getString(R.string.lqadv_detail_titleformat), adItem.topmsg);
        SpannableString ss = new SpannableString(adinfo);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.btn_color_no));
        // The span runs from index 1 to topmsg.length() + 1, so it colours exactly the message
        // only when the format string puts one character before it. For topmsg "Sale", indices 1
        // to 4 are coloured. A null topmsg makes length() throw.
        ss.setSpan(span, 1, adItem.topmsg.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(ss);
        timeView.setText(String.format(getResources().getString(R.string.lqadv_detail_timeformat), adItem.starttime, adItem.endtime));
        ImageLoader.loadImage(this, coverView, ApiUrls.imageUrl(adItem.img));
    }


    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_cover:
                chooseCover();
                break;
        }
    }

    private void chooseCover() {
        // Request code 2 must match the check in onActivityResult, or the picked photo is never
        // uploaded.
        SysUtil.choosePhoto(this, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == 2) {
            Uri uri = data.getData();
            String filepath = SysUtil.getRealpathFromUri(MyAdManageActivity.this, uri);
            uploadCover(filepath);
        }
    }

    private void uploadCover(String filepath) {
        // Created on the first pick and reused for every later cover pick.
        if (uploader == null) {
            uploader = new FileUploader(getApplication());
        }
        UserCache cache = UserCache.getInstance().getCache();
        uploader.uploadAdvCover(this, filepath, cache.userid, adItem.id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so the subscriber is in place before
        // anything the base class runs during creation. Unregistering in onDestroy keeps the bus
        // from holding a finished activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadResult(LQAdvUpCoverData data) {
        // On failure nothing changes, and the previous cover stays visible.
        if (data.success) {
            ImageLoader.loadImage(this, coverView, ApiUrls.imageUrl(data.cover));
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // Callers may pass null when they have no extras to send.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MyAdManageActivity.class);
        activity.startActivity(intent);
    }
}
