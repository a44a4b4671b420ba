/*
 * Asks the user for a recommend value and keeps them on the page until the cache holds one. The
 * input is prefilled from UserCache.tuijianren, and submit sends the text as
 * UserSaveParams.recommend through UserActionManager. The page closes itself when a NotifyUserData
 * event arrives and tuijianren is then non-empty. Leaving by the arrow or the system back key is
 * allowed only when canExitFromRecommentPage is true; otherwise a tip is shown.
 */
package com.bratetix.commonapp.module.editinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.router.base.BaseActivity2;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditRecommendActivity extends BaseTransActivity implements BaseActivity2 {
    private ImageView backView;
    private TextView submitView;
    private EditText inputView;
    private UserActionManager saver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so events reach the page
        // only while it exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on an EventBus background thread; any profile update, not only this page's submit,
     * closes the page once tuijianren is non-empty.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNotifySelfInfo(NotifyUserData event) {
        // 个人资料已更新
        UserCache cache = UserCache.getInstance().getCache();
        if (!StringUtil.isEmptyOrNull(cache.tuijianren)) {
            finish();
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        submitView = (TextView) findViewById(R.id.tv_submit);
        inputView = (EditText) findViewById(R.id.et_what);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        UserCache cache = UserCache.getInstance().getCache();
        // INVISIBLE rather than GONE keeps the arrow's space in the layout.
        if (cache.canExitFromRecommentPage()) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editrecommend);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.iv_back) {
            handleBack();
        } else if (vid == R.id.tv_submit) {
            submitRecommend();
        }

    }

    /**
     * Shared by the arrow and the system back key, so both follow the same exit rule.
     */
    private void handleBack() {
        UserCache cache = UserCache.getInstance().getCache();
        if (cache.canExitFromRecommentPage()) {
            finish();
        } else {
            showToast(getResources().getString(R.string.recomment_no_tip));
        }
    }

    private void submitRecommend() {
        hideSoftInput(inputView);
        String what = inputView.getText().toString();
        // Empty input shows a tip and sends nothing.
        if (TextUtils.isEmpty(what)) {
            showTip(getResources().getString(R.string.recomment_no_tip));
            return;
        }
        // Created on the first submit and reused afterwards.
        if (saver == null) {
            saver = new UserActionManager(getApplication());
        }
        UserSaveParams params = new UserSaveParams();
        // Only recommend is filled in on the fresh params object.
        params.recommend = what;

        // The page does not close here; it waits for the NotifyUserData event.
        saver.saveUserInfo(EditRecommendActivity.this, params);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        UserCache cache = UserCache.getInstance().getCache();
        // An existing value is shown for editing; otherwise the field stays blank.
        if (!StringUtil.isEmptyOrNull(cache.tuijianren)) {
            inputView.setText(cache.tuijianren);
        }
        inputView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    @Override
    public void onBackPressed() {
        // System back follows the arrow's check instead of always finishing.
        handleBack();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced so callers can navigate without extras.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, EditRecommendActivity.class);
        activity.startActivity(intent);
    }
}
