/*
 * Shows the server's impression labels as checkboxes and saves the checked ids for the user named
 * by the ROOMNUMBER extra; the class also serves as its own route. It registers with EventBus so
 * that onTags can receive the HotTagStatus that initData asks TagListController to load. onTags
 * keeps only statuses carrying this activity's hashCode. It builds one CheckBox per tag, stores
 * the tag id on it, and pre-checks labels found in the cached user's yinxiang. Submit joins the
 * checked ids with commas and posts them with the room number. onSaved moves the answer to the
 * main thread: on success it shows the message, requests a fresh user query and closes the screen.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.hottag.HotTagStatus;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.pojo.user.YingXiang;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

/**
 * The labels (impressions) of a user (the ADDYINXIANGACTIVITY key, from the edit profile screen and the user
 * card; ROOMNUMBER names the user): the labels the server offers, the user's own checked, saved
 * with the ones checked.
 */
public class AddYinXiangActivity extends BaseTitleActivity implements View.OnClickListener , BaseActivity2{
    private LinearLayout tagsLayout;
    private String roomNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscription is already active when the base
        // class's creation steps run.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering lets EventBus drop its reference to this finished activity and stop
        // delivering tag events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_yinxiang);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        tagsLayout = (LinearLayout) findViewById(R.id.ll_tags);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        roomNumber = getIntent().getStringExtra("ROOMNUMBER");
        TagListController controller = new TagListController(getApplication());
        // onTags accepts only a status whose hashCode equals this value, so tag results loaded for
        // another screen are ignored.
        controller.setStatusHash(hashCode());
        controller.loadYinxiangTags();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTags(HotTagStatus status) {
        // Statuses meant for another screen, or with no tag list, leave the current boxes
        // untouched.
        if (status.hashCode != hashCode() || status.tags == null) {
            return;
        }
        tagsLayout.removeAllViews();
        for (TagItem tag : status.tags) {
            CheckBox box = new CheckBox(this);
            box.setText(tag.name);
            // The tag id stored on the box is what submit collects; the text is only shown.
            box.setTag(tag.id);
            if (UserCache.getInstance().getCache().yinxiang != null) {
                for (YingXiang own : UserCache.getInstance().getCache().yinxiang) {
                    // OR-ing with isChecked keeps a match once one is found, so later cached
                    // labels that don't match can't uncheck it. For example, with cached ids 3 and
                    // 7, tag 3 gets checked on the first pass and stays checked on the second.
                    box.setChecked(box.isChecked() || tag.id.equals(own.id));
                }
            }
            tagsLayout.addView(box);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_submit) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < tagsLayout.getChildCount(); i++) {
                // The cast relies on onTags adding only CheckBoxes to this layout.
                CheckBox box = (CheckBox) tagsLayout.getChildAt(i);
                if (box.isChecked()) {
                    // A comma goes before every id except the first, so checked ids 3, 7 and 9
                    // give "3,7,9". With none checked, an empty string is still sent.
                    ids.append(ids.length() == 0 ? "" : ",").append(box.getTag());
                }
            }
            HttpHelper.RequestParams params = new HttpHelper.RequestParams();
            // A missing ROOMNUMBER is sent as an empty string rather than left out.
            params.put("roomnumber", roomNumber == null ? "" : roomNumber);
            params.put("ids", ids.toString());
            HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.zhuboYingxiangSet, params, new SimpleHttpCallback() {
                @Override
                public void onFailure(CallMessage call, Throwable throwable) {
                    // A request that fails reaches onSaved as null, which shows the network error.
                    onSaved(null);
                }

                @Override
                public void onSuccess(CallMessage call, String body) {
                    // Only the common status fields are read from the body; Gson throws on a body
                    // that is not valid JSON.
                    onSaved(new Gson().fromJson(body, ResponseResult.class));
                }
            });
        }
    }

    /** The server's answer to the save (null when it couldn't be reached), shown on the main thread. */
    private void onSaved(final ResponseResult result) {
        // The HTTP callbacks are not assumed to run on the main thread, so the toast, the error
        // display and finish are all posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    showNetError();
                } else if ("200".equals(result.getApi_code())) {
                    showToast(result.getApi_msg());
                    UserActionManager.requestUserQuery();
                    finish();
                } else {
                    showApiError(result.getApi_msg());
                }
            }
        });
    }

    /** Opens this screen (the router key creates one to navigate with, creating an empty intent when given null). */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // setClass replaces any component on the caller's intent, while extras such as ROOMNUMBER
        // ride along.
        intent.setClass(activity, AddYinXiangActivity.class);
        activity.startActivity(intent);
    }
}
